// Stand-in for the AndEngine engine: a rectangle of a texture, known by its size and the image it shows.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public class TextureRegion implements ITextureRegion {
    private final float mWidth, mHeight;
    private final String mName;

    /** A rotated region lies turned in the texture, so its shown size is swapped. */
    public TextureRegion(ITexture pTexture, float pTextureX, float pTextureY, float pTextureWidth, float pTextureHeight, boolean pRotated, String pName) {
        mWidth = pRotated ? pTextureHeight : pTextureWidth;
        mHeight = pRotated ? pTextureWidth : pTextureHeight;
        mName = pName;
    }

    @Override
    public float getWidth() { return mWidth; }

    @Override
    public float getHeight() { return mHeight; }

    @Override
    public String toString() { return mName; }
}
