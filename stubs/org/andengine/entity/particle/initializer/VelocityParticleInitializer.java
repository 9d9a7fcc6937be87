// Stand-in for the AndEngine engine: gives a particle a random velocity in the given ranges.
package org.andengine.entity.particle.initializer;

import org.andengine.entity.IEntity;
import org.andengine.entity.particle.Particle;

public class VelocityParticleInitializer<T extends IEntity> implements IParticleInitializer<T> {
    private final float mMinVelocityX, mMaxVelocityX, mMinVelocityY, mMaxVelocityY;

    public VelocityParticleInitializer(float pMinVelocityX, float pMaxVelocityX, float pMinVelocityY, float pMaxVelocityY) {
        mMinVelocityX = pMinVelocityX;
        mMaxVelocityX = pMaxVelocityX;
        mMinVelocityY = pMinVelocityY;
        mMaxVelocityY = pMaxVelocityY;
    }

    @Override
    public void onInitializeParticle(Particle<T> pParticle) {
        pParticle.setVelocity(mMinVelocityX + (float) Math.random() * (mMaxVelocityX - mMinVelocityX),
                mMinVelocityY + (float) Math.random() * (mMaxVelocityY - mMinVelocityY));
    }
}
