// Stand-in for the AndEngine engine: a sprite that steps through the tiles of a tiled region (frame times in ms).
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * This stub extends Sprite and offers no setCurrentTileIndex, unlike AndEngine, where
 * AnimatedSprite extends TiledSprite and the tile can also be set by hand.
 */
public class AnimatedSprite extends Sprite {
    public static final int LOOP_CONTINUOUS = -1;

    private final ITiledTextureRegion mTiledTextureRegion;
    private volatile int mTileIndex;
    private volatile boolean mAnimationRunning;
    private boolean mAnimationStartedFired;
    private long mFrameDuration;
    private int mInitialLoopCount, mRemainingLoopCount;
    private float mFrameElapsed;
    private IAnimationListener mAnimationListener;

    public AnimatedSprite(float pX, float pY, ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
        mTiledTextureRegion = pTiledTextureRegion;
    }

    public void animate(long pFrameDurationEach) { animate(pFrameDurationEach, LOOP_CONTINUOUS, null); }

    public void animate(long pFrameDurationEach, int pLoopCount) { animate(pFrameDurationEach, pLoopCount, null); }

    /** pLoopCount N plays N+1 times; LOOP_CONTINUOUS plays forever. */
    public void animate(long pFrameDurationEach, int pLoopCount, IAnimationListener pAnimationListener) {
        mFrameDuration = Math.max(1, pFrameDurationEach);
        mInitialLoopCount = mRemainingLoopCount = pLoopCount;
        mAnimationListener = pAnimationListener;
        mFrameElapsed = 0;
        mTileIndex = 0;
        mAnimationStartedFired = false;
        mAnimationRunning = true;
    }

    public void stopAnimation() { mAnimationRunning = false; }

    public int getCurrentTileIndex() { return mTileIndex; }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        if (mAnimationRunning) {
            onAnimate(pSecondsElapsed * 1000);
        }
        super.onManagedUpdate(pSecondsElapsed);
    }

    private void onAnimate(float pMillisElapsed) {
        final IAnimationListener listener = mAnimationListener;
        if (!mAnimationStartedFired) {
            mAnimationStartedFired = true;
            if (listener != null) {
                listener.onAnimationStarted(this, mInitialLoopCount);
            }
        }
        mFrameElapsed += pMillisElapsed;
        final int tileCount = mTiledTextureRegion.getTileCount();
        while (mAnimationRunning && mFrameElapsed >= mFrameDuration) {
            mFrameElapsed -= mFrameDuration;
            final int oldIndex = mTileIndex;
            int newIndex = oldIndex + 1;
            if (newIndex >= tileCount) {
                newIndex = 0;
                if (mInitialLoopCount != LOOP_CONTINUOUS) {
                    mRemainingLoopCount--;
                }
                if (listener != null) {
                    listener.onAnimationLoopFinished(this, mRemainingLoopCount, mInitialLoopCount);
                }
                if (mInitialLoopCount != LOOP_CONTINUOUS && mRemainingLoopCount < 0) {
                    mAnimationRunning = false;
                    if (listener != null) {
                        listener.onAnimationFinished(this);
                    }
                    return;
                }
            }
            mTileIndex = newIndex;
            if (listener != null) {
                listener.onAnimationFrameChanged(this, oldIndex, newIndex);
            }
        }
    }

    @Override
    protected String describeContent() {
        return mTiledTextureRegion.getTextureRegion(mTileIndex) + " frame " + mTileIndex;
    }

    public interface IAnimationListener {
        void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount);

        void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex);

        void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount);

        void onAnimationFinished(AnimatedSprite pAnimatedSprite);
    }
}
