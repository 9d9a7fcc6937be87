// Stand-in for the AndEngine engine: a region of a texture pack, with its trim offset and original size.
package org.andengine.extension.texturepacker.opengl.texture.util.texturepacker;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.region.TextureRegion;

/**
 * Unlike the extension's region, this one offers no getSource or isTrimmed.
 */
public class TexturePackerTextureRegion extends TextureRegion {
    private final int mID, mSourceX, mSourceY, mSourceWidth, mSourceHeight;

    public TexturePackerTextureRegion(ITexture pTexture, int pX, int pY, int pWidth, int pHeight, int pID, String pName, boolean pRotated,
            int pSourceX, int pSourceY, int pSourceWidth, int pSourceHeight) {
        // Passes the name up for toString; AndEngine's TextureRegion constructor takes no name.
        super(pTexture, pX, pY, pWidth, pHeight, pRotated, pName);
        mID = pID;
        mSourceX = pSourceX;
        mSourceY = pSourceY;
        mSourceWidth = pSourceWidth;
        mSourceHeight = pSourceHeight;
    }

    public int getID() { return mID; }
    public int getSourceX() { return mSourceX; }
    public int getSourceY() { return mSourceY; }
    public int getSourceWidth() { return mSourceWidth; }
    public int getSourceHeight() { return mSourceHeight; }
}
