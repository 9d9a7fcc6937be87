// Stand-in for the AndEngine engine: resolution policy type.
package org.andengine.engine.options.resolutionpolicy;

public interface IResolutionPolicy {
}
