// Stand-in for the AndEngine engine: a rectangle of a texture, with its size.
package org.andengine.opengl.texture.region;

public interface ITextureRegion {
    float getWidth();

    float getHeight();
}
