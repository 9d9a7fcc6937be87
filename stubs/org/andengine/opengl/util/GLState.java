// Stand-in for the AndEngine engine: GL state (no GL; calls are no-ops).
package org.andengine.opengl.util;

public class GLState {
    public void enableDither() {
    }
}
