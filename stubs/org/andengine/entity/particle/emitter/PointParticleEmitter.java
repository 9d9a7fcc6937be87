// Stand-in for the AndEngine engine: particles start at one point.
package org.andengine.entity.particle.emitter;

public class PointParticleEmitter implements IParticleEmitter {
    private final float mCenterX, mCenterY;

    public PointParticleEmitter(float pCenterX, float pCenterY) {
        mCenterX = pCenterX;
        mCenterY = pCenterY;
    }

    @Override
    public float getCenterX() { return mCenterX; }

    @Override
    public float getCenterY() { return mCenterY; }
}
