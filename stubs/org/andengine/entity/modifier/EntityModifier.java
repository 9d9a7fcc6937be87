// Stand-in for the AndEngine engine: base of the entity modifiers: linear over a duration, hooks and listener fire once.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/**
 * AndEngine's duration modifiers can take an ease function and any number of listeners added
 * later; here no ease function can be given and the one listener is fixed in the constructor.
 */
public abstract class EntityModifier implements IEntityModifier {
    private final float mDuration;
    private final IEntityModifierListener mListener;
    private float mSecondsElapsed;
    private boolean mStarted;
    protected boolean mFinished;

    protected EntityModifier(float pDuration, IEntityModifierListener pListener) {
        mDuration = pDuration;
        mListener = pListener;
    }

    @Override
    public final float onUpdate(float pSecondsElapsed, IEntity pItem) {
        if (mFinished) {
            return 0;
        }
        if (!mStarted) {
            mStarted = true;
            onModifierStarted(pItem);
        }
        final float used = onManagedUpdate(pSecondsElapsed, pItem);
        if (mFinished) {
            onModifierFinished(pItem);
        }
        return used;
    }

    /** Applies the value for the elapsed time and sets mFinished at the end; returns the seconds used. */
    protected float onManagedUpdate(float pSecondsElapsed, IEntity pItem) {
        final float remaining = mDuration - mSecondsElapsed;
        if (pSecondsElapsed < remaining) {
            mSecondsElapsed += pSecondsElapsed;
            onSetValue(pItem, mSecondsElapsed / mDuration);
            return pSecondsElapsed;
        }
        mSecondsElapsed = mDuration;
        onSetValue(pItem, 1);
        mFinished = true;
        return Math.max(0, remaining);
    }

    protected void onModifierStarted(IEntity pItem) {
        onSetInitialValue(pItem);
        if (mListener != null) {
            mListener.onModifierStarted(this, pItem);
        }
    }

    protected void onModifierFinished(IEntity pItem) {
        if (mListener != null) {
            mListener.onModifierFinished(this, pItem);
        }
    }

    protected void onSetInitialValue(IEntity pItem) {
    }

    protected void onSetValue(IEntity pItem, float pPercentageDone) {
    }

    /** Linear, and exactly pTo at the end. */
    protected static float interpolate(float pFrom, float pTo, float pPercentageDone) {
        return pPercentageDone >= 1 ? pTo : pFrom + (pTo - pFrom) * pPercentageDone;
    }

    @Override
    public boolean isFinished() { return mFinished; }

    @Override
    public void reset() {
        mSecondsElapsed = 0;
        mStarted = false;
        mFinished = false;
    }
}
