/*
 * Base for every scene in the game. The constructor copies the engine, activity, vertex buffer
 * manager, camera and application from the ResourcesManager singleton into protected fields, then
 * calls createScene(). Subclasses build their content there and supply back-key handling, their
 * SceneType and their own teardown, all of which SceneManager calls.
 */
package com.fenbevo.smashingcardssaga.scene;

import android.app.Activity;

import com.fenbevo.smashingcardssaga.MainApplication;
import com.fenbevo.smashingcardssaga.resources.ResourcesManager;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class BaseScene extends Scene
{
    //---------------------------------------------
    // VARIABLES
    //---------------------------------------------
    protected ResourcesManager resourcesManager;
    protected Engine engine;
    protected Activity activity;
    protected VertexBufferObjectManager vbom;
    protected Camera camera;
    protected MainApplication mApp;
   
    
    //---------------------------------------------
    // CONSTRUCTOR
    //---------------------------------------------
    
    public BaseScene()
    {
        // ResourcesManager must already hold the engine and activity before any scene is built, or
        // the activity dereference below throws NullPointerException.
        this.resourcesManager = ResourcesManager.getInstance();
        this.engine = resourcesManager.engine;
        this.activity = resourcesManager.activity;
        this.vbom = resourcesManager.vbom;
        this.camera = resourcesManager.camera;
        this.mApp = (MainApplication)resourcesManager.activity.getApplicationContext();
        // This runs inside the superclass constructor, so a subclass's own field initializers and
        // constructor body have not run yet when createScene() executes.
        createScene();
    }
    

    
    //---------------------------------------------
    // ABSTRACTION
    //---------------------------------------------
    
    public abstract void createScene();
    
    public abstract void onBackKeyPressed();
    
    /**
     * SceneManager.setScene reads this to record which scene type is current.
     */
    public abstract SceneManager.SceneType getSceneType();
    
    /**
     * SceneManager calls this when it tears down the splash or game scene.
     */
    public abstract void disposeScene();
    
    

}
