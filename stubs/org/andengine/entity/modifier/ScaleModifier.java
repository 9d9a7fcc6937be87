// Stand-in for the AndEngine engine: scales from one value to another.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class ScaleModifier extends EntityModifier {
    private final float mFromScaleX, mToScaleX, mFromScaleY, mToScaleY;

    public ScaleModifier(float pDuration, float pFromScale, float pToScale) {
        this(pDuration, pFromScale, pToScale, pFromScale, pToScale);
    }

    public ScaleModifier(float pDuration, float pFromScaleX, float pToScaleX, float pFromScaleY, float pToScaleY) {
        super(pDuration, null);
        mFromScaleX = pFromScaleX;
        mToScaleX = pToScaleX;
        mFromScaleY = pFromScaleY;
        mToScaleY = pToScaleY;
    }

    @Override
    protected void onSetInitialValue(IEntity pItem) { pItem.setScale(mFromScaleX, mFromScaleY); }

    @Override
    protected void onSetValue(IEntity pItem, float pPercentageDone) {
        pItem.setScale(interpolate(mFromScaleX, mToScaleX, pPercentageDone), interpolate(mFromScaleY, mToScaleY, pPercentageDone));
    }
}
