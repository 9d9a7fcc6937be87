/*
 * Singleton that owns the splash, menu, loading and game scenes and switches which one the engine
 * draws. The expected order is createSplashScene from the engine's create-scene callback, then
 * createMenuScene, which also builds the loading scene and drops the splash. loadGameScene and
 * loadMenuScene then alternate. Each defers its heavy work to a one-shot 0.01 s timer so a scene
 * switch is in place before resources load or the game scene is freed.
 */
package com.fenbevo.smashingcardssaga.scene;

import com.fenbevo.smashingcardssaga.activity.GameActivity;
import com.fenbevo.smashingcardssaga.resources.ResourcesManager;

import org.andengine.engine.Engine;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.ui.IGameInterface;

public class SceneManager
{
    //---------------------------------------------
    // SCENES
    //---------------------------------------------
    public boolean isTouchAllowed = true;
    private BaseScene splashScene;
    private BaseScene menuScene;
    private BaseScene gameScene;
    private BaseScene loadingScene;
    
    //---------------------------------------------
    // VARIABLES
    //---------------------------------------------
    
    private static final SceneManager INSTANCE = new SceneManager();
    
    /**
     * createSplashScene sets currentScene without touching this, so it stays SCENE_SPLASH only
     * because of this initializer.
     */
    private SceneType currentSceneType = SceneType.SCENE_SPLASH;
    
    private BaseScene currentScene;
    
    /**
     * Stays -1 until loadGameScene() is first called.
     */
    public int mCurrentLevel = -1;

    
    public enum SceneType
    {
        SCENE_SPLASH,
        SCENE_MENU,
        SCENE_GAME,
        SCENE_LOADING,
        
    }
    
    /**
     * Keeps currentScene and currentSceneType in step with what the engine shows.
     */
    public void setScene(BaseScene scene)
    {
        // The engine of the activity running now: a relaunch in the same process brings a new one.
        ResourcesManager.getInstance().engine.setScene(scene);
        currentScene = scene;
        currentSceneType = scene.getSceneType();
    }
    
    /**
     * Scenes not yet created or already cleared are null. That covers the splash after
     * createMenuScene and the game scene after loadMenuScene's timer fires. Passing one of those
     * makes setScene(BaseScene) fail at getSceneType().
     */
    public void setScene(SceneType sceneType)
    {
        switch(sceneType)
        {
            case SCENE_SPLASH:
                setScene(splashScene);
                break;
                
            case SCENE_MENU:
                setScene(menuScene);
                break;
                
            case SCENE_GAME:
                setScene(gameScene);
                break;
                
            case SCENE_LOADING:
                setScene(loadingScene);
                break;
                
        }
    }
    
    public static SceneManager getInstance()
    {
        return INSTANCE;
    }
    
    /**
     * The cast holds because createMenuScene stores a MainMenuScene. Before that call this returns
     * null.
     */
    public MainMenuScene getMenuScene(){
    	return (MainMenuScene)menuScene;
    }
 
     public SceneType getCurrentSceneType()
    {
        return currentSceneType;
    }
     
     public BaseScene getCurrentScene()
     {
    	 return currentScene;
     }
 
     /**
      * The callback hands the scene to the engine, so only currentScene is set here and not
      * engine.setScene.
      */
     public void createSplashScene(IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback)
     {
             ResourcesManager.getInstance().loadSplashScreen();
             splashScene = new SplashScene();
             currentScene = splashScene;
             pOnCreateSceneCallback.onCreateSceneFinished(splashScene);
     }
     
     /**
      * The splash resources are unloaded before the scene's own disposal runs.
      */
     private void disposeSplashScene()
     {
             ResourcesManager.getInstance().unloadSplashScreen();
             splashScene.disposeScene();
             splashScene = null;
     }
     
     public void createMenuScene()
     {
             ResourcesManager.getInstance().loadMenuResources();
             menuScene = new MainMenuScene();
             // Built here so loadGameScene() has a loading screen to show.
             loadingScene = new LoadingScene();
             // The menu becomes the engine's scene before the splash is disposed, so the engine
             // never draws a released splash.
             setScene(menuScene);
             disposeSplashScene();
             ((MainMenuScene)menuScene).showRoot();
     }
     
     /**
      * This needs createMenuScene to have run, because both loadingScene and menuScene are
      * dereferenced. The loading scene is shown at once, and resource loading and GameScene
      * construction wait for a later engine update.
      */
     public void loadGameScene(final Engine engine, int level) {
        mCurrentLevel = level;
    	setScene(loadingScene);
     	((GameActivity)menuScene.activity).removeonFacebookLoginListener();
     	engine.registerUpdateHandler(new TimerHandler(0.01f, new ITimerCallback()
        {
            @Override
            public void onTimePassed(final TimerHandler pTimerHandler)
            {
            	 // The handler is unregistered first so the timer fires only once.
            	 engine.unregisterUpdateHandler(pTimerHandler);
	             ResourcesManager.getInstance().loadGameResources();
	             gameScene = new GameScene();
	             setScene(gameScene);
             
            }
     	}));
     }
     
     /**
      * Requires an existing game scene. The menu becomes the engine's scene first, so the engine
      * never draws the game scene once its textures are released; the rest follows on a later update.
      */
     public void loadMenuScene(final Engine engine)
     {
             setScene(menuScene);
             // The game scene is disposed before its textures are unloaded.
             gameScene.disposeScene();
             ResourcesManager.getInstance().unloadGameTextures();
             ((MainMenuScene)menuScene).updateLivesImage();
             engine.registerUpdateHandler(new TimerHandler(0.01f, new ITimerCallback()
             {
               @Override
               public void onTimePassed(final TimerHandler pTimerHandler)
               {
            	 engine.unregisterUpdateHandler(pTimerHandler);
            	 // The menu is set again here so currentScene and the engine still point at it
            	 // after the deferred work.
            	 setScene(menuScene);
            	 ((GameActivity)menuScene.activity).mInterstitial.showInterstitial();
                 ((GameActivity)menuScene.activity).refreshFriendsList();
                 ((MainMenuScene)menuScene).showRoot();
            	 // reset() runs while gameScene is still non-null. Swapping these two lines would
            	 // throw.
            	 gameScene.reset();
            	 // Cleared after the switch so the next loadGameScene() builds a fresh scene.
            	 gameScene = null;
            	 // This only requests a collection after the game scene's references are dropped.
            	 System.gc();
                 }
             })); 
     }

    
}
