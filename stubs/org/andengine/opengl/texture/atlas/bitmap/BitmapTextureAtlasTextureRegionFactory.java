// Stand-in for the AndEngine engine: makes regions from asset images, sized from the image bounds (static asset base path).
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.util.debug.Debug;

public final class BitmapTextureAtlasTextureRegionFactory {
    private static volatile String sAssetBasePath = "";

    private BitmapTextureAtlasTextureRegionFactory() {
    }

    public static void setAssetBasePath(String pAssetBasePath) { sAssetBasePath = pAssetBasePath; }

    public static TextureRegion createFromAsset(BitmapTextureAtlas pAtlas, Context pContext, String pAssetPath, int pTextureX, int pTextureY) {
        return createFromAsset(pAtlas, pContext.getAssets(), pAssetPath, pTextureX, pTextureY);
    }

    public static TextureRegion createFromAsset(BuildableBitmapTextureAtlas pAtlas, Context pContext, String pAssetPath) {
        return createFromAsset(pAtlas, pContext.getAssets(), pAssetPath, 0, 0);
    }

    public static TextureRegion createFromAsset(BuildableBitmapTextureAtlas pAtlas, AssetManager pAssetManager, String pAssetPath) {
        return createFromAsset(pAtlas, pAssetManager, pAssetPath, 0, 0);
    }

    /** A missing or unreadable image is logged and gives a 0x0 region. */
    private static TextureRegion createFromAsset(ITexture pTexture, AssetManager pAssetManager, String pAssetPath, int pTextureX, int pTextureY) {
        final String path = sAssetBasePath + pAssetPath;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = pAssetManager.open(path)) {
            // Only the bounds are read; no pixels are decoded and nothing is added to the atlas,
            // unlike AndEngine, which places the image in the atlas.
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            Debug.e(e);
        }
        return new TextureRegion(pTexture, pTextureX, pTextureY, Math.max(0, options.outWidth), Math.max(0, options.outHeight), false, path);
    }
}
