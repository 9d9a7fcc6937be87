// Stand-in for the AndEngine engine: steps the current scene on Android's main looper and takes the host's touches.
package org.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Engine {
    /**
     * The engine steps with a fixed delay on Android's main looper, whereas AndEngine's Engine
     * steps on its own update thread as often as it can. Here, update handlers, scene updates and
     * runOnUpdateThread work all run on the main thread, at most once every 16 ms.
     */
    public static final long STEP_MILLIS = 16;

    private final EngineOptions mEngineOptions;
    private final TextureManager mTextureManager = new TextureManager();
    private final FontManager mFontManager = new FontManager();
    private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
    private final CopyOnWriteArrayList<IUpdateHandler> mUpdateHandlers = new CopyOnWriteArrayList<>();
    private final ConcurrentLinkedQueue<Runnable> mUpdateThreadRunnables = new ConcurrentLinkedQueue<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private volatile Scene mScene;
    private boolean mRunning;
    private long mLastStep;

    private final Runnable mStep = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) {
                return;
            }
            mHandler.postDelayed(this, STEP_MILLIS);
            final long now = SystemClock.uptimeMillis();
            final float seconds = (now - mLastStep) / 1000f;
            mLastStep = now;
            onUpdate(seconds);
        }
    };

    public Engine(EngineOptions pEngineOptions) {
        mEngineOptions = pEngineOptions;
    }

    public synchronized void start() {
        if (!mRunning) {
            mRunning = true;
            mLastStep = SystemClock.uptimeMillis();
            mHandler.postDelayed(mStep, STEP_MILLIS);
        }
    }

    public synchronized void stop() {
        mRunning = false;
        mHandler.removeCallbacks(mStep);
    }

    /** One engine step: queued runnables and touches, engine update handlers, then the scene tree. */
    public void onUpdate(float pSecondsElapsed) {
        for (int n = mUpdateThreadRunnables.size(); n > 0; n--) {
            final Runnable runnable = mUpdateThreadRunnables.poll();
            if (runnable == null) {
                break;
            }
            runnable.run();
        }
        for (IUpdateHandler handler : mUpdateHandlers) {
            handler.onUpdate(pSecondsElapsed);
        }
        final Scene scene = mScene;
        if (scene != null) {
            scene.onUpdate(pSecondsElapsed);
        }
    }

    public Camera getCamera() { return mEngineOptions.getCamera(); }
    public TextureManager getTextureManager() { return mTextureManager; }
    public FontManager getFontManager() { return mFontManager; }
    public VertexBufferObjectManager getVertexBufferObjectManager() { return mVertexBufferObjectManager; }

    public void setScene(Scene pScene) { mScene = pScene; }
    public Scene getScene() { return mScene; }

    public void registerUpdateHandler(IUpdateHandler pUpdateHandler) { mUpdateHandlers.add(pUpdateHandler); }
    public boolean unregisterUpdateHandler(IUpdateHandler pUpdateHandler) { return mUpdateHandlers.remove(pUpdateHandler); }

    /** Runs on the next engine step, in order. */
    public void runOnUpdateThread(Runnable pRunnable) { mUpdateThreadRunnables.add(pRunnable); }

    /** The host's touch, in scene coordinates (1920x1080); handed to the current scene on the next step. */
    public void onTouch(final TouchEvent pTouchEvent) {
        runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                final Scene scene = mScene;
                if (scene != null) {
                    scene.onSceneTouchEvent(pTouchEvent);
                }
            }
        });
    }

    /** What the screen shows: one line per visible entity of the current scene and its child scenes. */
    public String describe() {
        final StringBuilder sb = new StringBuilder();
        final Scene scene = mScene;
        if (scene != null) {
            scene.describe(sb, 0);
        }
        return sb.toString();
    }
}
