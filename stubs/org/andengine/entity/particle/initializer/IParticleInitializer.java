// Stand-in for the AndEngine engine: sets up a new particle.
package org.andengine.entity.particle.initializer;

import org.andengine.entity.IEntity;
import org.andengine.entity.particle.Particle;

public interface IParticleInitializer<T extends IEntity> {
    void onInitializeParticle(Particle<T> pParticle);
}
