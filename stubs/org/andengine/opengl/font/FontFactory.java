// Stand-in for the AndEngine engine: makes fonts from a typeface or an asset font file (static asset base path).
package org.andengine.opengl.font;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import org.andengine.opengl.texture.ITexture;

public final class FontFactory {
    private static volatile String sAssetBasePath = "";

    private FontFactory() {
    }

    public static void setAssetBasePath(String pAssetBasePath) { sAssetBasePath = pAssetBasePath; }

    public static Font create(FontManager pFontManager, ITexture pTexture, Typeface pTypeface, float pSize, boolean pAntiAlias, int pColor) {
        return new Font(pSize, pColor);
    }

    /** The font file must exist in the assets. */
    public static Font createStrokeFromAsset(FontManager pFontManager, ITexture pTexture, AssetManager pAssetManager, String pAssetPath, float pSize, boolean pAntiAlias, int pColor, float pStrokeWidth, int pStrokeColor) {
        Typeface.createFromAsset(pAssetManager, sAssetBasePath + pAssetPath);
        return new Font(pSize, pColor);
    }
}
