// Stand-in for the AndEngine engine: runs its modifiers one after another, handing on the leftover time.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class SequenceEntityModifier extends EntityModifier {
    private final IEntityModifier[] mModifiers;
    private int mCurrentIndex;

    /**
     * An empty list is accepted and finishes on its first update; AndEngine's constructor throws
     * IllegalArgumentException for it.
     */
    public SequenceEntityModifier(IEntityModifier... pModifiers) {
        super(0, null);
        mModifiers = pModifiers;
    }

    @Override
    protected float onManagedUpdate(float pSecondsElapsed, IEntity pItem) {
        float left = pSecondsElapsed;
        while (mCurrentIndex < mModifiers.length) {
            final IEntityModifier modifier = mModifiers[mCurrentIndex];
            left -= modifier.onUpdate(left, pItem);
            if (!modifier.isFinished()) {
                return pSecondsElapsed;
            }
            mCurrentIndex++;
        }
        mFinished = true;
        return pSecondsElapsed - Math.max(0, left);
    }

    @Override
    public void reset() {
        super.reset();
        mCurrentIndex = 0;
        for (IEntityModifier modifier : mModifiers) {
            modifier.reset();
        }
    }
}
