// Stand-in for the AndEngine engine: a scene of menu items: selects on DOWN/MOVE, clicks on UP.
package org.andengine.entity.scene.menu;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.input.touch.TouchEvent;

public class MenuScene extends Scene {
    private volatile IOnMenuItemClickListener mOnMenuItemClickListener;
    private volatile IMenuItem mSelectedMenuItem;

    /**
     * The camera is ignored in this stub; AndEngine's MenuScene keeps it so that buildAnimations
     * can lay out the items to fit the camera.
     */
    public MenuScene(Camera pCamera) {
    }

    public void addMenuItem(IMenuItem pMenuItem) {
        attachChild(pMenuItem);
        registerTouchArea(pMenuItem);
    }

    public void setOnMenuItemClickListener(IOnMenuItemClickListener pListener) { mOnMenuItemClickListener = pListener; }

    /** The game places every item itself, so there is no layout to build. */
    public void buildAnimations() {
    }

    @Override
    public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
        final boolean handled = super.onSceneTouchEvent(pSceneTouchEvent);
        final IMenuItem selected = mSelectedMenuItem;
        if (!handled && selected != null) {
            selected.onUnselected();
            mSelectedMenuItem = null;
        }
        return handled;
    }

    @Override
    protected boolean onAreaTouchEvent(ITouchArea pTouchArea, TouchEvent pSceneTouchEvent, float pLocalX, float pLocalY) {
        if (super.onAreaTouchEvent(pTouchArea, pSceneTouchEvent, pLocalX, pLocalY)) {
            return true;
        }
        if (!(pTouchArea instanceof IMenuItem)) {
            return false;
        }
        final IMenuItem item = (IMenuItem) pTouchArea;
        switch (pSceneTouchEvent.getAction()) {
            case TouchEvent.ACTION_DOWN:
            case TouchEvent.ACTION_MOVE:
                final IMenuItem selected = mSelectedMenuItem;
                if (selected != null && selected != item) {
                    selected.onUnselected();
                }
                mSelectedMenuItem = item;
                item.onSelected();
                return true;
            case TouchEvent.ACTION_UP:
                final IOnMenuItemClickListener listener = mOnMenuItemClickListener;
                final boolean handled = listener != null && listener.onMenuItemClicked(this, item, pLocalX, pLocalY);
                item.onUnselected();
                mSelectedMenuItem = null;
                return handled;
            default:
                item.onUnselected();
                mSelectedMenuItem = null;
                return true;
        }
    }

    public interface IOnMenuItemClickListener {
        boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float pMenuItemLocalX, float pMenuItemLocalY);
    }
}
