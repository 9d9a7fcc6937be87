// Stand-in for the AndEngine engine: one particle: its entity, velocity and age.
package org.andengine.entity.particle;

import org.andengine.entity.IEntity;

/**
 * AndEngine's Particle also has an expire time and a dead flag; this one only ages.
 */
public class Particle<T extends IEntity> {
    private final T mEntity;
    private float mVelocityX, mVelocityY, mLifeTime;

    Particle(T pEntity) {
        mEntity = pEntity;
    }

    public T getEntity() { return mEntity; }
    public float getLifeTime() { return mLifeTime; }

    public void setVelocity(float pVelocityX, float pVelocityY) {
        mVelocityX = pVelocityX;
        mVelocityY = pVelocityY;
    }

    void onUpdate(float pSecondsElapsed) {
        mLifeTime += pSecondsElapsed;
        mEntity.setPosition(mEntity.getX() + mVelocityX * pSecondsElapsed, mEntity.getY() + mVelocityY * pSecondsElapsed);
        mEntity.onUpdate(pSecondsElapsed);
    }
}
