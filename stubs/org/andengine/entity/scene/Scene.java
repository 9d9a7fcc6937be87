// Stand-in for the AndEngine engine: a root entity with touch areas, a background and a non-modal child scene.
package org.andengine.entity.scene;

import java.util.concurrent.CopyOnWriteArrayList;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.IBackground;
import org.andengine.input.touch.TouchEvent;

public class Scene extends Entity {
    private final CopyOnWriteArrayList<ITouchArea> mTouchAreas = new CopyOnWriteArrayList<>();
    private volatile Scene mChildScene;
    private volatile IBackground mBackground;
    private volatile boolean mBackgroundEnabled = true;
    private volatile boolean mTouchAreaBindingOnActionDownEnabled;
    private volatile ITouchArea mBoundTouchArea;

    public Scene() {
    }

    public void setBackground(IBackground pBackground) { mBackground = pBackground; }
    public void setBackgroundEnabled(boolean pEnabled) { mBackgroundEnabled = pEnabled; }

    public void registerTouchArea(ITouchArea pTouchArea) { mTouchAreas.add(pTouchArea); }
    public boolean unregisterTouchArea(ITouchArea pTouchArea) { return mTouchAreas.remove(pTouchArea); }
    public void clearTouchAreas() { mTouchAreas.clear(); }

    public void setTouchAreaBindingOnActionDownEnabled(boolean pEnabled) {
        mTouchAreaBindingOnActionDownEnabled = pEnabled;
        if (!pEnabled) {
            mBoundTouchArea = null;
        }
    }

    /** Non-modal: drawing, updates and touches pass through to this scene too. */
    public void setChildScene(Scene pChildScene) { mChildScene = pChildScene; }
    public Scene getChildScene() { return mChildScene; }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);
        final Scene childScene = mChildScene;
        if (childScene != null) {
            childScene.onUpdate(pSecondsElapsed);
        }
    }

    /**
     * Child scene first; then the area bound on ACTION_DOWN, if any; else the touch areas, last
     * registered first, until one takes the event.
     */
    public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
        final Scene childScene = mChildScene;
        if (childScene != null && childScene.onSceneTouchEvent(pSceneTouchEvent)) {
            return true;
        }
        final int action = pSceneTouchEvent.getAction();
        final float x = pSceneTouchEvent.getX(), y = pSceneTouchEvent.getY();
        final ITouchArea bound = mBoundTouchArea;
        if (bound != null) {
            if (action == TouchEvent.ACTION_UP || action == TouchEvent.ACTION_CANCEL) {
                mBoundTouchArea = null;
            }
            final float[] local = bound.convertSceneToLocalCoordinates(x, y);
            return onAreaTouchEvent(bound, pSceneTouchEvent, local[0], local[1]);
        }
        final Object[] areas = mTouchAreas.toArray();
        for (int i = areas.length - 1; i >= 0; i--) {
            final ITouchArea area = (ITouchArea) areas[i];
            if (area.contains(x, y)) {
                final float[] local = area.convertSceneToLocalCoordinates(x, y);
                if (onAreaTouchEvent(area, pSceneTouchEvent, local[0], local[1])) {
                    if (mTouchAreaBindingOnActionDownEnabled && action == TouchEvent.ACTION_DOWN) {
                        mBoundTouchArea = area;
                    }
                    return true;
                }
            }
        }
        // This stub ends here with false, unlike AndEngine's Scene, which next passes an unhandled
        // event to its scene touch listener, if one is set.
        return false;
    }

    protected boolean onAreaTouchEvent(ITouchArea pTouchArea, TouchEvent pSceneTouchEvent, float pLocalX, float pLocalY) {
        return pTouchArea.onAreaTouched(pSceneTouchEvent, pLocalX, pLocalY);
    }

    /** Background (screen space) first, then the children, then the child scene on top. */
    @Override
    protected void describeChildren(StringBuilder pOut, int pDepth) {
        final IBackground background = mBackground;
        if (background != null && mBackgroundEnabled) {
            background.describe(pOut, pDepth);
        }
        super.describeChildren(pOut, pDepth);
        final Scene childScene = mChildScene;
        if (childScene != null) {
            childScene.describe(pOut, pDepth);
        }
    }
}
