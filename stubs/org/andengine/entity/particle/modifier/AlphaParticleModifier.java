// Stand-in for the AndEngine engine: fades a particle between two ages.
package org.andengine.entity.particle.modifier;

import org.andengine.entity.IEntity;

public class AlphaParticleModifier<T extends IEntity> extends SpanParticleModifier<T> {
    public AlphaParticleModifier(float pFromTime, float pToTime, float pFromAlpha, float pToAlpha) {
        super(pFromTime, pToTime, pFromAlpha, pToAlpha);
    }

    @Override
    protected void onSetValue(T pEntity, float pValue) { pEntity.setAlpha(pValue); }
}
