// Stand-in for the AndEngine engine: the regions of a texture pack by id.
package org.andengine.extension.texturepacker.opengl.texture.util.texturepacker;

import android.util.SparseArray;

public class TexturePackTextureRegionLibrary {
    private final SparseArray<TexturePackerTextureRegion> mIDMapping = new SparseArray<>();

    void put(TexturePackerTextureRegion pRegion) { mIDMapping.put(pRegion.getID(), pRegion); }

    public TexturePackerTextureRegion get(int pID) { return mIDMapping.get(pID); }

    public SparseArray<TexturePackerTextureRegion> getIDMapping() { return mIDMapping; }
}
