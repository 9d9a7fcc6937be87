// Stand-in for the AndEngine engine: keeps the scene's aspect ratio (nothing is drawn, so it has no effect).
package org.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy implements IResolutionPolicy {
    public RatioResolutionPolicy(float pWidthRatio, float pHeightRatio) {
    }
}
