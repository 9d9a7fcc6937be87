// Stand-in for the AndEngine engine: spawns factory-made particles at the emitter and moves them (no expiry).
package org.andengine.entity.particle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.IEntityFactory;
import org.andengine.entity.particle.emitter.IParticleEmitter;
import org.andengine.entity.particle.initializer.IParticleInitializer;
import org.andengine.entity.particle.modifier.IParticleModifier;

/**
 * Particle entities are never attached as children, so describe shows only their count, where
 * AndEngine draws each particle's entity; there is also no switch to pause spawning.
 */
public class ParticleSystem<T extends IEntity> extends Entity {
    private final IEntityFactory<T> mEntityFactory;
    private final IParticleEmitter mParticleEmitter;
    private final float mRateMinimum, mRateMaximum;
    private final int mParticlesMaximum;
    private final List<IParticleInitializer<T>> mInitializers = new CopyOnWriteArrayList<>();
    private final List<IParticleModifier<T>> mModifiers = new CopyOnWriteArrayList<>();
    private final List<Particle<T>> mParticles = new ArrayList<>();
    private float mParticlesDue;

    public ParticleSystem(IEntityFactory<T> pEntityFactory, IParticleEmitter pParticleEmitter, float pRateMinimum, float pRateMaximum, int pParticlesMaximum) {
        mEntityFactory = pEntityFactory;
        mParticleEmitter = pParticleEmitter;
        mRateMinimum = pRateMinimum;
        mRateMaximum = pRateMaximum;
        mParticlesMaximum = pParticlesMaximum;
    }

    public void addParticleInitializer(IParticleInitializer<T> pInitializer) { mInitializers.add(pInitializer); }
    public void addParticleModifier(IParticleModifier<T> pModifier) { mModifiers.add(pModifier); }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);
        for (Particle<T> particle : mParticles) {
            particle.onUpdate(pSecondsElapsed);
            for (IParticleModifier<T> modifier : mModifiers) {
                modifier.onUpdateParticle(particle);
            }
        }
        final float rate = mRateMinimum + (float) Math.random() * (mRateMaximum - mRateMinimum);
        mParticlesDue += rate * pSecondsElapsed;
        while (mParticlesDue >= 1 && mParticles.size() < mParticlesMaximum) {
            mParticlesDue--;
            final T entity = mEntityFactory.create(mParticleEmitter.getCenterX(), mParticleEmitter.getCenterY());
            entity.setPosition(mParticleEmitter.getCenterX(), mParticleEmitter.getCenterY());
            final Particle<T> particle = new Particle<>(entity);
            for (IParticleInitializer<T> initializer : mInitializers) {
                initializer.onInitializeParticle(particle);
            }
            for (IParticleModifier<T> modifier : mModifiers) {
                modifier.onUpdateParticle(particle);
            }
            mParticles.add(particle);
        }
        if (mParticles.size() >= mParticlesMaximum) {
            mParticlesDue = 0;
        }
    }

    @Override
    protected String describeContent() { return mParticles.size() + " particles"; }
}
