// Stand-in for the AndEngine engine: moves from (fromX,fromY) to (toX,toY); the start position is set when it starts.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class MoveModifier extends EntityModifier {
    private final float mFromX, mToX, mFromY, mToY;

    public MoveModifier(float pDuration, float pFromX, float pToX, float pFromY, float pToY) {
        this(pDuration, pFromX, pToX, pFromY, pToY, null);
    }

    public MoveModifier(float pDuration, float pFromX, float pToX, float pFromY, float pToY, IEntityModifierListener pListener) {
        super(pDuration, pListener);
        mFromX = pFromX;
        mToX = pToX;
        mFromY = pFromY;
        mToY = pToY;
    }

    @Override
    protected void onSetInitialValue(IEntity pItem) { pItem.setPosition(mFromX, mFromY); }

    @Override
    protected void onSetValue(IEntity pItem, float pPercentageDone) {
        pItem.setPosition(interpolate(mFromX, mToX, pPercentageDone), interpolate(mFromY, mToY, pPercentageDone));
    }
}
