// Stand-in for the AndEngine engine: something ticked on every engine step.
package org.andengine.engine.handler;

public interface IUpdateHandler {
    void onUpdate(float pSecondsElapsed);

    void reset();
}
