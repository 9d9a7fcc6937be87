// Stand-in for the AndEngine engine: an entity with a size that can be touched.
package org.andengine.entity.shape;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class RectangularShape extends Entity implements ITouchArea {
    private final VertexBufferObjectManager mVertexBufferObjectManager;

    protected RectangularShape(float pX, float pY, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY);
        mVertexBufferObjectManager = pVertexBufferObjectManager;
    }

    public abstract float getWidth();
    public abstract float getHeight();

    public float getWidthScaled() { return getWidth() * getScaleX(); }
    public float getHeightScaled() { return getHeight() * getScaleY(); }

    @Override
    protected float getLocalWidth() { return getWidth(); }

    @Override
    protected float getLocalHeight() { return getHeight(); }

    public VertexBufferObjectManager getVertexBufferObjectManager() { return mVertexBufferObjectManager; }

    /** Hit test through the parents' and the shape's own transforms; visibility is not checked. */
    public boolean contains(float pX, float pY) {
        final float[] local = convertSceneToLocalCoordinates(pX, pY);
        return local[0] >= 0 && local[1] >= 0 && local[0] <= getWidth() && local[1] <= getHeight();
    }

    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        return false;
    }
}
