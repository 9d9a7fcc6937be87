// Stand-in for the AndEngine engine: a font of a size; load and unload only mark its state.
package org.andengine.opengl.font;

public class Font {
    private final float mSize;
    private volatile boolean mLoaded;

    public Font(float pSize, int pColor) {
        mSize = pSize;
    }

    public float getSize() { return mSize; }

    public void load() { mLoaded = true; }
    public void unload() { mLoaded = false; }
    public boolean isLoaded() { return mLoaded; }
}
