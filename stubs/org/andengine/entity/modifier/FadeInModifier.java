// Stand-in for the AndEngine engine: fades alpha from 0 to 1.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class FadeInModifier extends EntityModifier {
    public FadeInModifier(float pDuration) {
        this(pDuration, null);
    }

    public FadeInModifier(float pDuration, IEntityModifierListener pListener) {
        super(pDuration, pListener);
    }

    @Override
    protected void onSetInitialValue(IEntity pItem) { pItem.setAlpha(0); }

    @Override
    protected void onSetValue(IEntity pItem, float pPercentageDone) { pItem.setAlpha(interpolate(0, 1, pPercentageDone)); }
}
