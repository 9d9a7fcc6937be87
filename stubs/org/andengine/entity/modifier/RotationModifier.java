// Stand-in for the AndEngine engine: rotates (degrees) about the entity's centre.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class RotationModifier extends EntityModifier {
    private final float mFromRotation, mToRotation;

    public RotationModifier(float pDuration, float pFromRotation, float pToRotation) {
        super(pDuration, null);
        mFromRotation = pFromRotation;
        mToRotation = pToRotation;
    }

    @Override
    protected void onSetInitialValue(IEntity pItem) { pItem.setRotation(mFromRotation); }

    @Override
    protected void onSetValue(IEntity pItem, float pPercentageDone) {
        pItem.setRotation(interpolate(mFromRotation, mToRotation, pPercentageDone));
    }
}
