// Stand-in for the AndEngine engine: a texture; load and unload only mark its state.
package org.andengine.opengl.texture;

public interface ITexture {
    void load();

    void unload();

    boolean isLoadedToHardware();
}
