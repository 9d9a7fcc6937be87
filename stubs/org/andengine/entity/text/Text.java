// Stand-in for the AndEngine engine: a text entity; its size is estimated from the font size and the characters.
package org.andengine.entity.text;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Text extends RectangularShape {
    private static final float CHAR_WIDTH_RATIO = 0.5f;

    private final Font mFont;
    private volatile CharSequence mText;
    private volatile float mWidth, mHeight;

    public Text(float pX, float pY, Font pFont, CharSequence pText, VertexBufferObjectManager pVertexBufferObjectManager) {
        this(pX, pY, pFont, pText, pText.length(), pVertexBufferObjectManager);
    }

    /** The capacity is not enforced: longer texts are taken as they are. */
    public Text(float pX, float pY, Font pFont, CharSequence pText, int pCharactersMaximum, VertexBufferObjectManager pVertexBufferObjectManager) {
        // pCharactersMaximum is dropped, unlike AndEngine's Text, which throws
        // OutOfCharactersException when a text longer than that is set.
        super(pX, pY, pVertexBufferObjectManager);
        mFont = pFont;
        setText(pText);
    }

    public CharSequence getText() { return mText; }

    public void setText(CharSequence pText) {
        int lines = 1, longest = 0, current = 0;
        for (int i = 0; i < pText.length(); i++) {
            if (pText.charAt(i) == '\n') {
                lines++;
                current = 0;
            } else {
                longest = Math.max(longest, ++current);
            }
        }
        // The size is a guess of half the font size per character of the longest line, unlike
        // AndEngine, which measures the font's glyphs.
        mWidth = longest * mFont.getSize() * CHAR_WIDTH_RATIO;
        mHeight = lines * mFont.getSize();
        mText = pText;
    }

    @Override
    public float getWidth() { return mWidth; }

    @Override
    public float getHeight() { return mHeight; }

    @Override
    protected String describeContent() { return '"' + mText.toString().replace("\n", "\\n") + '"'; }
}
