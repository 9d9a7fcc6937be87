// Stand-in for the AndEngine engine: a texture pack XML that could not be read.
package org.andengine.extension.texturepacker.opengl.texture.util.texturepacker.exception;

public class TexturePackParseException extends Exception {
    public TexturePackParseException(Throwable pCause) {
        super(pCause);
    }
}
