// Stand-in for the AndEngine engine: a node of the scene tree.
package org.andengine.entity;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.IDisposable;

/**
 * Only part of AndEngine's IEntity is declared; describe has no counterpart there, where entities
 * are drawn instead.
 */
public interface IEntity extends IDisposable {
    IEntity getParent();
    void setParent(IEntity pParent);
    boolean hasParent();

    void attachChild(IEntity pEntity);
    boolean detachChild(IEntity pEntity);
    boolean detachSelf();
    void sortChildren();

    float getX();
    float getY();
    void setPosition(float pX, float pY);
    boolean isVisible();
    void setVisible(boolean pVisible);
    float getScaleX();
    void setScale(float pScale);
    void setScale(float pScaleX, float pScaleY);
    void setRotation(float pRotation);
    float getAlpha();
    void setAlpha(float pAlpha);

    void registerEntityModifier(IEntityModifier pEntityModifier);
    boolean unregisterEntityModifier(IEntityModifier pEntityModifier);
    void registerUpdateHandler(IUpdateHandler pUpdateHandler);
    boolean unregisterUpdateHandler(IUpdateHandler pUpdateHandler);
    void onUpdate(float pSecondsElapsed);

    float[] convertSceneToLocalCoordinates(float pX, float pY);
    float[] convertLocalToSceneCoordinates(float pX, float pY);

    /** Appends one line per visible entity of this subtree (the renderer's text output). */
    void describe(StringBuilder pOut, int pDepth);
}
