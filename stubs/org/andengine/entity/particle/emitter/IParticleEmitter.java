// Stand-in for the AndEngine engine: where particles start.
package org.andengine.entity.particle.emitter;

public interface IParticleEmitter {
    float getCenterX();

    float getCenterY();
}
