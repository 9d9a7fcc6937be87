// Stand-in for the AndEngine engine: changes a particle over its life.
package org.andengine.entity.particle.modifier;

import org.andengine.entity.IEntity;
import org.andengine.entity.particle.Particle;

public interface IParticleModifier<T extends IEntity> {
    void onUpdateParticle(Particle<T> pParticle);
}
