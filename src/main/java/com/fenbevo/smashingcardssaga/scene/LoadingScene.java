/*
 * Builds a still loading screen: the menu background with centred text. The back key is ignored
 * while it shows.
 */
package com.fenbevo.smashingcardssaga.scene;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;

/**
 * Shown while a level's resources load: the menu background with "Loading...".
 */
public class LoadingScene extends BaseScene {

	@Override
	public void createScene() {
		Sprite background = new Sprite(0, 0, resourcesManager.menu_background_region, vbom);
		attachChild(background);
		Text loading = new Text(0, 0, resourcesManager.font, "Loading...", vbom);
		// The text is centred on the background sprite's size, not on the camera's.
		loading.setPosition((background.getWidth() - loading.getWidth()) / 2, (background.getHeight() - loading.getHeight()) / 2);
		attachChild(loading);
	}

	@Override
	public void onBackKeyPressed() {
	}

	@Override
	public SceneManager.SceneType getSceneType() {
		return SceneManager.SceneType.SCENE_LOADING;
	}

	@Override
	public void disposeScene() {
		// The children are detached before the scene itself is disposed.
		detachChildren();
		dispose();
	}
}
