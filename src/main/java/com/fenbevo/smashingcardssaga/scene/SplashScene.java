package com.fenbevo.smashingcardssaga.scene;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;

/**
 * Shown while the menu loads: the main background with a short title. The splash font's
 * texture holds only a few glyphs, so the title stays short.
 */
public class SplashScene extends BaseScene {
	// No initialisers: createScene() runs from the BaseScene constructor, before them.
	private Sprite splash;
	private Text title;

	@Override
	public void createScene() {
		splash = new Sprite(0, 0, resourcesManager.splash_region, vbom);
		attachChild(splash);
		title = new Text(0, 0, resourcesManager.fontSpalshScreen, "Go!", vbom);
		title.setPosition((splash.getWidth() - title.getWidth()) / 2, (splash.getHeight() - title.getHeight()) / 2);
		attachChild(title);
	}

	@Override
	public void onBackKeyPressed() {
	}

	@Override
	public SceneManager.SceneType getSceneType() {
		return SceneManager.SceneType.SCENE_SPLASH;
	}

	@Override
	public void disposeScene() {
		splash.dispose();
		title.dispose();
		detachChildren();
		dispose();
	}
}
