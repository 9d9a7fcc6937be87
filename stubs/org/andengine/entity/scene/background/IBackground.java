// Stand-in for the AndEngine engine: a scene background.
package org.andengine.entity.scene.background;

public interface IBackground {
    void describe(StringBuilder pOut, int pDepth);
}
