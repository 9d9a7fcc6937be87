// Stand-in for the AndEngine engine: restarts its modifier forever.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/**
 * Only the endless form exists here; AndEngine's also takes a loop count.
 */
public class LoopEntityModifier extends EntityModifier {
    private final IEntityModifier mModifier;

    public LoopEntityModifier(IEntityModifier pModifier) {
        super(0, null);
        mModifier = pModifier;
    }

    @Override
    protected float onManagedUpdate(float pSecondsElapsed, IEntity pItem) {
        float left = pSecondsElapsed;
        while (true) {
            left -= mModifier.onUpdate(left, pItem);
            if (!mModifier.isFinished()) {
                break;
            }
            mModifier.reset();
            if (left <= 0) {
                break;
            }
        }
        return pSecondsElapsed;
    }

    @Override
    public void reset() {
        super.reset();
        mModifier.reset();
    }
}
