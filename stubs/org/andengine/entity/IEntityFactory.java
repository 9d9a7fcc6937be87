// Stand-in for the AndEngine engine: makes entities (particles).
package org.andengine.entity;

public interface IEntityFactory<T extends IEntity> {
    T create(float pX, float pY);
}
