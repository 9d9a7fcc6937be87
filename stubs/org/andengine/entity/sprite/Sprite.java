// Stand-in for the AndEngine engine: an image entity (texture region at its own size).
package org.andengine.entity.sprite;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Sprite extends RectangularShape {
    private final ITextureRegion mTextureRegion;
    /**
     * The size is read once from the region and cannot change, unlike AndEngine, where a sprite's
     * width and height can be set later.
     */
    private final float mWidth, mHeight;

    public Sprite(float pX, float pY, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pVertexBufferObjectManager);
        mTextureRegion = pTextureRegion;
        mWidth = pTextureRegion.getWidth();
        mHeight = pTextureRegion.getHeight();
    }

    public ITextureRegion getTextureRegion() { return mTextureRegion; }

    @Override
    public float getWidth() { return mWidth; }

    @Override
    public float getHeight() { return mHeight; }

    /** Called before drawing; nothing is drawn here. */
    protected void preDraw(GLState pGLState, Camera pCamera) {
    }

    @Override
    protected String describeContent() { return String.valueOf(mTextureRegion); }
}
