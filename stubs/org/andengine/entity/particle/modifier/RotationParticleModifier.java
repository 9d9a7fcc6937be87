// Stand-in for the AndEngine engine: turns a particle between two ages.
package org.andengine.entity.particle.modifier;

import org.andengine.entity.IEntity;

public class RotationParticleModifier<T extends IEntity> extends SpanParticleModifier<T> {
    public RotationParticleModifier(float pFromTime, float pToTime, float pFromRotation, float pToRotation) {
        super(pFromTime, pToTime, pFromRotation, pToRotation);
    }

    @Override
    protected void onSetValue(T pEntity, float pValue) { pEntity.setRotation(pValue); }
}
