// Stand-in for the AndEngine engine: waits; a zero delay finishes at once.
package org.andengine.entity.modifier;

public class DelayModifier extends EntityModifier {
    public DelayModifier(float pDuration) {
        super(pDuration, null);
    }
}
