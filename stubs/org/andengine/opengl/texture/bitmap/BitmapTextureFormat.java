// Stand-in for the AndEngine engine: bitmap pixel format (no effect).
package org.andengine.opengl.texture.bitmap;

public enum BitmapTextureFormat {
    RGB_565
}
