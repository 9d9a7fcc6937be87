// Stand-in for the AndEngine engine: a region made of tiles.
package org.andengine.opengl.texture.region;

public interface ITiledTextureRegion extends ITextureRegion {
    ITextureRegion getTextureRegion(int pTileIndex);

    int getTileCount();
}
