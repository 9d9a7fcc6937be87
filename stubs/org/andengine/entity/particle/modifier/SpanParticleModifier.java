// Stand-in for the AndEngine engine: a value changed linearly between two ages of a particle.
package org.andengine.entity.particle.modifier;

import org.andengine.entity.IEntity;
import org.andengine.entity.particle.Particle;

public abstract class SpanParticleModifier<T extends IEntity> implements IParticleModifier<T> {
    private final float mFromTime, mToTime, mFromValue, mToValue;

    protected SpanParticleModifier(float pFromTime, float pToTime, float pFromValue, float pToValue) {
        mFromTime = pFromTime;
        mToTime = pToTime;
        mFromValue = pFromValue;
        mToValue = pToValue;
    }

    @Override
    public void onUpdateParticle(Particle<T> pParticle) {
        final float t = pParticle.getLifeTime();
        // This stub does nothing before mFromTime and never sets the start value on a new
        // particle, unlike AndEngine, where span modifiers also set it when the particle is
        // initialised.
        if (t >= mFromTime) {
            final float p = t >= mToTime ? 1 : (t - mFromTime) / (mToTime - mFromTime);
            onSetValue(pParticle.getEntity(), p >= 1 ? mToValue : mFromValue + (mToValue - mFromValue) * p);
        }
    }

    protected abstract void onSetValue(T pEntity, float pValue);
}
