// Stand-in for the AndEngine engine: a texture atlas; each region keeps its own image, so the atlas is only a name and a state.
package org.andengine.opengl.texture.atlas.bitmap;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;

public class BitmapTextureAtlas implements ITexture {
    private final int mWidth, mHeight;
    private volatile boolean mLoaded;

    public BitmapTextureAtlas(TextureManager pTextureManager, int pWidth, int pHeight) {
        this(pTextureManager, pWidth, pHeight, TextureOptions.BILINEAR);
    }

    public BitmapTextureAtlas(TextureManager pTextureManager, int pWidth, int pHeight, TextureOptions pTextureOptions) {
        mWidth = pWidth;
        mHeight = pHeight;
    }

    @Override
    public void load() { mLoaded = true; }

    @Override
    public void unload() { mLoaded = false; }

    @Override
    public boolean isLoadedToHardware() { return mLoaded; }

    @Override
    public String toString() { return "atlas" + mWidth + "x" + mHeight; }
}
