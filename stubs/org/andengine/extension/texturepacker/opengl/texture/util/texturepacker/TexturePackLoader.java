// Stand-in for the AndEngine engine: reads a TexturePacker XML (texture file and texture regions) from the assets.
package org.andengine.extension.texturepacker.opengl.texture.util.texturepacker;

import android.content.res.AssetManager;
import android.util.Xml;

import java.io.InputStream;

import org.andengine.extension.texturepacker.opengl.texture.util.texturepacker.exception.TexturePackParseException;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.xmlpull.v1.XmlPullParser;

public class TexturePackLoader {
    private final String mAssetBasePath;

    /**
     * The texture manager is ignored in this stub, unlike AndEngine, where pack textures are
     * loaded through it.
     */
    public TexturePackLoader(TextureManager pTextureManager, String pAssetBasePath) {
        mAssetBasePath = pAssetBasePath;
    }

    public TexturePack loadFromAsset(AssetManager pAssetManager, String pAssetPath) throws TexturePackParseException {
        try (InputStream in = pAssetManager.open(mAssetBasePath + pAssetPath)) {
            final XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, null);
            ITexture texture = null;
            final TexturePackTextureRegionLibrary library = new TexturePackTextureRegionLibrary();
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("texture".equals(parser.getName())) {
                    // The texture is only a placeholder named by its file; loading it just sets a
                    // flag, unlike AndEngine, which creates a real texture from the image file and
                    // reads its filter and pixel format attributes.
                    texture = new PackTexture(mAssetBasePath + parser.getAttributeValue(null, "file"));
                } else if ("textureregion".equals(parser.getName())) {
                    final int id = intAttribute(parser, "id");
                    final String src = parser.getAttributeValue(null, "src");
                    library.put(new TexturePackerTextureRegion(texture, intAttribute(parser, "x"), intAttribute(parser, "y"),
                            intAttribute(parser, "width"), intAttribute(parser, "height"), id,
                            texture + "#" + id + (src == null ? "" : "(" + src + ")"),
                            "true".equals(parser.getAttributeValue(null, "rotated")),
                            intAttribute(parser, "srcx"), intAttribute(parser, "srcy"),
                            intAttribute(parser, "srcwidth"), intAttribute(parser, "srcheight")));
                }
            }
            return new TexturePack(texture, library);
        } catch (Exception e) {
            throw new TexturePackParseException(e);
        }
    }

    private static int intAttribute(XmlPullParser pParser, String pName) {
        return Integer.parseInt(pParser.getAttributeValue(null, pName));
    }

    private static final class PackTexture implements ITexture {
        private final String mFile;
        private volatile boolean mLoaded;

        PackTexture(String pFile) {
            mFile = pFile;
        }

        @Override
        public void load() { mLoaded = true; }

        @Override
        public void unload() { mLoaded = false; }

        @Override
        public boolean isLoadedToHardware() { return mLoaded; }

        @Override
        public String toString() { return mFile; }
    }
}
