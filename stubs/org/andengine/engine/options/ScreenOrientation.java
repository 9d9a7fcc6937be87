// Stand-in for the AndEngine engine: screen orientation option.
package org.andengine.engine.options;

public enum ScreenOrientation {
    LANDSCAPE_FIXED, LANDSCAPE_SENSOR
}
