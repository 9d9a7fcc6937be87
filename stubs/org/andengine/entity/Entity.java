// Stand-in for the AndEngine engine: the scene-tree node: children, transform, colour, modifiers and update handlers.
package org.andengine.entity;

import java.util.Comparator;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.color.Color;

/**
 * Nothing is drawn, unlike AndEngine's Entity, which renders through OpenGL; describe writes the
 * visible tree as text instead, and there is no ignore-update flag.
 */
public class Entity implements IEntity {
    private final CopyOnWriteArrayList<IEntity> mChildren = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<IEntityModifier> mEntityModifiers = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<IUpdateHandler> mUpdateHandlers = new CopyOnWriteArrayList<>();
    private volatile IEntity mParent;
    private volatile float mX, mY;
    private volatile float mScaleX = 1, mScaleY = 1, mRotation, mAlpha = 1;
    private volatile float mRed = 1, mGreen = 1, mBlue = 1;
    private volatile boolean mVisible = true;
    private boolean mDisposed;
    private int mZIndex;

    public Entity() {
    }

    public Entity(float pX, float pY) {
        mX = pX;
        mY = pY;
    }

    public IEntity getParent() { return mParent; }
    public void setParent(IEntity pParent) { mParent = pParent; }
    public boolean hasParent() { return mParent != null; }

    public void attachChild(IEntity pEntity) {
        if (pEntity.hasParent()) {
            throw new IllegalStateException("pEntity already has a parent!");
        }
        mChildren.add(pEntity);
        pEntity.setParent(this);
    }

    public boolean detachChild(IEntity pEntity) {
        if (pEntity == null || !mChildren.remove(pEntity)) {
            return false;
        }
        pEntity.setParent(null);
        return true;
    }

    public boolean detachSelf() {
        final IEntity parent = mParent;
        return parent != null && parent.detachChild(this);
    }

    public void detachChildren() {
        for (IEntity child : mChildren) {
            detachChild(child);
        }
    }

    public int getChildCount() { return mChildren.size(); }
    public IEntity getChildByIndex(int pIndex) { return mChildren.get(pIndex); }

    public int getZIndex() { return mZIndex; }
    public void setZIndex(int pZIndex) { mZIndex = pZIndex; }

    /** Stable sort by z-index. */
    public void sortChildren() {
        // AndEngine sorts by each child's getZIndex; here any child that is not an Entity counts
        // as z-index 0.
        mChildren.sort(Comparator.comparingInt(c -> c instanceof Entity ? ((Entity) c).mZIndex : 0));
    }

    public float getX() { return mX; }
    public float getY() { return mY; }
    public void setX(float pX) { mX = pX; }
    public void setY(float pY) { mY = pY; }
    public void setPosition(float pX, float pY) {
        mX = pX;
        mY = pY;
    }

    public boolean isVisible() { return mVisible; }
    public void setVisible(boolean pVisible) { mVisible = pVisible; }

    public float getScaleX() { return mScaleX; }
    public float getScaleY() { return mScaleY; }
    public void setScaleX(float pScaleX) { mScaleX = pScaleX; }
    public void setScaleY(float pScaleY) { mScaleY = pScaleY; }
    public void setScale(float pScale) { setScale(pScale, pScale); }
    public void setScale(float pScaleX, float pScaleY) {
        mScaleX = pScaleX;
        mScaleY = pScaleY;
    }

    /** Scaling and rotation happen about the centre of the entity's own size ((0,0) without size). */
    public float getScaleCenterX() { return getLocalWidth() / 2; }
    /**
     * AndEngine keeps the scale and rotation centres as separate fields set with setScaleCenter
     * and setRotationCenter; here both are fixed at half the entity's own size.
     */
    public float getScaleCenterY() { return getLocalHeight() / 2; }

    public void setRotation(float pRotation) { mRotation = pRotation; }

    public float getAlpha() { return mAlpha; }
    public void setAlpha(float pAlpha) { mAlpha = pAlpha; }

    public void setColor(float pRed, float pGreen, float pBlue) {
        mRed = pRed;
        mGreen = pGreen;
        mBlue = pBlue;
    }

    public void setColor(Color pColor) { setColor(pColor.getRed(), pColor.getGreen(), pColor.getBlue()); }

    public void registerEntityModifier(IEntityModifier pEntityModifier) { mEntityModifiers.add(pEntityModifier); }
    public boolean unregisterEntityModifier(IEntityModifier pEntityModifier) { return mEntityModifiers.remove(pEntityModifier); }
    public void registerUpdateHandler(IUpdateHandler pUpdateHandler) { mUpdateHandlers.add(pUpdateHandler); }
    public boolean unregisterUpdateHandler(IUpdateHandler pUpdateHandler) { return mUpdateHandlers.remove(pUpdateHandler); }

    /** Updating ignores visibility. */
    public void onUpdate(float pSecondsElapsed) { onManagedUpdate(pSecondsElapsed); }

    /** Update handlers, then modifiers (finished ones are dropped), then the children in order. */
    protected void onManagedUpdate(float pSecondsElapsed) {
        for (IUpdateHandler handler : mUpdateHandlers) {
            handler.onUpdate(pSecondsElapsed);
        }
        for (IEntityModifier modifier : mEntityModifiers) {
            modifier.onUpdate(pSecondsElapsed, this);
            if (modifier.isFinished()) {
                mEntityModifiers.remove(modifier);
            }
        }
        for (IEntity child : mChildren) {
            child.onUpdate(pSecondsElapsed);
        }
    }

    public void reset() {
        mVisible = true;
        mScaleX = mScaleY = mAlpha = mRed = mGreen = mBlue = 1;
        mRotation = 0;
        for (IEntityModifier modifier : mEntityModifiers) {
            modifier.reset();
        }
        for (IUpdateHandler handler : mUpdateHandlers) {
            handler.reset();
        }
    }

    public void dispose() {
        if (mDisposed) {
            throw new AlreadyDisposedException();
        }
        mDisposed = true;
    }

    protected float getLocalWidth() { return 0; }
    protected float getLocalHeight() { return 0; }

    public float[] convertSceneToLocalCoordinates(float pX, float pY) {
        final IEntity parent = mParent;
        final float[] p = parent == null ? new float[] {pX, pY} : parent.convertSceneToLocalCoordinates(pX, pY);
        final float cx = getScaleCenterX(), cy = getScaleCenterY();
        final float dx = p[0] - mX - cx, dy = p[1] - mY - cy;
        final double r = Math.toRadians(-mRotation);
        final float cos = (float) Math.cos(r), sin = (float) Math.sin(r);
        p[0] = (dx * cos - dy * sin) / mScaleX + cx;
        p[1] = (dx * sin + dy * cos) / mScaleY + cy;
        return p;
    }

    public float[] convertLocalToSceneCoordinates(float pX, float pY) {
        final float cx = getScaleCenterX(), cy = getScaleCenterY();
        final float dx = (pX - cx) * mScaleX, dy = (pY - cy) * mScaleY;
        final double r = Math.toRadians(mRotation);
        final float cos = (float) Math.cos(r), sin = (float) Math.sin(r);
        final float x = mX + cx + dx * cos - dy * sin, y = mY + cy + dx * sin + dy * cos;
        final IEntity parent = mParent;
        return parent == null ? new float[] {x, y} : parent.convertLocalToSceneCoordinates(x, y);
    }

    public void describe(StringBuilder pOut, int pDepth) {
        if (!mVisible) {
            return;
        }
        Class<?> kind = getClass();
        while (kind.getSimpleName().isEmpty()) {
            kind = kind.getSuperclass();
        }
        pOut.append("  ".repeat(pDepth)).append(kind.getSimpleName());
        final String content = describeContent();
        if (content != null) {
            pOut.append(' ').append(content);
        }
        final float w = getLocalWidth(), h = getLocalHeight();
        final float[] a = convertLocalToSceneCoordinates(0, 0), b = convertLocalToSceneCoordinates(w, 0);
        final float[] c = convertLocalToSceneCoordinates(0, h), d = convertLocalToSceneCoordinates(w, h);
        final float minX = Math.min(Math.min(a[0], b[0]), Math.min(c[0], d[0]));
        final float minY = Math.min(Math.min(a[1], b[1]), Math.min(c[1], d[1]));
        pOut.append(" at ").append(Math.round(minX)).append(',').append(Math.round(minY));
        if (w != 0 || h != 0) {
            final float maxX = Math.max(Math.max(a[0], b[0]), Math.max(c[0], d[0]));
            final float maxY = Math.max(Math.max(a[1], b[1]), Math.max(c[1], d[1]));
            pOut.append(" size ").append(Math.round(maxX - minX)).append('x').append(Math.round(maxY - minY));
        }
        if (mAlpha != 1) {
            pOut.append(String.format(Locale.US, " alpha %.2f", mAlpha));
        }
        if (mRed != 1 || mGreen != 1 || mBlue != 1) {
            pOut.append(String.format(Locale.US, " color %.2f,%.2f,%.2f", mRed, mGreen, mBlue));
        }
        pOut.append('\n');
        describeChildren(pOut, pDepth + 1);
    }

    /** The image or text the entity shows, or null. */
    protected String describeContent() { return null; }

    protected void describeChildren(StringBuilder pOut, int pDepth) {
        for (IEntity child : mChildren) {
            child.describe(pOut, pDepth);
        }
    }
}
