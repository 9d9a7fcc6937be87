// Stand-in for the AndEngine engine: vertex buffer manager (nothing is uploaded).
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}
