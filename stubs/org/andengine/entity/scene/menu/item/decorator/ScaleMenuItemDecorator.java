// Stand-in for the AndEngine engine: wraps a menu item, scaling it while selected; every other call goes to the wrapped item.
package org.andengine.entity.scene.menu.item.decorator;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.input.touch.TouchEvent;

public class ScaleMenuItemDecorator implements IMenuItem {
    private final IMenuItem mMenuItem;
    private final float mSelectedScale, mUnselectedScale;

    public ScaleMenuItemDecorator(IMenuItem pMenuItem, float pSelectedScale, float pUnselectedScale) {
        mMenuItem = pMenuItem;
        mSelectedScale = pSelectedScale;
        mUnselectedScale = pUnselectedScale;
        pMenuItem.setScale(pUnselectedScale);
    }

    @Override
    public void onSelected() {
        mMenuItem.setScale(mSelectedScale);
        mMenuItem.onSelected();
    }

    @Override
    public void onUnselected() {
        mMenuItem.setScale(mUnselectedScale);
        mMenuItem.onUnselected();
    }

    @Override public int getID() { return mMenuItem.getID(); }
    @Override public float getWidth() { return mMenuItem.getWidth(); }
    @Override public float getHeight() { return mMenuItem.getHeight(); }
    @Override public IEntity getParent() { return mMenuItem.getParent(); }
    @Override public void setParent(IEntity pParent) { mMenuItem.setParent(pParent); }
    @Override public boolean hasParent() { return mMenuItem.hasParent(); }
    @Override public void attachChild(IEntity pEntity) { mMenuItem.attachChild(pEntity); }
    @Override public boolean detachChild(IEntity pEntity) { return mMenuItem.detachChild(pEntity); }
    @Override public boolean detachSelf() { return mMenuItem.detachSelf(); }
    @Override public void sortChildren() { mMenuItem.sortChildren(); }
    @Override public float getX() { return mMenuItem.getX(); }
    @Override public float getY() { return mMenuItem.getY(); }
    @Override public void setPosition(float pX, float pY) { mMenuItem.setPosition(pX, pY); }
    @Override public boolean isVisible() { return mMenuItem.isVisible(); }
    @Override public void setVisible(boolean pVisible) { mMenuItem.setVisible(pVisible); }
    @Override public float getScaleX() { return mMenuItem.getScaleX(); }
    @Override public void setScale(float pScale) { mMenuItem.setScale(pScale); }
    @Override public void setScale(float pScaleX, float pScaleY) { mMenuItem.setScale(pScaleX, pScaleY); }
    @Override public void setRotation(float pRotation) { mMenuItem.setRotation(pRotation); }
    @Override public float getAlpha() { return mMenuItem.getAlpha(); }
    @Override public void setAlpha(float pAlpha) { mMenuItem.setAlpha(pAlpha); }
    @Override public void registerEntityModifier(IEntityModifier pEntityModifier) { mMenuItem.registerEntityModifier(pEntityModifier); }
    @Override public boolean unregisterEntityModifier(IEntityModifier pEntityModifier) { return mMenuItem.unregisterEntityModifier(pEntityModifier); }
    @Override public void registerUpdateHandler(IUpdateHandler pUpdateHandler) { mMenuItem.registerUpdateHandler(pUpdateHandler); }
    @Override public boolean unregisterUpdateHandler(IUpdateHandler pUpdateHandler) { return mMenuItem.unregisterUpdateHandler(pUpdateHandler); }
    @Override public void onUpdate(float pSecondsElapsed) { mMenuItem.onUpdate(pSecondsElapsed); }
    @Override public float[] convertSceneToLocalCoordinates(float pX, float pY) { return mMenuItem.convertSceneToLocalCoordinates(pX, pY); }
    @Override public float[] convertLocalToSceneCoordinates(float pX, float pY) { return mMenuItem.convertLocalToSceneCoordinates(pX, pY); }
    @Override public void describe(StringBuilder pOut, int pDepth) { mMenuItem.describe(pOut, pDepth); }
    @Override public boolean contains(float pX, float pY) { return mMenuItem.contains(pX, pY); }
    @Override public void dispose() { mMenuItem.dispose(); }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        return mMenuItem.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
    }
}
