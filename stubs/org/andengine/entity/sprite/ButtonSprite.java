// Stand-in for the AndEngine engine: a sprite that clicks on UP after DOWN.
package org.andengine.entity.sprite;

import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ButtonSprite extends Sprite {
    private OnClickListener mOnClickListener;
    private boolean mPressed;

    public ButtonSprite(float pX, float pY, ITextureRegion pNormalTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pNormalTextureRegion, pVertexBufferObjectManager);
    }

    public void setOnClickListener(OnClickListener pOnClickListener) { mOnClickListener = pOnClickListener; }

    /**
     * This stub has no enabled flag and never changes its image, unlike AndEngine's ButtonSprite,
     * which ignores clicks while disabled and shows a different tile for the normal, pressed and
     * disabled states.
     */
    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        switch (pSceneTouchEvent.getAction()) {
            case TouchEvent.ACTION_DOWN:
                mPressed = true;
                break;
            case TouchEvent.ACTION_UP:
                if (mPressed) {
                    mPressed = false;
                    if (mOnClickListener != null) {
                        mOnClickListener.onClick(this, pTouchAreaLocalX, pTouchAreaLocalY);
                    }
                }
                break;
            case TouchEvent.ACTION_MOVE:
                mPressed = mPressed && contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
                break;
            default:
                mPressed = false;
        }
        return true;
    }

    /** An invisible button takes no touch. */
    @Override
    public boolean contains(float pX, float pY) { return isVisible() && super.contains(pX, pY); }

    @Override
    protected String describeContent() { return super.describeContent() + (mPressed ? " pressed" : ""); }

    public interface OnClickListener {
        void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY);
    }
}
