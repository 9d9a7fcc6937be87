// Stand-in for the AndEngine engine: tiles given as regions, or cut row-major from a rectangle; its size is tile 0's.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public class TiledTextureRegion implements ITiledTextureRegion {
    private final ITextureRegion[] mTextureRegions;

    public TiledTextureRegion(ITexture pTexture, ITextureRegion... pTextureRegions) {
        mTextureRegions = pTextureRegions;
    }

    public static TiledTextureRegion create(ITexture pTexture, int pTextureX, int pTextureY, int pTextureWidth, int pTextureHeight, int pTileColumns, int pTileRows) {
        final ITextureRegion[] tiles = new ITextureRegion[pTileColumns * pTileRows];
        final float tileWidth = (float) pTextureWidth / pTileColumns, tileHeight = (float) pTextureHeight / pTileRows;
        for (int row = 0; row < pTileRows; row++) {
            for (int column = 0; column < pTileColumns; column++) {
                final int index = row * pTileColumns + column;
                tiles[index] = new TextureRegion(pTexture, pTextureX + column * tileWidth, pTextureY + row * tileHeight, tileWidth, tileHeight, false, pTexture + "#" + index);
            }
        }
        return new TiledTextureRegion(pTexture, tiles);
    }

    @Override
    public ITextureRegion getTextureRegion(int pTileIndex) { return mTextureRegions[pTileIndex]; }

    @Override
    public int getTileCount() { return mTextureRegions.length; }

    /**
     * Always tile 0; AndEngine's reports the current tile, set through setCurrentTileIndex, which
     * this stub lacks.
     */
    @Override
    public float getWidth() { return mTextureRegions[0].getWidth(); }

    @Override
    public float getHeight() { return mTextureRegions[0].getHeight(); }

    @Override
    public String toString() { return String.valueOf(mTextureRegions[0]); }
}
