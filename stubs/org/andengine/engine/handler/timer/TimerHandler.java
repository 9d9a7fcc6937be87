// Stand-in for the AndEngine engine: calls back once (or repeatedly) after a delay of update time.
package org.andengine.engine.handler.timer;

import org.andengine.engine.handler.IUpdateHandler;

public class TimerHandler implements IUpdateHandler {
    private final float mTimerSeconds;
    private final boolean mAutoReset;
    private final ITimerCallback mCallback;
    private float mElapsed;
    private boolean mFired;

    public TimerHandler(float pTimerSeconds, ITimerCallback pCallback) {
        this(pTimerSeconds, false, pCallback);
    }

    public TimerHandler(float pTimerSeconds, boolean pAutoReset, ITimerCallback pCallback) {
        mTimerSeconds = pTimerSeconds;
        mAutoReset = pAutoReset;
        mCallback = pCallback;
    }

    @Override
    public void onUpdate(float pSecondsElapsed) {
        if (mFired) {
            return;
        }
        mElapsed += pSecondsElapsed;
        if (mElapsed >= mTimerSeconds) {
            // Fires at most once per update, even when a step spans several periods; AndEngine's
            // auto-reset loops, so 2.5 s on a 1 s timer fires twice there but once here.
            if (mAutoReset) {
                mElapsed -= mTimerSeconds;
            } else {
                mFired = true;
            }
            mCallback.onTimePassed(this);
        }
    }

    @Override
    public void reset() {
        mElapsed = 0;
        mFired = false;
    }
}
