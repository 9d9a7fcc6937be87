// Stand-in for the AndEngine engine: an image file from storage, sized from its bounds.
package org.andengine.opengl.texture.atlas.bitmap.source;

import android.graphics.BitmapFactory;

import java.io.File;

public class FileBitmapTextureAtlasSource implements IBitmapTextureAtlasSource {
    private final File mFile;
    private final int mWidth, mHeight;

    private FileBitmapTextureAtlasSource(File pFile, int pWidth, int pHeight) {
        mFile = pFile;
        mWidth = pWidth;
        mHeight = pHeight;
    }

    /** An unreadable file gives a 0x0 source. */
    public static FileBitmapTextureAtlasSource create(File pFile) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pFile.getPath(), options);
        return new FileBitmapTextureAtlasSource(pFile, Math.max(0, options.outWidth), Math.max(0, options.outHeight));
    }

    @Override
    public int getTextureWidth() { return mWidth; }

    @Override
    public int getTextureHeight() { return mHeight; }

    @Override
    public String toString() { return mFile.getPath(); }
}
