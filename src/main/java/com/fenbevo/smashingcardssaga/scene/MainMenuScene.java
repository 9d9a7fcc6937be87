/*
 * Drives the game's main menu: a background with a wobbling logo, a root MenuScene with play,
 * Facebook and a radial settings fan, and a stack of slide-in MenuScenes (sound, reset, tutorial,
 * level map, sweet shop, purchase windows, locked-level notice, first-play tutorial) hung on each
 * other with setChildScene. Every item click lands in onMenuItemClicked, which routes by whichever
 * overlay is visible, so each overlay's isVisible flag is also its open state and is cleared only
 * when its slide-out ends. Lives, the last completed level and the countdown's remaining seconds
 * live in shared MainApplication fields and are written back through mApp's save methods as they
 * change. A CountDownTimer on the main looper refills one life per period, while level pages and
 * their backgrounds are rebuilt on the engine's update thread. createScene must run first, because
 * the background, the root menu and the level scenes it builds are used by most other methods.
 */
package com.fenbevo.smashingcardssaga.scene;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.fenbevo.smashingcardssaga.MainApplication;
import com.fenbevo.smashingcardssaga.activity.GameActivity;
import com.fenbevo.smashingcardssaga.activity.GameActivity.OnFacebookLogin;
import com.fenbevo.smashingcardssaga.extensions.AnimatedSpriteTextButton;
import com.fenbevo.smashingcardssaga.extensions.AnimatedTextButtonSpriteMenuItem;
import com.fenbevo.smashingcardssaga.extensions.Slider;
import com.fenbevo.smashingcardssaga.extensions.Slider.OnSliderValueChangeListener;
import com.fenbevo.smashingcardssaga.extensions.TutorialPager;
import com.fenbevo.smashingcardssaga.iab.IabHelper.OnIabPurchaseFinishedListener;
import com.fenbevo.smashingcardssaga.iab.IabResult;
import com.fenbevo.smashingcardssaga.iab.Inventory;
import com.fenbevo.smashingcardssaga.iab.Purchase;
import com.fenbevo.smashingcardssaga.iab.SkuDetails;
import com.fenbevo.smashingcardssaga.utils.GlobalDefs;
import com.renbedor.User.User;
import com.facebook.Session;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.FadeInModifier;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.MenuScene.IOnMenuItemClickListener;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.andengine.entity.scene.menu.item.decorator.ScaleMenuItemDecorator;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimatedSprite.IAnimationListener;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.util.GLState;
import org.andengine.util.modifier.IModifier;
import org.joda.time.DateTime;
import org.joda.time.Hours;
import org.joda.time.Seconds;

/**
 * Besides menu clicks, the scene receives AnimatedSprite callbacks for the creature's jump chain,
 * both Slider callbacks for volume, and the activity's Facebook login callback, which swaps the
 * connect and logout buttons.
 */
public class MainMenuScene extends BaseScene implements IOnMenuItemClickListener, IAnimationListener, OnSliderValueChangeListener,
		OnFacebookLogin, GlobalDefs {
	/**
	 * Constant containing the increment of the angle
	 */
	private static final double ACTION_ANGLE_INCREMENT_NORMAL = Math.PI / 6.0;
	private static final int ANIMATION_FRAME_RATE = 60;
	/**
	 * Constant containing the start radius for the radial buttons
	 */
	private static final int RADIAL_BUTTON_RADIUS = 300;
	/**
	 * Passed to each Slider as its type and handed back in the slider callbacks, where they pick
	 * which volume to change, so the two values must differ.
	 */
	public static final int SLIDER_BACKGROUND_AUDIO = 2500;
	public static final int SLIDER_EFFECT_AUDIO = 2600;
	/**
	 * Root overlay of the scene; the level map and the sound, reset and tutorial panels are hung
	 * from it with setChildScene and detached when they slide away.
	 */
	private MenuScene menuChildScene;
	private MenuScene subMenuReset;
	private MenuScene subMenuSound;
	private MenuScene subMenuTutorial;
	private MenuScene subLevelSelectMenu;
	private MenuScene subLevelSweetShop;
	private MenuScene subFirstTimeTutorial;
	private MenuScene subLockedLevelMenuScene;
	private MenuScene subMagicOfLifeMenuScene;
	private MenuScene subMagicCandyWandMenuScene;
	private Sprite creature;
	IMenuItem instruction_interface_main_MenuItem;
	Sprite background, logo, soundMenu, resetMenu, levelsBackground,levelsBackground1, levelsBackground2, 
			levelsBackground3, levelsBackground4, levelsBackground5, levelsBackground6,levelsBackground7,levelsBackground8, 
			levelsBackground9, levelsBackground10, levelsBackground11, levelsBackground12, levelsBackground13, levelsBackground14, 
			levelsBackground15, levelsBackground16, levelsBackground17, levelsBackground18, levelsBackground19,levelsBackground20,
			levelsTicket, levelsPearls, firstTimeTutorial,
			 levelsBackgroundChange1,levelsBackgroundChange2, levels_dynamicBackground;
	private Sprite magicOfLifeBackground, magicCandyWandBackground, lockedLevelFrame;
	IMenuItem playGame;
	IMenuItem audio_play_soung, audio_play_pause, reset_reset, reset_restore, share_MenuItem, reset_connect, reset_logout;
	IMenuItem reset_MenuItem, tutorial_MenuItem, tutorial_reset, sound_MenuItem, facebookMenuItem;
	private IMenuItem levels_life, levels_sweet_shop, x_magicOfLife, x_magicCandyWand;
	IMenuItem x_audio, x_reset, x_tutorial,x_sweet, sweet_item2, sweet_item3,sweet_item1, sweet_item4, sweet_item5, sweet_item6;
	private IMenuItem shopButtonMagicLife,shopButtonMagicCandyWand;
	private IMenuItem messageOkButton;
	TutorialPager tutorialMenu;
	/**
	 * Set to true at the start of openRadial and to false at the start of closeRadial, not when
	 * the buttons stop moving.
	 */
	boolean isRadialOpen = false;
	/**
	 * Set by openRadial and closeRadial and cleared by the listener on whichever button moves
	 * last, so taps on the hub are ignored while the fan is in motion.
	 */
	boolean isInAnimation = false;
	private Purchase mTempPurchase;
	
	/**
	 * Current page of the level map, kept between 0 and 7 by every shown path that changes it;
	 * page p shows levels 15p+1 to 15p+15.
	 */
	private int mPageIndex = 0;
	//levels avilable main buttons
	private IMenuItem	 levels_level1, levels_level2, 
					levels_level3, levels_level4, levels_level5, levels_level6, levels_level7,
					levels_level8,levels_level9,levels_level10,levels_level11,levels_level12,
					levels_level13,levels_level14,levels_level15, 
			levels_back,levels_next;
	/**
	 * Pulsing button laid over the slot of the next unplayed level; it is registered on this scene
	 * itself, so setLevelButtons must unregister it before a rebuild.
	 */
	private AnimatedSpriteTextButton nextLevelToPlayButton;
	/**
	 * The regular level item hidden under nextLevelToPlayButton; setLevelButtons detaches it along
	 * with the other level items.
	 */
	private IMenuItem selectedItem;
	/**
	 * Guards startLivesTimer so only one CountDownTimer runs at a time; cleared in onFinish and by
	 * a progress reset.
	 */
	public boolean isLivesTimerActive;
	/**
	 * Item IDs matched in onMenuItemClicked; the values are not contiguous and only need to be
	 * unique, and each overlay's switch lists just the IDs it owns.
	 */
	private final int MENU_PLAY = 0, MENU_FACEBOOK = 1, MENU_INSTRUCTION_INTERFACE = 2, MENU_SOUND = 3, MENU_TUTORIAL = 4,
			MENU_RESET = 5, MENU_SHARE = 6, 
			MENU_X_AUDIO = 7, MENU_X_LEVELS = 8,
			MENU_LEVEL1 = 9, MENU_LEVEL2 = 10, MENU_LEVEL3 = 15,
			MENU_LEVEL4 = 16, MENU_LEVEL5 = 17,MENU_LEVEL6 = 18,
			MENU_LEVEL7 = 19,MENU_LEVEL8 = 20,MENU_LEVEL9 = 21,MENU_LEVEL10 = 22,
			MENU_LEVEL11 = 23,MENU_LEVEL12 = 24,MENU_LEVEL13 = 25, 
			MENU_LEVEL14 = 30,MENU_LEVEL15 = 31,
			MENU_NEXT_LEVELS = 32, MENU_CLOSE_LOCKED_MSG=33,
			MENU_AUDIO_PLAY_SOUNG = 34, MENU_AUDIO_PLAY_PAUSE=35, MENU_X_RESET = 36, MENU_RESET_RESTORE = 37,
			MENU_RESET_RESET = 38, MENU_RESET_CONNECT = 39, MENU_X_TUTORIAL = 40, MENU_RESET_LOGOUT = 45,
			MENU_LEVELS_SWEET_SHOP=46,
			MENU_LEVELS_LIFE=47, 
			MENU_X_SWEET=49, MENU_SWEET_ITEM1 = 50, MENU_SWEET_ITEM2 = 51, MENU_SWEET_ITEM3 = 52,
			MENU_SWEET_ITEM4 = 53,
			MENU_SWEET_ITEM5 = 54,
			MENU_SWEET_ITEM6 = 55,
			MENU_PLAY_GAME = 60,
			MENU_X_MAGIC_OF_LIFE=70, MENU_X_MAGIC_CANDY_WAND=71,
			MENU_FB_BTN = 80,
			MENU_BUY_MAGIC_LIFE=85,
			MENU_BUY_MAGIC_CANDY_WAND=86;

	/**
	 * Counts finished jump animations; onAnimationFinished uses it to choose the next sprite
	 * sheet, and onAnimationStarted plays a sound only while it is 0.
	 */
	private int animationCount = 0;
	/**
	 * Stream of the last preview sound, -1 for none; onBackKeyPressed stops it only when it is
	 * above 0.
	 */
	int openStreamID = -1;
	/**
	 * Level chosen by startPlay and read by the first-play tutorial and its play button; -1 until
	 * a level is chosen, and showFirstTimeTutorialMenu does nothing while it is not positive.
	 */
	int selectedLevel = -1;
	public int livesTimerDateDifferenceInSeconds;
	/**
	 * Fade run on the pearls overlay at each page change, kept in a field so the running one can
	 * be unregistered before a fresh one starts.
	 */
	FadeInModifier inModifier = new FadeInModifier(1.0f);
	/**
	 * Fade of the most recently attached page background, shared by both background slots so
	 * updateLevelsBackground can cancel it on either slot before the next swap.
	 */
	FadeInModifier fIn;
	/**
	 * Countdown text on the level map, attached only while lives are below the cap; the
	 * CountDownTimer rewrites it every second.
	 */
	public Text livesTimer;
	CountDownTimer mTimer;
	private IMenuItem fbFriendsLight;
	private Sprite fbFriendsButton;
	Dialog alert; 
	private Boolean cantBuyLives = false;
	private Inventory inv = null;
	private SkuDetails sd = null;
	private Text iabMagicOfLifePrice, iabMagicCandyWandPrice;
	
	@Override
	public void createScene() {
		// Order matters: initSubMenu, reached through createMenuChildScene, reads the background's
		// width for panel positions, and createLevels builds its own sub-scenes before it places
		// the lives image and level buttons on them.
		createBackground();
		createMenuChildScene();
		createLevels();
		// Only with a network connection: an open Facebook session pushes game and profile data
		// and loads the friends list hidden (View.GONE) on the UI thread; with no session at all
		// only game data is pushed, and a session that exists but is not open does neither.
		if (((GameActivity)activity).isNetworkConnected()) {
			if (Session.getActiveSession() != null) {
				if (Session.getActiveSession().isOpened()) {
					updateRenbedorUserInfo();
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							((GameActivity) activity)
									.loadFriendsList(View.GONE);
						}
					});
				}
			} else {
				updateRenbedorUserGameInfo();
			}
		}
		// On a first launch, an extra-lives purchase found in the billing inventory raises the
		// lives cap; the first-launch flag is cleared and saved only when that purchase is found,
		// so the check repeats on later launches until it is.
		if (mApp.mFirstTimeLaunchingApp) {
			if (((GameActivity) activity).mInventory != null) {
				if (((GameActivity) activity).mInventory.hasPurchase("com.fenbevo.smashingcardssaga.extralives")) {
					increaseLivesToMaximum();
					mApp.mFirstTimeLaunchingApp = false;
					mApp.saveFirstTimeLaunchingApp();
				}
			}
		}
		// A life gifted by another player is offered in a non-cancelable dialog, built on the UI
		// thread because Android dialogs must be created there.
		if (((GameActivity)activity).gotLife) {
			
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							activity);
					builder.setMessage("You received a free life from: "+((GameActivity) activity).senderName+"!")
							.setCancelable(false)
							.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(
												final DialogInterface dialog,
												final int id) {
											// The life is added only below the cap; at the cap
											// nothing changes and gotLife stays set, so the dialog
											// comes up again the next time the scene is built.
											if (Integer.parseInt(mApp.mLives) < mApp.maxLives) {
												mApp.mLives = Integer.toString(Integer.parseInt(mApp.mLives) + 1);
												updateLivesImage();
												mApp.saveLives();
												((GameActivity) activity).updateRenbedorUserExtraFiels(User.getCurrentUser());
												((GameActivity) activity).gotLife = false;
											}
											
											dialog.dismiss();
										}
									});
					builder.create().show();
				}
			});
		}
	}
	
	/**
	 * Pushes both game progress and Facebook profile data onto User.getCurrentUser() through the
	 * activity; createScene calls it only while a Facebook session is open.
	 */
	public void updateRenbedorUserInfo() {
		User currentUser = User.getCurrentUser();
		((GameActivity) activity).updateRenbedorUserWithGameInfo(currentUser);
		((GameActivity) activity).updateRenbedorUserWithFacebookInfo(currentUser);
	}
	
	/**
	 * Pushes game progress alone, the path createScene takes when there is no Facebook session.
	 */
	public void updateRenbedorUserGameInfo() {
		User currentUser = User.getCurrentUser();
		((GameActivity) activity).updateRenbedorUserWithGameInfo(currentUser);
	}
	
	/**
	 * The root view belongs to the UI thread, so its visibility is changed through runOnUiThread
	 * rather than directly; dismissRoot does the reverse the same way.
	 */
	public void showRoot() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				((GameActivity)activity).mRoot.setVisibility(View.VISIBLE);
			}
		});
	}
	
	public void dismissRoot() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				((GameActivity)activity).mRoot.setVisibility(View.GONE);
			}
		});
	}
	
	public MainApplication getmApp() {
		return mApp;
	}

	/**
	 * Closes the topmost layer first: friends list, first-play tutorial, sweet shop, locked-level
	 * notice, level map, then the sound, reset and tutorial panels; only when none of them is
	 * showing does back finish the activity.
	 */
	@Override
	public void onBackKeyPressed() {
		// A running preview sound is stopped whatever else the back key does.
		if (openStreamID > 0) {
			mApp.stopMusicByStreamID(openStreamID);
			openStreamID = -1;
		}
		if (((GameActivity)activity).isFriendsListVisible()) {
			((GameActivity)activity).setFriendsListVisible(View.GONE);
		} else if (subFirstTimeTutorial.isVisible()) {
			dismissFirstTimeTutorialMenu();
		} else if (subLevelSweetShop.isVisible()) {
			dismissLevelSweetShopMenu();
		} else if (subLockedLevelMenuScene.isVisible()) {
			hideLockedLevelWindow();
		} else if (subLevelSelectMenu.isVisible()) {
			// On pages after the first, back on the level map does nothing; the map closes only
			// from page 0, while the on-screen back item steps one page back instead.
			if (mPageIndex == 0) {
				dismissLevelMenu();
			}
		} else if (subMenuSound.isVisible()) {
			dismissSoundMenu();
		} else if (subMenuReset.isVisible()) {
			dismissResetMenu();
		} else if (subMenuTutorial.isVisible()) {
			dismissTutorialMenu();
		}
		else {
			activity.finish();
		}
	}
	
	private void startDownload(String fileURL, String fullFileName) {

	}

	@Override
	public SceneManager.SceneType getSceneType() {
		return SceneManager.SceneType.SCENE_MENU;
	}

	/**
	 * The sprite is wrapped in a SpriteBackground so it is drawn behind every child of the scene,
	 * the menu scenes included.
	 */
	private void createBackground() {
		background = new Sprite(0, 0, resourcesManager.menu_background_region,
				vbom) {
			@Override
			protected void preDraw(GLState pGLState, Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				// Dithering is enabled before this sprite draws, which softens colour banding in
				// large gradients.
				pGLState.enableDither();
			}
		};
		background.setPosition(0, 0);
		setBackground(new SpriteBackground(background));
		logo = new Sprite(0, 0, resourcesManager.logo, vbom);
		logo.setScale(1.7f);
		// Centres the logo by its unscaled width; AndEngine scales about the sprite centre by
		// default, so the 1.7 scale spreads evenly on both sides and the logo stays centred.
		logo.setPosition(
				background.getWidth() / 2 - logo.getWidth() / 2, 120);
		attachChild(logo);
		
		float logoX = logo.getX();
		float diff = 30;
		// A 2.5 s loop of five 0.5 s moves on x only, with offsets 0 → −30 → +20 → −10 → +5 → 0: a
		// damped shake that ends where it began, so each loop restarts without a jump.
		LoopEntityModifier animLogo = new LoopEntityModifier(
				new SequenceEntityModifier(
						new MoveModifier(0.5f, logoX , logoX - diff,
								logo.getY(), logo.getY()),
						new MoveModifier(0.5f, logoX - diff , logoX + diff -10,
								logo.getY(), logo.getY()),
				        new MoveModifier(0.5f, logoX + diff -10, logoX - diff + 20,
								logo.getY(), logo.getY()),
						new MoveModifier(0.5f, logoX - diff + 20, logoX + 5,
								logo.getY(), logo.getY()),
						new MoveModifier(0.5f, logoX + 5, logoX, logo.getY(), logo.getY())));
		logo.registerEntityModifier(animLogo);
	}

	/**
	 * Builds the reset, tutorial and sound panels hidden; each is shown later by becoming
	 * menuChildScene's child scene. It reads background, so createBackground must have run first.
	 */
	private void initSubMenu() {
		resetMenu = new Sprite(0, 0, resourcesManager.reset_settings, vbom) {
			@Override
			protected void preDraw(GLState pGLState, Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			}
		};
		resetMenu.setScale(1.8f);
		resetMenu.setPosition(120, 220);
		x_reset = new ScaleMenuItemDecorator(new SpriteMenuItem(MENU_X_RESET,
				resourcesManager.x_audio_settings, vbom), 2.1f, 2);
		reset_restore = new ScaleMenuItemDecorator(new SpriteMenuItem(
				MENU_RESET_RESTORE, resourcesManager.reset_restore, vbom), 1.7f, 1.6f);
		reset_reset = new ScaleMenuItemDecorator(new SpriteMenuItem(
				MENU_RESET_RESET, resourcesManager.reset_reset, vbom), 1.7f, 1.6f);
		reset_connect  = new ScaleMenuItemDecorator(new SpriteMenuItem(MENU_RESET_CONNECT,	
				resourcesManager.facebook_region, vbom), 1.7f, 1.6f);
		reset_logout  = new ScaleMenuItemDecorator(new SpriteMenuItem(MENU_RESET_LOGOUT,	
				resourcesManager.facebook_region_logout, vbom), 1.7f, 1.6f);
		
		resetMenu.setScale(1.8f);
		resetMenu.setPosition(120, 220);
		subMenuReset = new MenuScene(camera);
		subMenuReset.setPosition(background.getWidth() / 2, 0);
		subMenuReset.attachChild(resetMenu);
		subMenuReset.buildAnimations();
		subMenuReset.setBackgroundEnabled(false);
		subMenuReset.addMenuItem(x_reset);
		subMenuReset.addMenuItem(reset_restore);
		subMenuReset.addMenuItem(reset_reset);
		
		
		// Exactly one of logout and connect is added, by the current session state;
		// onFacebookLogin and onfacebookLogout swap them later, which is why both get the same
		// position below.
		if (Session.getActiveSession() != null && Session.getActiveSession().isOpened()) {
			subMenuReset.addMenuItem(reset_logout);	
		} else {
			subMenuReset.addMenuItem(reset_connect);
		}
		
		

		x_reset.setPosition(910, 185);

		reset_restore.setPosition(330, 310);
		reset_reset.setPosition(330, 550);
		reset_connect.setPosition(330, 790);
		reset_logout.setPosition(330, 790);
		subMenuReset.setOnMenuItemClickListener(this);
		subMenuReset.setVisible(false);

		// The pager's background is registered on this scene rather than on the menu, so it
		// receives touches directly while the tutorial panel is open.
		tutorialMenu = new TutorialPager(resourcesManager,vbom);
		tutorialMenu.setPosition(100, background.getScaleCenterY());
		registerTouchArea(tutorialMenu.background);
		x_tutorial = new ScaleMenuItemDecorator(new SpriteMenuItem(
				MENU_X_TUTORIAL, resourcesManager.x_tutorial, vbom), 2.1f, 2);

		subMenuTutorial = new MenuScene(camera);
		subMenuTutorial.setPosition(0, 0);
		subMenuTutorial.attachChild(tutorialMenu);
		subMenuTutorial.buildAnimations();
		subMenuTutorial.setBackgroundEnabled(false);
		subMenuTutorial.addMenuItem(x_tutorial);

		x_tutorial.setPosition(1100, 330);

		subMenuTutorial.setOnMenuItemClickListener(this);
		subMenuTutorial.setVisible(false);

		soundMenu = new Sprite(0, 0, resourcesManager.audio_settings, vbom) {
			@Override
			protected void preDraw(GLState pGLState, Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			}
		};

		Slider backgroundMusicSlider = new Slider(resourcesManager.slider,
				resourcesManager.sliderThumb, vbom, SLIDER_BACKGROUND_AUDIO, mApp);
		backgroundMusicSlider.setPosition(200, 175);
		backgroundMusicSlider.setOnSliderValueChangeListener(this);
		soundMenu.attachChild(backgroundMusicSlider);
		// Slider thumbs are not menu items, so their touch areas go on this scene for drags to
		// reach them.
		registerTouchArea(backgroundMusicSlider.getmThumb());
		Slider soundEffectsSlider = new Slider(resourcesManager.slider,
				resourcesManager.sliderThumb, vbom, SLIDER_EFFECT_AUDIO, mApp);
		soundEffectsSlider.setPosition(200, 300);
		soundEffectsSlider.setOnSliderValueChangeListener(this);
		soundMenu.attachChild(soundEffectsSlider);
		registerTouchArea(soundEffectsSlider.getmThumb());
		// Binds each touch to the area that got its ACTION_DOWN, so a thumb keeps receiving moves
		// after the finger slides off it.
		setTouchAreaBindingOnActionDownEnabled(true);
		soundMenu.setScale(1.6f);
		soundMenu.setPosition(0, 180);

		x_audio = new ScaleMenuItemDecorator(new SpriteMenuItem(MENU_X_AUDIO,
				resourcesManager.x_audio_settings, vbom), 2.1f, 2);

		audio_play_soung = new ScaleMenuItemDecorator(new SpriteMenuItem(
				MENU_AUDIO_PLAY_SOUNG, resourcesManager.audio_play_soung, vbom),
				1.7f, 1.6f);
		audio_play_pause = new ScaleMenuItemDecorator(new SpriteMenuItem(
				MENU_AUDIO_PLAY_PAUSE, resourcesManager.audio_play_pause, vbom),
				1.7f, 1.6f);

		subMenuSound = new MenuScene(camera);
		subMenuSound.setPosition(background.getWidth() / 2, 0);
		subMenuSound.attachChild(soundMenu);
		subMenuSound.buildAnimations();
		subMenuSound.setBackgroundEnabled(false);
		subMenuSound.addMenuItem(x_audio);
		subMenuSound.addMenuItem(audio_play_soung);
		subMenuSound.addMenuItem(audio_play_pause);

		x_audio.setPosition(900, 115);

		audio_play_pause.setPosition(140, 620);
		audio_play_soung.setPosition(140, 780);

		subMenuSound.setOnMenuItemClickListener(this);
		subMenuSound.setVisible(false);
	}
	
	private void showFacebookFriendsBar() {
		fbFriendsButton.setVisible(true);
		fbFriendsLight.setVisible(true);
	}
	
	/**
	 * Slides the level map in from x 2400 to 480 in 0.3 s at a fixed y; dismissLevelMenu plays the
	 * same move in reverse.
	 */
	private void showlevelsMenu() {
		menuChildScene.setChildScene(subLevelSelectMenu);
		subLevelSelectMenu.setVisible(true);
		subLevelSelectMenu.registerEntityModifier(new MoveModifier(0.3f, 2400,
				480, background.getHeight() / 2 - 270,
				background.getHeight() / 2 - 270));
	}
	
	/**
	 * Slides the shop up by the background's full scaled height, then detaches and hides it in the
	 * finish listener; until then the shop still counts as open for click and back routing.
	 */
	private void dismissLevelSweetShopMenu() {
		subLevelSweetShop.registerEntityModifier(new MoveModifier(0.3f,
				(background.getWidth() / 2 - 460), (background.getWidth() / 2 - 460),
				0, -background.getHeightScaled(), new IEntityModifierListener() {

					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier,
							IEntity pItem) {
					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						subLevelSelectMenu.detachChild(subLevelSweetShop);
						subLevelSweetShop.setVisible(false);
					}
				}));
	}
	
	private void showLevelSweetShopMenu() {
		subLevelSelectMenu.setChildScene(subLevelSweetShop);
		subLevelSweetShop.setVisible(true);
		subLevelSweetShop.registerEntityModifier(new MoveModifier(0.3f,
				(background.getWidth() / 2 - 460), (background.getWidth() / 2 - 460),
				-soundMenu.getHeightScaled(), 0));
	}
	
	/**
	 * Slides the first-play tutorial up out of view, then drops the tutorial sprite and play
	 * button and unloads the tutorial texture atlas.
	 */
	private void dismissFirstTimeTutorialMenu() {
		subFirstTimeTutorial.registerEntityModifier(new MoveModifier(0.3f,
				(background.getWidth() / 2 - firstTimeTutorial.getWidth()/2),
				(background.getWidth() / 2 - firstTimeTutorial.getWidth()/2), 0,
				-background.getHeightScaled() - 250, new IEntityModifierListener() {

					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier,
							IEntity pItem) {
					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						subLevelSelectMenu.detachChild(subFirstTimeTutorial);
						subFirstTimeTutorial.setVisible(false);
						if (firstTimeTutorial != null) {
							firstTimeTutorial.detachSelf();
							firstTimeTutorial = null;
						}
						subFirstTimeTutorial.detachChild(playGame);
						// The atlas is unloaded only after the sprite that used it has been
						// detached above.
						resourcesManager.dTutorialTextureAtlas.unload();
					}
				}));
	}
	
	/**
	 * Immediate teardown used just before the game scene loads; unlike
	 * dismissFirstTimeTutorialMenu it has no slide and leaves the atlas loaded.
	 */
	private void removeFirstTimeTutorialMenu() {
		subLevelSelectMenu.detachChild(subFirstTimeTutorial);
		subFirstTimeTutorial.setVisible(false);
		if (firstTimeTutorial != null) {
			firstTimeTutorial.detachSelf();
			firstTimeTutorial = null;
		}
		subFirstTimeTutorial.detachChild(playGame);
	}
	
	/**
	 * Rebuilds the tutorial for selectedLevel each time: any old sprite and play button are
	 * removed, a sprite is made from the texture resourcesManager returns for that level, and a
	 * new play button (MENU_PLAY_GAME) is added before the scene drops in from above.
	 */
	private void showFirstTimeTutorialMenu() {
		if (selectedLevel > 0) {
			if (firstTimeTutorial != null) {
	            firstTimeTutorial.detachSelf();
	            firstTimeTutorial = null;
	        }    
			if (playGame != null) {
	         playGame.detachSelf();
	         playGame = null;
			}
			firstTimeTutorial = new Sprite(0, 0, resourcesManager.loadTutorialBylevelNumber(selectedLevel), vbom);
			if (firstTimeTutorial != null) {
				firstTimeTutorial.setPosition(0, 260);
				firstTimeTutorial.setScale(1.8f);
				subFirstTimeTutorial.attachChild(firstTimeTutorial);
			}
			
			// A fresh play button each time, since the old one was detached and nulled above.
			playGame = new ScaleMenuItemDecorator(new SpriteMenuItem(MENU_PLAY_GAME,
					resourcesManager.play_region, vbom), 1.1f, 1);
			playGame.setPosition(1000, 20);
			subFirstTimeTutorial.addMenuItem(playGame);
			subLevelSelectMenu.setChildScene(subFirstTimeTutorial);
			subFirstTimeTutorial.setVisible(true);
			// x centres the tutorial by its unscaled width; y runs from above the screen (the
			// sound panel's scaled height plus 250) down to 0.
			subFirstTimeTutorial.registerEntityModifier(new MoveModifier(0.3f,
					(background.getWidth() / 2 - firstTimeTutorial.getWidth()/2),
					(background.getWidth() / 2 - firstTimeTutorial.getWidth()/2),
					-soundMenu.getHeightScaled()- 250, 0));
		}
	}
	
	/**
	 * Reverse of showlevelsMenu; the map is detached and hidden only after the slide, so it stays
	 * the routing target until then.
	 */
	private void dismissLevelMenu() {
		subLevelSelectMenu.registerEntityModifier(new MoveModifier(0.3f, 480,
				2400, background.getHeight() / 2 - 270,
				background.getHeight() / 2 - 270,
				new IEntityModifierListener() {

					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier,
							IEntity pItem) {
					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						menuChildScene.detachChild(subLevelSelectMenu);
						subLevelSelectMenu.setVisible(false);
					}
				}));
	}
	
	/**
	 * Centres the panel by its unscaled width and drops it from one scaled panel height above the
	 * screen to y 0 in 0.3 s.
	 */
	private void showSoundMenu() {
		menuChildScene.setChildScene(subMenuSound);
		subMenuSound.setVisible(true);
		subMenuSound.registerEntityModifier(new MoveModifier(0.3f, (background.getWidth() / 2 - soundMenu.getWidth()/2),
				(background.getWidth() / 2 - soundMenu.getWidth()/2),
				-soundMenu.getHeightScaled(), 0));
	}
	
	/**
	 * Same drop as the sound panel but 110 px further left, the x dismissResetMenu also uses, so
	 * the panel leaves where it came in.
	 */
	private void showResetMenu() {
		menuChildScene.setChildScene(subMenuReset);
		subMenuReset.setVisible(true);
		subMenuReset.registerEntityModifier(new MoveModifier(0.3f, (background.getWidth() / 2 - resetMenu.getWidth()/2) - 110,
				(background.getWidth() / 2 - resetMenu.getWidth()/2- 110),
				-soundMenu.getHeightScaled(), 0));
	}
	
	/**
	 * The tutorial panel rests at y −270 when open and comes down from a full background height
	 * above that.
	 */
	private void showTutorialMenu() {
		menuChildScene.setChildScene(subMenuTutorial);
		subMenuTutorial.setVisible(true);
		subMenuTutorial.registerEntityModifier(new MoveModifier(0.3f,
				475 - 10, 475 - 10,
				-background.getHeightScaled() - 270, -270));
	}
	
	private void dismissTutorialMenu() {
		subMenuTutorial.registerEntityModifier(new MoveModifier(0.3f,
				475 - 10, 475 - 10, -270,
				-background.getHeightScaled() - 270,
				new IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier,
							IEntity pItem) {
					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						menuChildScene.detachChild(subMenuTutorial);
						subMenuTutorial.setVisible(false);
					}
				}));
	}
	
	/**
	 * Background music is stopped if playing, then the panel slides up and is detached and hidden
	 * when the slide ends.
	 */
	private void dismissSoundMenu() {
		if (mApp.isBackgroundMusicPlaying()) {
			mApp.stopBackgroundMusic();
		}
		subMenuSound.registerEntityModifier(new MoveModifier(0.3f,
				(background.getWidth() / 2 - soundMenu.getWidth()/2), (background.getWidth() / 2 - soundMenu.getWidth()/2),
				0, -soundMenu.getHeightScaled(),
				new IEntityModifierListener() {

					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier,
							IEntity pItem) {
					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						menuChildScene.detachChild(subMenuSound);
						subMenuSound.setVisible(false);
					}
				}));
	}
	
	private void dismissResetMenu() {
		if (mApp.isBackgroundMusicPlaying()) {
			mApp.stopBackgroundMusic();
		}
		subMenuReset.registerEntityModifier(new MoveModifier(0.3f,
				(background.getWidth() / 2 - resetMenu.getWidth()/2) - 110,
				(background.getWidth() / 2 - resetMenu.getWidth()/2) - 110,
				0, -resetMenu.getHeightScaled(),
				new IEntityModifierListener() {

					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier,
							IEntity pItem) {
					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						menuChildScene.detachChild(subMenuReset);
						subMenuReset.setVisible(false);
					}
				}));
	}
	
	/**
	 * Builds the 15 level buttons of page mPageIndex and, when this page holds the next unplayed
	 * level, lays a pulsing button over that slot. Touch areas are cleared first, so the shared
	 * controls are registered again after the buttons.
	 */
	private void initLevelButtons() {
		// Levels shown on earlier pages; e.g. page 2 starts at level 31.
		int levelsBeforePage = mPageIndex * 15;
		// Drops every touch area of the level map, including those of the previous build's
		// buttons, which setLevelButtons only detached.
		subLevelSelectMenu.clearTouchAreas();
		// Each button takes texture region 0 when its level number is above the last completed
		// level and region 1 otherwise; e.g. on page 1 with 17 completed, levels 16 and 17 get
		// region 1 and levels 18 to 30 region 0. The label is the number plus a space.
		levels_level1 = new ScaleMenuItemDecorator(new AnimatedTextButtonSpriteMenuItem(MENU_LEVEL1,
				Integer.parseInt(mApp.mLastLevelCompleted) < levelsBeforePage + 1 ?  resourcesManager.levelsButton.getTextureRegion(0) : resourcesManager.levelsButton.getTextureRegion(1) , vbom,(levelsBeforePage  +1) +" ", resourcesManager.fontLevels) , 1.8f, 1.6f);
		levels_level1.setPosition(-249,350);
		subLevelSelectMenu.addMenuItem(levels_level1);
		
		levels_level2 = new ScaleMenuItemDecorator(new AnimatedTextButtonSpriteMenuItem(MENU_LEVEL2, 
				Integer.parseInt(mApp.mLastLevelCompleted) < levelsBeforePage + 2 ?  resourcesManager.levelsButton.getTextureRegion(0) : resourcesManager.levelsButton.getTextureRegion(1) , vbom,(levelsBeforePage + 2) +" ", resourcesManager.fontLevels)   ,  1.8f, 1.6f);
		levels_level2.setPosition(-30,500);
	    subLevelSelectMenu.addMenuItem(levels_level2);
	    
	    levels_level3 = new ScaleMenuItemDecorator(  new AnimatedTextButtonSpriteMenuItem(MENU_LEVEL3, 
	    		Integer.parseInt(mApp.mLastLevelCompleted) < levelsBeforePage + 3 ?  resourcesManager.levelsButton.getTextureRegion(0) : resourcesManager.levelsButton.getTextureRegion(1) , vbom,(levelsBeforePage + 3) +" ", resourcesManager.fontLevels),  1.8f, 1.6f);
	    levels_level3.setPosition(200, 440);
	    subLevelSelectMenu.addMenuItem(levels_level3);
	    
	    levels_level4 = new ScaleMenuItemDecorator(   new AnimatedTextButtonSpriteMenuItem(MENU_LEVEL4, 
	    		Integer.parseInt(mApp.mLastLevelCompleted) < levelsBeforePage + 4 ?  resourcesManager.levelsButton.getTextureRegion(0) : resourcesManager.levelsButton.getTextureRegion(1) , vbom,(levelsBeforePage + 4) +" ", resourcesManager.fontLevels) , 1.8f, 1.6f);
	    levels_level4.setPosition(200, 270);
	    subLevelSelectMenu.addMenuItem(levels_level4);
	    
	    levels_level5 = new ScaleMenuItemDecorator( new AnimatedTextButtonSpriteMenuItem(MENU_LEVEL5, 
	    		Integer.parseInt(mApp.mLastLevelCompleted) < levelsBeforePage + 5 ?  resourcesManager.levelsButton.getTextureRegion(0) : resourcesManager.levelsButton.getTextureRegion(1) , vbom,(levelsBeforePage + 5) +" ", resourcesManager.fontLevels),  1.8f, 1.6f);
	    levels_level5.setPosition(90, 105);
	    subLevelSelectMenu.addMenuItem(levels_level5);
	    
	    levels_level6 = new ScaleMenuItemDecorator(   new AnimatedTextButtonSpriteMenuItem(MENU_LEVEL6, 
	    		Integer.parseInt(mApp.mLastLevelCompleted) < levelsBeforePage + 6 ?  resourcesManager.levelsButton.getTextureRegion(0) : resourcesManager.levelsButton.getTextureRegion(1) , vbom,(levelsBeforePage + 6) +" ", resourcesManager.fontLevels), 1.8f, 1.6f);
	    levels_level6.setPosition(105, -70);
	    subLevelSelectMenu.addMenuItem(levels_level6);
	    
	    levels_level7 = new ScaleMenuItemDecorator(   new AnimatedTextButtonSpriteMenuItem(MENU_LEVEL7, 
	    		Integer.parseInt(mApp.mLastLevelCompleted) < levelsBeforePage + 7 ?  resourcesManager.levelsButton.getTextureRegion(0) : resourcesManager.levelsButton.getTextureRegion(1) , vbom,(levelsBeforePage + 7) +" ", resourcesManager.fontLevels),  1.8f, 1.6f);
	    levels_level7.setPosition(330, -190);
	    subLevelSelectMenu.addMenuItem(levels_level7);
	    
	    levels_level8 = new ScaleMenuItemDecorator(    new AnimatedTextButtonSpriteMenuItem(MENU_LEVEL8, 
	    		Integer.parseInt(mApp.mLastLevelCompleted) < levelsBeforePage + 8 ?  resourcesManager.levelsButton.getTextureRegion(0) : resourcesManager.levelsButton.getTextureRegion(1) , vbom,(levelsBeforePage + 8) +" ", resourcesManager.fontLevels) ,  1.8f, 1.6f);
	    levels_level8.setPosition(580, -150);
	    subLevelSelectMenu.addMenuItem(levels_level8);
	    
	    levels_level9 = new ScaleMenuItemDecorator(    new AnimatedTextButtonSpriteMenuItem(MENU_LEVEL9, 
	    		Integer.parseInt(mApp.mLastLevelCompleted) < levelsBeforePage + 9 ?  resourcesManager.levelsButton.getTextureRegion(0) : resourcesManager.levelsButton.getTextureRegion(1) , vbom,(levelsBeforePage + 9) +" ", resourcesManager.fontLevels) ,  1.8f, 1.6f);
	    levels_level9.setPosition(720, 40);
	    subLevelSelectMenu.addMenuItem(levels_level9);
	    
	    levels_level10 = new ScaleMenuItemDecorator(     new AnimatedTextButtonSpriteMenuItem(MENU_LEVEL10, 
	    		Integer.parseInt(mApp.mLastLevelCompleted) < levelsBeforePage + 10 ?  resourcesManager.levelsButton.getTextureRegion(0) : resourcesManager.levelsButton.getTextureRegion(1) , vbom,(levelsBeforePage + 10) +" ", resourcesManager.fontLevels)  ,  1.8f, 1.6f);
	    levels_level10.setPosition(650, 230);
	    subLevelSelectMenu.addMenuItem(levels_level10);
	    
	    levels_level11 = new ScaleMenuItemDecorator(    new AnimatedTextButtonSpriteMenuItem(MENU_LEVEL11, 
	    		Integer.parseInt(mApp.mLastLevelCompleted) < levelsBeforePage + 11 ?  resourcesManager.levelsButton.getTextureRegion(0) : resourcesManager.levelsButton.getTextureRegion(1) , vbom,(levelsBeforePage + 11) +" ", resourcesManager.fontLevels) ,  1.8f, 1.6f);
	    levels_level11.setPosition(670, 420);
	    subLevelSelectMenu.addMenuItem(levels_level11);
	    
	    levels_level12 = new ScaleMenuItemDecorator(   new AnimatedTextButtonSpriteMenuItem(MENU_LEVEL12, 
	    		Integer.parseInt(mApp.mLastLevelCompleted) < levelsBeforePage + 12 ?  resourcesManager.levelsButton.getTextureRegion(0) : resourcesManager.levelsButton.getTextureRegion(1) , vbom,(levelsBeforePage + 12) +" ", resourcesManager.fontLevels)  ,  1.8f, 1.6f);
	    levels_level12.setPosition(860, 530);
	    subLevelSelectMenu.addMenuItem(levels_level12);
	    
	    levels_level13 = new ScaleMenuItemDecorator( new AnimatedTextButtonSpriteMenuItem(MENU_LEVEL13, 
	    		Integer.parseInt(mApp.mLastLevelCompleted) < levelsBeforePage + 13 ?  resourcesManager.levelsButton.getTextureRegion(0) : resourcesManager.levelsButton.getTextureRegion(1) , vbom,(levelsBeforePage + 13) +" ", resourcesManager.fontLevels)  , 1.8f, 1.6f);
	    levels_level13.setPosition(1110, 535);
	    subLevelSelectMenu.addMenuItem(levels_level13);
	    
	    levels_level14 = new ScaleMenuItemDecorator(    new AnimatedTextButtonSpriteMenuItem(MENU_LEVEL14, 
	    		Integer.parseInt(mApp.mLastLevelCompleted) < levelsBeforePage + 14 ?  resourcesManager.levelsButton.getTextureRegion(0) : resourcesManager.levelsButton.getTextureRegion(1) , vbom,(levelsBeforePage + 14) +" ", resourcesManager.fontLevels) ,  1.8f, 1.6f);
	    levels_level14.setPosition(1250, 405);
	    subLevelSelectMenu.addMenuItem(levels_level14);
	    
	    levels_level15= new ScaleMenuItemDecorator(      new AnimatedTextButtonSpriteMenuItem(MENU_LEVEL15, 
	    		Integer.parseInt(mApp.mLastLevelCompleted) < levelsBeforePage + 15 ?  resourcesManager.levelsButton.getTextureRegion(0) : resourcesManager.levelsButton.getTextureRegion(1) , vbom, (levelsBeforePage + 15) +" ", resourcesManager.fontLevels)   , 1.8f, 1.6f);
	    levels_level15.setPosition(1190, 215);
	    subLevelSelectMenu.addMenuItem(levels_level15);

	    // Shop, lives, page arrows and friends light are registered again, since the clear above
	    // removed their touch areas.
	    subLevelSelectMenu.registerTouchArea(levels_sweet_shop);
	    subLevelSelectMenu.registerTouchArea(levels_life);
	    subLevelSelectMenu.registerTouchArea(levels_back);
	    subLevelSelectMenu.registerTouchArea(levels_next);
	    subLevelSelectMenu.registerTouchArea(fbFriendsLight);
	    subLevelSelectMenu.setVisible(false);           
	    subLevelSelectMenu.setVisible(true); 
	    
	    // Only the page holding level last+1 gets the highlight: with 17 completed, 17 / 15 = 1
	    // picks page 1 and 17 % 15 + 1 = 3 picks slot 3, level 18. The slot is always 1 to 15, so
	    // the default case never matches.
	    if (mPageIndex == Integer.parseInt(mApp.mLastLevelCompleted) / 15) {
	    	selectedItem = null;
	    	int tempLevelNumber = (Integer.parseInt(mApp.mLastLevelCompleted) % 15) + 1;
	    	switch (tempLevelNumber) {
				case 1:
					selectedItem = levels_level1;
					break;
				case 2:
					selectedItem = levels_level2;
					break;
				case 3:
					selectedItem = levels_level3;
					break;
				case 4:
					selectedItem = levels_level4;
					break;
				case 5:
					selectedItem = levels_level5;
					break;
				case 6:
					selectedItem = levels_level6;
					break;
				case 7:
					selectedItem = levels_level7;
					break;
				case 8:
					selectedItem = levels_level8;
					break;
				case 9:
					selectedItem = levels_level9;
					break;
				case 10:
					selectedItem = levels_level10;
					break;
				case 11:
					selectedItem = levels_level11;
					break;
				case 12:
					selectedItem = levels_level12;
					break;
				case 13:
					selectedItem = levels_level13;
					break;
				case 14:
					selectedItem = levels_level14;
					break;
				case 15:
					selectedItem = levels_level15;
					break;
				default:
					break;
				}
	    		if (selectedItem != null) {
	    		 
	    			// The regular item is detached so only the animated replacement is seen at
	    			// that spot.
	    			subLevelSelectMenu.detachChild(selectedItem);
	    			
			        // Sized from frame 0 of the level button texture and labelled with last+1, the
			        // level this button starts.
			        nextLevelToPlayButton = new AnimatedSpriteTextButton(resourcesManager.levelsButton.getTextureRegion(0).getWidth(),
			    					resourcesManager.levelsButton.getTextureRegion(0).getHeight(), 
			    					resourcesManager.levelsButton, vbom,((Integer.parseInt(mApp.mLastLevelCompleted)) + 1) +" ", resourcesManager.fontLevels) {
			        	
			        	@Override
						public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
								final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
							
			        		// Only the finger's lift counts, so one tap (down, moves, up) starts the level once.
			        		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP && !subLevelSweetShop.isVisible()) {
			        			// An open friends list takes the tap only to close it, on the UI
			        			// thread, and the level does not start.
			        			if (((GameActivity)activity).isFriendsListVisible()) {
									activity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											((GameActivity)activity).setFriendsListVisible(View.GONE);
										}
									});
									return true;
								}
								// The level is rebuilt from the slot: with 17 completed on page 1,
								// 17 % 15 + 1 + 15 = 18, the same as last+1.
								startPlay(((Integer.parseInt(mApp.mLastLevelCompleted)) % 15) + 1 + levelsBeforePage);
			        		}
			        		return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			        	}
			        	
			        };
			        
			        // Registered on this scene rather than on the level map, so the map's
			        // clearTouchAreas leaves it alone; setLevelButtons unregisters it instead.
			        registerTouchArea(nextLevelToPlayButton);
			        
			        // Takes the slot's position and the level items' 1.6 scale; each frame of its
			        // animation then shows for 1500 ms, and the loop below pulses scale 1.6 → 1.8
			        // → 1.6 and rests 0.5 s, 1.5 s per cycle.
			        nextLevelToPlayButton.setPosition(selectedItem.getX(),selectedItem.getY());
			        nextLevelToPlayButton.setScale(1.6f);
			        
			        nextLevelToPlayButton.animate(1500);
	    	
			        LoopEntityModifier scaleInOutModifier = new LoopEntityModifier(new SequenceEntityModifier(		
				 			
							new ScaleModifier(0.5f, 1.6f, 1.8f), 
							new ScaleModifier(0.5f, 1.8f, 1.6f),
							new DelayModifier(0.5f)
							 ));
			        
			        nextLevelToPlayButton.registerEntityModifier(scaleInOutModifier);
			        
			        subLevelSelectMenu.attachChild(nextLevelToPlayButton);
	    		 }
	    }	
	}
	
	/**
	 * Tears down the current page's buttons and the highlight with its scene-level touch area,
	 * then rebuilds them for mPageIndex; runs on every page change, reset and refresh.
	 */
	public void setLevelButtons() {
		if (nextLevelToPlayButton != null) {
			unregisterTouchArea(nextLevelToPlayButton);
			subLevelSelectMenu.detachChild(nextLevelToPlayButton);
			nextLevelToPlayButton = null;
		}
		subLevelSelectMenu.detachChild(levels_level1);
		subLevelSelectMenu.detachChild(levels_level2);
		subLevelSelectMenu.detachChild(levels_level3);
		subLevelSelectMenu.detachChild(levels_level4);
		subLevelSelectMenu.detachChild(levels_level5);
		subLevelSelectMenu.detachChild(levels_level6);
		subLevelSelectMenu.detachChild(levels_level7);
		subLevelSelectMenu.detachChild(levels_level8);
		subLevelSelectMenu.detachChild(levels_level9);
		subLevelSelectMenu.detachChild(levels_level10);
		subLevelSelectMenu.detachChild(levels_level11);
		subLevelSelectMenu.detachChild(levels_level12);
		subLevelSelectMenu.detachChild(levels_level13);
		subLevelSelectMenu.detachChild(levels_level14);
		subLevelSelectMenu.detachChild(levels_level15);
		subLevelSelectMenu.detachChild(selectedItem);
		
		initLevelButtons();
	}
	
	/**
	 * Builds the root overlay: play, the optional Facebook button, the hub with its four radial
	 * buttons, and the creature sprite; it also calls initSubMenu so the panels exist before any
	 * click arrives.
	 */
	private void createMenuChildScene() {
		menuChildScene = new MenuScene(camera);
		menuChildScene.setPosition(0, 0);
		final IMenuItem playMenuItem = new SpriteMenuItem(MENU_PLAY,resourcesManager.play_region, vbom);
		facebookMenuItem = new ScaleMenuItemDecorator(new SpriteMenuItem(MENU_FACEBOOK, 	
				resourcesManager.facebook_region, vbom), 1.8f, 1.6f);
		instruction_interface_main_MenuItem = new ScaleMenuItemDecorator(new SpriteMenuItem(MENU_INSTRUCTION_INTERFACE,	
				resourcesManager.instruction_interface_main_region, vbom), 1.9f, 1.8f);
		creature = new Sprite(120, 500, resourcesManager.creature, vbom);
		creature.setScale(1.5f);
		sound_MenuItem = new ScaleMenuItemDecorator(new SpriteMenuItem(MENU_SOUND,
				resourcesManager.radial_button_sound, vbom), 1.8f, 1.6f);
		sound_MenuItem.setScale(1.6f);
		
		tutorial_MenuItem = new ScaleMenuItemDecorator(new SpriteMenuItem(MENU_TUTORIAL,
				resourcesManager.radial_button_tutorial, vbom), 1.8f, 1.6f);
		tutorial_MenuItem.setScale(1.6f);
		reset_MenuItem = new ScaleMenuItemDecorator(new SpriteMenuItem(MENU_RESET,
				resourcesManager.radial_button_reset, vbom), 1.8f, 1.6f);
		reset_MenuItem.setScale(1.6f);
		share_MenuItem = new ScaleMenuItemDecorator(new SpriteMenuItem(MENU_SHARE,
				resourcesManager.radial_button_share, vbom), 1.8f, 1.6f);
		share_MenuItem.setScale(1.6f);

		menuChildScene.addMenuItem(playMenuItem);
		// The Facebook button is added only when there is no session or it is closed;
		// onFacebookLogin and onfacebookLogout add or remove it later.
		if (Session.getActiveSession() == null ||
		    Session.getActiveSession().isClosed()) {
		    menuChildScene.addMenuItem(facebookMenuItem);
		}
		menuChildScene.addMenuItem(sound_MenuItem);
		menuChildScene.addMenuItem(tutorial_MenuItem);
		menuChildScene.addMenuItem(reset_MenuItem);
		menuChildScene.addMenuItem(share_MenuItem);
		menuChildScene.attachChild(creature);
		menuChildScene.addMenuItem(instruction_interface_main_MenuItem);
		initSubMenu();
		menuChildScene.buildAnimations();
		menuChildScene.setBackgroundEnabled(false);
		playMenuItem.setScale(1.2f);
		facebookMenuItem.setScale(1.6f);
		instruction_interface_main_MenuItem.setScale(1.8f);
		instruction_interface_main_MenuItem.setPosition(80, 80);
		// initRadial runs after the hub is added because it reads the hub's width for the fan
		// centre; it hides the four radial buttons until openRadial.
		initRadial();
		// Play is centred on the camera by its unscaled width, 750 px down.
		playMenuItem.setPosition(camera.getWidth() / 2
				- playMenuItem.getWidth() / 2, 750);
		facebookMenuItem.setPosition(960 - facebookMenuItem.getWidth() / 2, 950);
		
		menuChildScene.setOnMenuItemClickListener(this);

		setChildScene(menuChildScene);

		// Play pulses only in x, 1.8 ↔ 2, with y held at 2 and 1.2 s per half; once running this
		// overrides the 1.2 scale set above.
		float scaleX = 1.8f;
		float scaleY = 2;
		LoopEntityModifier scaleModifier1 = new LoopEntityModifier(
				new SequenceEntityModifier(
						new ScaleModifier(1.2F, scaleX, scaleY,
								scaleY, scaleY),
						new ScaleModifier(1.2F, scaleY, scaleX,
								scaleY, scaleY)));
		playMenuItem.registerEntityModifier(scaleModifier1);
	}
	
	/**
	 * Builds the level map and every overlay that hangs from it: sweet shop, both purchase
	 * windows, locked-level notice, first-play tutorial, lives timer text and friends bar. mApp's
	 * lives and level strings must parse as integers, or Integer.parseInt throws here.
	 */
	public void createLevels() {
		levelsBackground = new Sprite(0, 0, resourcesManager.creature,
				vbom);
		
		levelsBackground.setPosition(
				 0,  0);
		
		subLevelSelectMenu = new MenuScene(camera);
		subLevelSelectMenu.setPosition(0,0);
		subLevelSelectMenu.attachChild(levelsBackground);
		
		subLevelSelectMenu.buildAnimations();
		subLevelSelectMenu.setBackgroundEnabled(false);
		subLevelSelectMenu.setOnMenuItemClickListener(this);
		
		levels_back = new ScaleMenuItemDecorator(new SpriteMenuItem(MENU_X_LEVELS,
				resourcesManager.levels_back_button, vbom), 2.1f, 2);
		levels_back.setPosition(-400, 675);
		subLevelSelectMenu.addMenuItem(levels_back);
		
		levels_next = new ScaleMenuItemDecorator(new SpriteMenuItem(MENU_NEXT_LEVELS,
				resourcesManager.levels_next, vbom), 2.1f, 2);
		levels_next.setPosition(1320, 675);
		subLevelSelectMenu.addMenuItem(levels_next);
		
		// Sweet shop pulse: x 1.6 ↔ 1.7 with y fixed at 1.6, 1.2 s each way.
		float scaleX = 1.7f;
		float scaleY = 1.6f;
		LoopEntityModifier scaleModifier1 = new LoopEntityModifier(
				new SequenceEntityModifier(
						new ScaleModifier(1.2F, scaleY, scaleX,
								scaleY, scaleY),
						new ScaleModifier(1.2F, scaleX, scaleY,
								scaleY, scaleY)));
		
		levels_sweet_shop = new ScaleMenuItemDecorator(new SpriteMenuItem(MENU_LEVELS_SWEET_SHOP,
				resourcesManager.levels_sweet_shop, vbom), 1.7f, 1.6f);
		levels_sweet_shop.setPosition(-400, -220);
		subLevelSelectMenu.addMenuItem(levels_sweet_shop);
		levels_sweet_shop.registerEntityModifier(scaleModifier1);
		
		// updateLivesImage creates levels_life, so it must run before the pulse is registered on
		// it and before setLevelButtons registers its touch area.
		updateLivesImage();
		
		levels_life.registerEntityModifier(scaleModifier1);
	
	  setLevelButtons();
	
	  // The pearls sit on top of the page background; updateLevelsBackground re-attaches them
	  // after each new page so they are drawn last.
	  levelsPearls = new Sprite(0,0,resourcesManager.levels_pearls,vbom);
	  levelsPearls.setScale(1.7f);
	  levelsPearls.setPosition(-80,-75);
	  levelsBackground.attachChild(levelsPearls);
	  levelsTicket = new Sprite(0,0,resourcesManager.levels_ticket1,vbom);
	  levelsTicket.setScale(0.85f);
	  levelsTicket.setPosition(755,5);
	  
	  subLevelSelectMenu.setVisible(false); 
	  
	  Sprite sweetBackground = new Sprite(0,0,resourcesManager.sweet_shop_background,vbom);
	  sweetBackground.setPosition(0, 240);
	  sweetBackground.setScale(1.8f);
	  subLevelSweetShop = new MenuScene(camera);
	  subLevelSweetShop.setPosition(0,0);
	  subLevelSweetShop.attachChild(sweetBackground);
	  subLevelSweetShop.buildAnimations(); 
	  subLevelSweetShop.setBackgroundEnabled(false);
	  subLevelSweetShop.setOnMenuItemClickListener(this);
	  
	  x_sweet = new ScaleMenuItemDecorator(new SpriteMenuItem(MENU_X_SWEET, resourcesManager.x_tutorial, vbom), 2.1f, 2);
	  x_sweet.setPosition(920, 310);
	  subLevelSweetShop.addMenuItem(x_sweet);
	  
	  sweet_item1 = new ScaleMenuItemDecorator(new SpriteMenuItem(MENU_SWEET_ITEM1, 		
				resourcesManager.sweet_shop_card1, vbom), 1.8f, 1.8f);
	  sweet_item1.setPosition(0, 550);
	  subLevelSweetShop.addMenuItem(sweet_item1);
	  
	  sweet_item2 = new ScaleMenuItemDecorator(new SpriteMenuItem(MENU_SWEET_ITEM2, 		
				resourcesManager.sweet_shop_card2, vbom), 1.8f, 1.8f);
	  sweet_item2.setPosition(395, 550);
	  subLevelSweetShop.addMenuItem(sweet_item2);
	  
	  sweet_item3 = new ScaleMenuItemDecorator(new SpriteMenuItem(MENU_SWEET_ITEM3, 		
				resourcesManager.sweet_shop_coming_soon, vbom), 1.8f, 1.8f);
	  sweet_item3.setPosition(795, 550);
	  
	  subLevelSweetShop.addMenuItem(sweet_item3);
	  
	  subLevelSweetShop.setVisible(false);
	  
		subMagicOfLifeMenuScene = new MenuScene(camera);
		subMagicOfLifeMenuScene.setVisible(false);
		subMagicOfLifeMenuScene.setBackgroundEnabled(false);
		
		magicOfLifeBackground = new Sprite(0, 0, resourcesManager.shopLife, vbom);
		magicOfLifeBackground.setScale(1.8f);
		subMagicOfLifeMenuScene.attachChild(magicOfLifeBackground);
		
		x_magicOfLife = new ScaleMenuItemDecorator(new SpriteMenuItem(MENU_X_MAGIC_OF_LIFE,
				resourcesManager.x_audio_settings, vbom), 2.1f, 2);
		
		x_magicOfLife.setPosition(790, -140);
		subMagicOfLifeMenuScene.addMenuItem(x_magicOfLife);
		
		subMagicOfLifeMenuScene.setOnMenuItemClickListener(this);
		
		shopButtonMagicLife = new ScaleMenuItemDecorator(new SpriteMenuItem(MENU_BUY_MAGIC_LIFE,
				resourcesManager.shopButton, vbom), 2.0f, 2);
		shopButtonMagicLife.setPosition(250, 520);
		subMagicOfLifeMenuScene.addMenuItem(shopButtonMagicLife);
		
		// Matches increaseLivesToMaximum, which sets maxLives to 8 and adds 3 lives.
		Text extraLivesDescription = new Text(-150, 260, resourcesManager.fontLivesTimer, "This magic increases lives permanently\nfrom 5 to 8", vbom);
		subMagicOfLifeMenuScene.attachChild(extraLivesDescription);
		
		subMagicCandyWandMenuScene = new MenuScene(camera);
		subMagicCandyWandMenuScene.setVisible(false);
		subMagicCandyWandMenuScene.setBackgroundEnabled(false);
		
		magicCandyWandBackground = new Sprite(0, 0, resourcesManager.shopMagicWand, vbom);
		magicCandyWandBackground.setScale(1.8f);
		subMagicCandyWandMenuScene.attachChild(magicCandyWandBackground);
		
		x_magicCandyWand = new ScaleMenuItemDecorator(new SpriteMenuItem(MENU_X_MAGIC_CANDY_WAND,
				resourcesManager.x_audio_settings, vbom), 2.1f, 2);
		
		x_magicCandyWand.setPosition(800, -140);
		subMagicCandyWandMenuScene.addMenuItem(x_magicCandyWand);
		
		subMagicCandyWandMenuScene.setOnMenuItemClickListener(this);
		
		shopButtonMagicCandyWand = new ScaleMenuItemDecorator(new SpriteMenuItem(MENU_BUY_MAGIC_CANDY_WAND,
				resourcesManager.shopButton, vbom), 2.0f, 2);
		shopButtonMagicCandyWand.setPosition(250, 520);
		subMagicCandyWandMenuScene.addMenuItem(shopButtonMagicCandyWand);
		
		// The 200 is the Text's character capacity, leaving room beyond this message.
		Text candyWandDescription = new Text(-240, 260, resourcesManager.fontLivesTimer, "Candy Wand includes 5 extra steps, 45 seconds\n extra time and 1 Magic Of Expose", 200, vbom);
		subMagicCandyWandMenuScene.attachChild(candyWandDescription);
		
	  subFirstTimeTutorial = new MenuScene(camera);	
	  subFirstTimeTutorial.setPosition(0, 0);
	  
	  subLockedLevelMenuScene = new MenuScene(camera);	
	  subLockedLevelMenuScene.setPosition(0, 0);
	  subLockedLevelMenuScene.setOnMenuItemClickListener(this);
	  subLockedLevelMenuScene.setBackgroundEnabled(false);
	  lockedLevelFrame = new Sprite(0,0,resourcesManager.lockedLevelFrame, vbom);
	  messageOkButton = new ScaleMenuItemDecorator(new SpriteMenuItem(MENU_CLOSE_LOCKED_MSG,		
				resourcesManager.messageOkButton, vbom), 0.9f, 1f);
	  subLockedLevelMenuScene.attachChild(lockedLevelFrame);
	  subLockedLevelMenuScene.addMenuItem(messageOkButton);
	  // Centres the notice frame on the point (960, 540) using its unscaled size.
	  subLockedLevelMenuScene.setPosition(960 - lockedLevelFrame.getWidth() / 2 , 540 - lockedLevelFrame.getHeight() / 2);
	  subLockedLevelMenuScene.setVisible(false);
	  
	  subFirstTimeTutorial.buildAnimations();
	  subFirstTimeTutorial.setBackgroundEnabled(false);
	  subFirstTimeTutorial.setOnMenuItemClickListener(this);
	  subFirstTimeTutorial.setVisible(false);
	  
	  livesTimer = new Text(-330, -86, resourcesManager.fontLivesTimer2, "00:00", vbom);
	  
      // Below the cap the timer text is attached and the countdown resumed or caught up; at the
      // cap it stays detached.
      if (Integer.parseInt(mApp.mLives) < mApp.maxLives) {
    	  attachLivesTimer();
    	  setupLivesTimer();
      }
      
      // The friends bar is a plain sprite with a menu item drawn over it; only the item,
      // MENU_FB_BTN, takes clicks, and showFacebookFriendsBar shows both.
      fbFriendsButton =  new Sprite(450, 740, resourcesManager.fbFriendsButton, vbom);
      fbFriendsLight = new SpriteMenuItem(MENU_FB_BTN, resourcesManager.fbFriendsLight,vbom);
      
      fbFriendsLight.setPosition(440, 740);
      fbFriendsButton.setScale(2);
      fbFriendsLight.setScale(2);
      subLevelSelectMenu.attachChild(fbFriendsButton);
      subLevelSelectMenu.addMenuItem(fbFriendsLight);
	}

	/**
	 * Moves the timer text to the end of the level map's children, above anything added since; in
	 * AndEngine an entity still attached elsewhere must be detached before it is attached again.
	 */
	public void attachLivesTimer() {
		if (livesTimer != null) {
			livesTimer.detachSelf();
    	}
		livesTimer.setVisible(true);
		subLevelSelectMenu.attachChild(livesTimer);
	}
	
	/**
	 * Adds up to numberOfLivesToAdd lives without passing maxLives, e.g. 6 of 8 plus 5 gives 8; it
	 * saves and syncs the user even when nothing was added.
	 */
	private void addLivesIfPossible(int numberOfLivesToAdd) {
		while (Integer.parseInt(mApp.mLives) < mApp.maxLives && numberOfLivesToAdd > 0) {
			mApp.mLives = Integer.toString(Integer.parseInt(mApp.mLives) + 1);
			numberOfLivesToAdd--;
		}
		mApp.saveLives();
		((GameActivity)activity).updateRenbedorUserExtraFiels(User.getCurrentUser());
	}
	
	/**
	 * Catches up on lives earned while the app was closed, from the saved start time mDateMillis
	 * and the remaining seconds mTimeRemainingToNextLifeInSec, then resumes the countdown or, at
	 * the cap, detaches the timer text.
	 */
	private void setupLivesTimer() {
		if (mApp.mDateMillis != "0") {
	      // Two hours or more away means a full refill whatever the count was.
	      if (Hours.hoursBetween(DateTime.parse(mApp.mDateMillis), new DateTime()).getHours() < 2) {
	    	  livesTimerDateDifferenceInSeconds = Seconds.secondsBetween(DateTime.parse(mApp.mDateMillis), new DateTime()).getSeconds();
		      // Negative when less time has passed than was left on the countdown; e.g. 120 s away
		      // with 300 s left gives −180, and the countdown resumes at 180 s.
		      int timeLeftForNextLife = (int)(livesTimerDateDifferenceInSeconds - mApp.mTimeRemainingToNextLifeInSec);
		      // the next life is still pending
		      if (timeLeftForNextLife < 0) {
		    	  startLivesTimer(Math.abs(timeLeftForNextLife));
		      }
		      // got a couple of lives
		      else {
		    	  // Lives earned are the whole periods in elapsed time plus the part of the first
		    	  // period already used; e.g. with a 900 s period, 300 s left and 2000 s away,
		    	  // (2000 + 600) / 900 = 2.
		    	  int numberOfLivesToAdd = (int) ((livesTimerDateDifferenceInSeconds + (TIME_UNTILL_NEXT_LIVE_IN_SEC - mApp.mTimeRemainingToNextLifeInSec)) / TIME_UNTILL_NEXT_LIVE_IN_SEC);
		    	  addLivesIfPossible(numberOfLivesToAdd);
		    	  updateLivesImage();
		    	  if (Integer.parseInt(mApp.mLives) < mApp.maxLives) {
		    		  // Time left in the period now running: in that example 900 − (1700 % 900) =
		    		  // 100 s, since lives fell due at 300 s and 1200 s and the next at 2100 s.
		    		  startLivesTimer(TIME_UNTILL_NEXT_LIVE_IN_SEC - timeLeftForNextLife % TIME_UNTILL_NEXT_LIVE_IN_SEC);
		    	  }
		    	  else {
		    		  livesTimer.detachSelf();
		    	  }
		      }
	      }
	      else {
	    	  mApp.mLives = Integer.toString(mApp.maxLives);
	    	  mApp.saveLives();
	    	  ((GameActivity)activity).updateRenbedorUserExtraFiels(User.getCurrentUser());
	    	  updateLivesImage();
	    	  livesTimer.detachSelf();
	      }
		}
	}
	
	/**
	 * Starts one countdown of timeInSeconds toward the next life unless lives are at the cap or a
	 * countdown already runs; when it ends a life is added and, still below the cap, a full period
	 * follows.
	 */
	public void startLivesTimer(final long timeInSeconds) {
		if (Integer.parseInt(mApp.mLives) < mApp.maxLives && !isLivesTimerActive) {
			isLivesTimerActive = true;
			// CountDownTimer needs a thread with a Looper, so it is built and started on the main
			// looper through a Handler.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					mTimer = new CountDownTimer(timeInSeconds * 1000, 1000) {

					     public void onTick(long millisUntilFinished) {
					    	 // Formats m:ss from the remaining milliseconds and pads seconds below
					    	 // 10, e.g. 125400 ms → 125 s → 2:05.
					    	 if (((millisUntilFinished / 1000) % 60) < 10) {
					    		 livesTimer.setText("" + millisUntilFinished / 1000 / 60 + ":0" + ((millisUntilFinished / 1000) % 60));
					    	 }
					    	 else {
					    		 livesTimer.setText("" + millisUntilFinished / 1000 / 60 + ":" + ((millisUntilFinished / 1000) % 60));
					    	 }
					    	 // Stored each tick so setupLivesTimer can resume the countdown from
					    	 // this point after a restart.
					    	 mApp.mTimeRemainingToNextLifeInSec = millisUntilFinished / 1000;
					     }
	
					     // Adds the life, saves it and zeroes the saved remaining time, and clears
					     // the guard before the recursive start so the next countdown passes it.
					     public void onFinish() {
					    	 mApp.mLives = Integer.toString(Integer.parseInt(mApp.mLives) + 1);
					    	 mApp.saveLives();
					    	 ((GameActivity)activity).updateRenbedorUserExtraFiels(User.getCurrentUser());
					    	 updateLivesImage();
					    	 mApp.mTimeRemainingToNextLifeInSec = 0;
					    	 mApp.saveTimeRemainingToNextLife();
					    	 isLivesTimerActive = false;
					    	 if (Integer.parseInt(mApp.mLives) < mApp.maxLives) {
					    		 // count down to the next life (15 minutes)
					    		 startLivesTimer(TIME_UNTILL_NEXT_LIVE_IN_SEC);
					    	 }
					    	 else {
					    		 livesTimer.detachSelf();
					    	 }
					     }
					};	
				    mTimer.start();
				}
			});
		}
	}
	
	
	/**
	 * Parks the four radial buttons on the fan centre at scale 2 and hides them; openRadial shows
	 * them and fans them out.
	 */
	public void initRadial() {
		// Fan centre on both axes: twice the hub's unscaled width minus 140, the same value
		// openRadial and closeRadial compute.
		float radialCenter = instruction_interface_main_MenuItem.getWidth()
				* 2 - 140;

		share_MenuItem.setScale(2);
		share_MenuItem.setPosition(radialCenter, radialCenter);

		share_MenuItem.setVisible(false);

		reset_MenuItem.setScale(2);
		reset_MenuItem.setPosition(radialCenter, radialCenter);

		reset_MenuItem.setVisible(false);

		tutorial_MenuItem.setScale(2);
		tutorial_MenuItem.setPosition(radialCenter, radialCenter);

		tutorial_MenuItem.setVisible(false);

		sound_MenuItem.setScale(2);
		sound_MenuItem.setPosition(radialCenter, radialCenter);

		sound_MenuItem.setVisible(false);
	}

	/**
	 * Pulls the buttons back to the centre in the reverse of openRadial's order: share at once,
	 * then reset, tutorial and sound at 0.125 s steps; sound's listener ends the animation lock.
	 */
	public void closeRadial() {

		isInAnimation = true;

		float radialCenter = instruction_interface_main_MenuItem.getWidth()
				* 2 - 140;

		double angle = Math.PI / 2;

		// Each move starts at the button's fan position for angle a, (c + 300·sin(π/2 − a), c +
		// 300·sin a), and ends at (c, c); share has a = π/2, so it returns straight along y.
		SequenceEntityModifier seq = new SequenceEntityModifier(
				new MoveModifier(0.125f, (float) (RADIAL_BUTTON_RADIUS * Math
						.sin(angle - angle))
						+ radialCenter, radialCenter, (float) (RADIAL_BUTTON_RADIUS * Math
						.sin(angle))
						+ radialCenter, radialCenter));
		share_MenuItem.registerEntityModifier(seq);

		angle = angle - ACTION_ANGLE_INCREMENT_NORMAL;

		seq = new SequenceEntityModifier(new DelayModifier(0.125f),
				new MoveModifier(0.125f, (float) (RADIAL_BUTTON_RADIUS * Math
						.sin(Math.PI / 2 - angle))
						+ radialCenter, radialCenter, (float) (RADIAL_BUTTON_RADIUS * Math
						.sin(angle))
						+ radialCenter, radialCenter));
		reset_MenuItem.registerEntityModifier(seq);

		angle = angle - ACTION_ANGLE_INCREMENT_NORMAL;
		seq = new SequenceEntityModifier(new DelayModifier(0.25f),
				new MoveModifier(0.125f, (float) (RADIAL_BUTTON_RADIUS * Math
						.sin(Math.PI / 2 - angle))
						+ radialCenter, radialCenter, (float) (RADIAL_BUTTON_RADIUS * Math
						.sin(angle))
						+ radialCenter, radialCenter));
		tutorial_MenuItem.registerEntityModifier(seq);

		angle = angle - ACTION_ANGLE_INCREMENT_NORMAL;
		seq = new SequenceEntityModifier(new DelayModifier(0.375f), new MoveModifier(
				0.125f, (float) (RADIAL_BUTTON_RADIUS * Math.sin(Math.PI / 2
						- angle))
						+ radialCenter, radialCenter, (float) (RADIAL_BUTTON_RADIUS * Math
						.sin(angle))
						+ radialCenter, radialCenter, new IEntityModifierListener() {

					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier,
							IEntity pItem) {
					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						isInAnimation = false;
					}
				}));
		sound_MenuItem.registerEntityModifier(seq);

		// Marked closed at once while the buttons are still moving; isInAnimation is what blocks
		// the next hub tap.
		isRadialOpen = false;
	}

	/**
	 * Shows the four buttons and fans them out from the centre: sound at once to 0°, tutorial
	 * after 0.125 s to 30°, reset after 0.25 s to 60°, share after 0.375 s to 90°; share moves
	 * last and clears isInAnimation.
	 */
	public void openRadial() {
		isInAnimation = true;
		share_MenuItem.setVisible(true);
		reset_MenuItem.setVisible(true);
		tutorial_MenuItem.setVisible(true);
		sound_MenuItem.setVisible(true);
		float radialCenter = instruction_interface_main_MenuItem.getWidth()
				* 2 - 140;

		double angle = Math.PI / 2;

		// Share ends at (c, c + 300), since sin 0 = 0 across and sin(π/2) = 1 along y.
		SequenceEntityModifier seq = new SequenceEntityModifier(new DelayModifier(0.375f),
				new MoveModifier(0.125f, radialCenter, (float) (RADIAL_BUTTON_RADIUS * Math
						.sin(angle - angle))
						+ radialCenter, radialCenter, radialCenter
						+ (float) (RADIAL_BUTTON_RADIUS * Math.sin(angle)),
						new IEntityModifierListener() {

							@Override
							public void onModifierStarted(
									IModifier<IEntity> pModifier, IEntity pItem) {
							}

							@Override
							public void onModifierFinished(
									IModifier<IEntity> pModifier, IEntity pItem) {
								isInAnimation = false;
							}
						}));
		share_MenuItem.registerEntityModifier(seq);

		angle = angle - ACTION_ANGLE_INCREMENT_NORMAL;
		seq = new SequenceEntityModifier(new DelayModifier(0.25f),
				new MoveModifier(0.125f, radialCenter, (float) (RADIAL_BUTTON_RADIUS * Math
						.sin(Math.PI / 2 - angle))
						+ radialCenter, radialCenter, radialCenter
						+ (float) (RADIAL_BUTTON_RADIUS * Math.sin(angle))));
		reset_MenuItem.registerEntityModifier(seq);

		angle = angle - ACTION_ANGLE_INCREMENT_NORMAL;
		seq = new SequenceEntityModifier(new DelayModifier(0.125f), new MoveModifier(
				0.125f, radialCenter, (float) (RADIAL_BUTTON_RADIUS * Math.sin(Math.PI / 2
						- angle))
						+ radialCenter, radialCenter, radialCenter
						+ (float) (RADIAL_BUTTON_RADIUS * Math.sin(angle))));

		tutorial_MenuItem.registerEntityModifier(seq);

		angle = angle - ACTION_ANGLE_INCREMENT_NORMAL;

		// Sound at a = 0 ends at (c + 300, c) and has no delay, so it leads the fan.
		seq = new SequenceEntityModifier(new MoveModifier(0.125f, radialCenter, (float) (RADIAL_BUTTON_RADIUS * Math
				.sin(Math.PI / 2 - angle))
				+ radialCenter, radialCenter, radialCenter
				+ (float) (RADIAL_BUTTON_RADIUS * Math.sin(angle))));
		sound_MenuItem.registerEntityModifier(seq);

		isRadialOpen = true;
	}

	/**
	 * Shows the extra-lives price from the billing inventory's SKU details, or Unavailable when
	 * there is no inventory yet, asks the activity to reload the inventory, and drops the window
	 * under the sweet shop from y −650 to 300.
	 */
	private void showMagicOfLifeWindow() {
		if (((GameActivity)activity).mInventory != null) {
			iabMagicOfLifePrice = new Text(250, 500, resourcesManager.fontLivesTimer, ((GameActivity)activity).mInventory.getSkuDetails("com.fenbevo.smashingcardssaga.extralives").getPrice(), vbom);
			subMagicOfLifeMenuScene.attachChild(iabMagicOfLifePrice);
		} else {
			iabMagicOfLifePrice = new Text(250, 500, resourcesManager.fontLivesTimer, "Unavailable", vbom);
			subMagicOfLifeMenuScene.attachChild(iabMagicOfLifePrice);
		}
		
		// The reload runs on the UI thread; the price shown above comes from the inventory already
		// cached.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
            	((GameActivity)activity).getInAppBillingInventory(false);
			}
		});
		
		subMagicOfLifeMenuScene.setVisible(true);
		subLevelSweetShop.setChildScene(subMagicOfLifeMenuScene);
		subMagicOfLifeMenuScene.registerEntityModifier(new MoveModifier(0.3f, 620, 620, -650, 300));
	}
	
	/**
	 * Slides the window back to y −650 and only then hides and detaches it, so it keeps routing
	 * sweet-shop clicks until it is gone.
	 */
	private void hideMagicOfLifeWindow() {
		subMagicOfLifeMenuScene.registerEntityModifier(new MoveModifier(0.3f, 620, 620, 300, -650) {
			@Override
            protected void onModifierFinished(IEntity pItem) {
                    super.onModifierFinished(pItem);

                    subMagicOfLifeMenuScene.setVisible(false);
                    subMagicOfLifeMenuScene.detachSelf();
            }
		});
	}
	
	/**
	 * Same flow as showMagicOfLifeWindow for the candy wand SKU, at x 610.
	 */
	private void showMagicCandyWandWindow() {    
		if (((GameActivity)activity).mInventory != null) {
			iabMagicCandyWandPrice = new Text(250, 500, resourcesManager.fontLivesTimer, ((GameActivity)activity).mInventory.getSkuDetails("com.fenbevo.smashingcardssaga.candywand").getPrice(), vbom);
			subMagicCandyWandMenuScene.attachChild(iabMagicCandyWandPrice);
		} else {
			iabMagicCandyWandPrice = new Text(250, 500, resourcesManager.fontLivesTimer, "Unavailable", vbom);
			subMagicCandyWandMenuScene.attachChild(iabMagicCandyWandPrice);
		}
		
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
            	((GameActivity)activity).getInAppBillingInventory(false);
			}
		});
		
		subMagicCandyWandMenuScene.setVisible(true);
		subLevelSweetShop.setChildScene(subMagicCandyWandMenuScene);
		subMagicCandyWandMenuScene.registerEntityModifier(new MoveModifier(0.3f, 610, 610, -650, 300));
	}
	
	/**
	 * Same as hideMagicOfLifeWindow for the candy wand window.
	 */
	private void hideMagicCandyWandWindow() {
		subMagicCandyWandMenuScene.registerEntityModifier(new MoveModifier(0.3f, 610, 610, 300, -650) {
			@Override
	        protected void onModifierFinished(IEntity pItem) {
	                super.onModifierFinished(pItem);

	                subMagicCandyWandMenuScene.setVisible(false);
	                subMagicCandyWandMenuScene.detachSelf();
	        }
		});
	}
	
	/**
	 * Every overlay delivers its clicks here. An open friends list swallows the click, the friends
	 * button works from any layer, a reset is matched by item identity, and the rest go to the
	 * topmost visible overlay, which handles only its own IDs; unhandled clicks return false.
	 */
	@Override
	public boolean onMenuItemClicked(MenuScene pMenuScene,
			IMenuItem pMenuItem, float pMenuItemLocalX, float pMenuItemLocalY) {
		// While friends are shown, the friends light keeps them open and any other item closes
		// them; either way that item's own action is skipped.
		if (((GameActivity)activity).isFriendsListVisible()) {
			if (pMenuItem.equals(fbFriendsLight)) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						((GameActivity)activity).setFriendsListVisible(View.VISIBLE);
					}
				});
			} else {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						((GameActivity)activity).setFriendsListVisible(View.GONE);
					}
				});
			}
			return true;
		}
		switch (pMenuItem.getID()) {
			// A logged-in player sees friends only once the activity reports the list refreshed;
			// otherwise a dialog on the UI thread offers to connect to Facebook.
			case MENU_FB_BTN:
				if (mApp.mIsLoggedToFB) {
					if (GameActivity.isFriendsRefreshed) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								((GameActivity)activity).setFriendsListVisible(View.VISIBLE);
							}
						});
					}
				} else {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							AlertDialog.Builder builder = new AlertDialog.Builder(
									activity);
							builder.setMessage("In order to see your friends, you need to connect with facebook first! Do you want to connect with Facebook?")
									.setCancelable(true)
									.setNegativeButton("Cancel",
											new DialogInterface.OnClickListener() {
										           public void onClick(DialogInterface dialog, int which) {
										        	   dialog.dismiss();
										           }
											})
									.setPositiveButton("Connect",
											new DialogInterface.OnClickListener() {
										public void onClick(
												final DialogInterface dialog,
												final int id) {
											((GameActivity)activity).loginToFacebookUsingRenbedor(true);
											dialog.dismiss();
										}
									});
							builder.create().show();
						}
					});
				}
				return true;
			default:
				break;
		}
		
		// Compared by reference and checked before the overlay routing, so the reset runs first;
		// the reset panel's switch below has no case for it, so the click then falls through to
		// return false.
		if (pMenuItem.equals(reset_reset)) {
			// Progress is wiped: saved level 0, every star and score zeroed, lives refilled, the
			// countdown stopped, and all three power-ups granted again.
			mApp.getPrefsEditor().putString("Level", "0").commit();
			mApp.mLastLevelCompleted = "0";
			for (int i = 0; i < mApp.mLevelsStars.length; i++) {
				mApp.mLevelsStars[i] = 0;
				mApp.mLevelsScores[i] = 0;
			}
			mApp.saveLevelStars();
			mApp.saveLevelScores();
			mApp.saveTotalScore();
			mApp.mLives = Integer.toString(mApp.maxLives);
			mApp.saveLives();
			if (mTimer != null) {
				mTimer.cancel();
			}
			isLivesTimerActive = false;
			if (livesTimer != null) {
				if (livesTimer.isVisible()) {
					livesTimer.setVisible(false);
					// The timer text is hidden now but detached on the update thread, where scene
					// children are changed between frames.
					engine.runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							livesTimer.detachSelf();
						}
					});
				}
			}
			mApp.setHasPowerUpExpose(true);
			mApp.setHasPowerUpMoves(true);
			mApp.setHasPowerUpTime(true);
			
			mApp.savePowerUpExpose();
			mApp.savePowerUpMoves();
			mApp.savePowerUpTime();
			
			// The lives image, level buttons and page background are rebuilt for the cleared
			// progress, and the level map is hidden.
			updateLivesImage();
			setLevelButtons();
			updateLevelsBackground();
			subLevelSelectMenu.setVisible(false);
		}

		// Routing order: locked notice, first-play tutorial, sweet shop with its purchase windows,
		// tutorial, sound and reset panels, level map, then the root menu.
		if (subLockedLevelMenuScene.isVisible()) {
			switch (pMenuItem.getID()) {
				case MENU_CLOSE_LOCKED_MSG:

					mApp.playSound(2);
					hideLockedLevelWindow();
					return true;
				default:
					break;
			}
		} else if (subFirstTimeTutorial.isVisible()) {
			switch (pMenuItem.getID()) {
				case MENU_PLAY_GAME:
					mApp.playSound(2);
					removeFirstTimeTutorialMenu();
					SceneManager.getInstance().loadGameScene(engine, selectedLevel);
					return true;
				default:
					break;
			}
		} else if (subLevelSweetShop.isVisible()) {
			// While a purchase window is open only its close and buy items are handled; the shop
			// cards beneath are ignored.
			if (subMagicOfLifeMenuScene.isVisible() || subMagicCandyWandMenuScene.isVisible()) {
				switch (pMenuItem.getID()) {
				case MENU_X_MAGIC_OF_LIFE:
					mApp.playSound(2);
					hideMagicOfLifeWindow();
					return true;
				case MENU_X_MAGIC_CANDY_WAND:
					mApp.playSound(2);
					hideMagicCandyWandWindow();
					return true;
				case MENU_BUY_MAGIC_LIFE:
					// The purchase is launched on the UI thread only when the billing helper
					// exists, the SKU is not yet owned and no other billing task runs;
					// inAppBillingAsyncTasksAvailable is cleared before launch and set again in
					// the callback whatever the result. 10001 and 10002 are the request codes of
					// the two flows.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (((GameActivity)activity).getIabHelper() != null) {
								if (!((GameActivity)activity).mInventory.hasPurchase("com.fenbevo.smashingcardssaga.extralives")) {
									if (((GameActivity)activity).inAppBillingAsyncTasksAvailable) {
										((GameActivity)activity).inAppBillingAsyncTasksAvailable = false;
										((GameActivity)activity).getIabHelper().launchPurchaseFlow(activity, "com.fenbevo.smashingcardssaga.extralives", 10001, 
												new OnIabPurchaseFinishedListener() {
													public void onIabPurchaseFinished(IabResult result, 
													        Purchase info) {
														((GameActivity)activity).inAppBillingAsyncTasksAvailable = true;
														// On success the lives cap rises through
														// increaseLivesToMaximum and the inventory is
														// reloaded.
														if (result.isSuccess()) {
															increaseLivesToMaximum();
															((GameActivity)activity).getInAppBillingInventory(true);
														}
													}
												}, "");
									}
								}
							}
						}
					});
					
					return true;
				case MENU_BUY_MAGIC_CANDY_WAND:
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (((GameActivity)activity).getIabHelper() != null) {
								if (!((GameActivity)activity).mInventory.hasPurchase("com.fenbevo.smashingcardssaga.candywand")) {
									if (((GameActivity)activity).inAppBillingAsyncTasksAvailable) {
										// If they've not made the purchase already...
										((GameActivity)activity).inAppBillingAsyncTasksAvailable = false;
										((GameActivity)activity).getIabHelper().launchPurchaseFlow(activity, "com.fenbevo.smashingcardssaga.candywand", 10002, 
												new OnIabPurchaseFinishedListener() {
													public void onIabPurchaseFinished(IabResult result, 
													        Purchase info) {
														((GameActivity)activity).inAppBillingAsyncTasksAvailable = true;
														if (result.isSuccess()) {
															// A successful candy wand purchase turns on all
															// three power-ups and saves them, and the Purchase
															// is kept in mTempPurchase.
															mTempPurchase = info;
															mApp.mPowerUpExpose = true;
															mApp.mPowerUpMoves = true;
															mApp.mPowerUpTime = true;
															mApp.savePowerUpExpose();
															mApp.savePowerUpMoves();
															mApp.savePowerUpTime();
															((GameActivity)activity).getInAppBillingInventory(true);
														}
													}
												}, "");
									}
								}
							}
						}
					});
					
					return true;
				default:
					break;
				}
			}
			else {
				switch (pMenuItem.getID()) {
				case MENU_X_SWEET:
					mApp.playSound(2);
					dismissLevelSweetShopMenu();
					return true;
				case MENU_SWEET_ITEM1:
					mApp.playSound(2);
					//show magic of life
					showMagicOfLifeWindow();
					return true;
				case MENU_SWEET_ITEM2:
					mApp.playSound(2);
					//show candy wand
		            showMagicCandyWandWindow();
		            return true;
				default:
					break;
				}
			}
		} else if (subMenuTutorial.isVisible()) {
			switch (pMenuItem.getID()) {
				case MENU_X_TUTORIAL:
					dismissTutorialMenu();
					return true;
				default:
					break;
			}
		} else if (subMenuSound.isVisible()) {
			switch (pMenuItem.getID()) {
				case MENU_X_AUDIO:
					if (subMenuSound.isVisible()) {
						dismissSoundMenu();
					}
					return true;
				case MENU_AUDIO_PLAY_SOUNG:
					// Keeps the stream ID so back or Play can stop this preview.
					openStreamID = mApp.playSound(10);
					return true;
				case MENU_AUDIO_PLAY_PAUSE:
					if (mApp.isBackgroundMusicPlaying()) {
						mApp.stopBackgroundMusic();
					}
					else {
						mApp.playBackgroundMusic();
					}
					return true;
				default:
					break;
			}
		} else if (subMenuReset.isVisible()) {
			switch (pMenuItem.getID()) {
				case MENU_X_RESET:
					if (subMenuReset.isVisible()) {
						dismissResetMenu();
					}
					return true;
				// Logout clears the session token; the buttons swap only if the session then
				// reports closed.
				case MENU_RESET_LOGOUT:
					if (Session.getActiveSession() != null) {
					    Session.getActiveSession().closeAndClearTokenInformation();
					    if (Session.getActiveSession().isClosed() ) {
					    	onfacebookLogout();
					    }
					}
					return true;
				case MENU_RESET_CONNECT:
					((GameActivity)activity).loginToFacebookUsingRenbedor(false);
					return true;
				// Restore re-applies the raised cap when the cached inventory owns the extra-lives
				// SKU; increaseLivesToMaximum does nothing if the cap is already 8.
				case MENU_RESET_RESTORE:
					mApp.playSound(2);
					if (((GameActivity) activity).mInventory != null && ((GameActivity) activity).mInventory.hasPurchase("com.fenbevo.smashingcardssaga.extralives")) {
						increaseLivesToMaximum();
					}
					return true;
				default:
					break;
			}
		} else if (subLevelSelectMenu.isVisible()) {
			switch (pMenuItem.getID()) {
				case MENU_X_LEVELS:
					openStreamID = mApp.playSound(28);
					// The back item steps one page toward page 0 and closes the map only from page
					// 0.
					if (mPageIndex > 0) {
						mPageIndex--;
						updateLevelsBackground();
						setLevelButtons();
						// The pearls' fade is replaced so it replays from transparent for the new
						// page.
						levelsPearls.unregisterEntityModifier(inModifier);
						inModifier = new FadeInModifier(1.0f);
						levelsPearls.registerEntityModifier(inModifier);
					} else {
						dismissLevelMenu();
					}
					return true;
				case MENU_NEXT_LEVELS:
					// Pages stop at 7; on the last page the next item does nothing and the click
					// falls out of the switch as unhandled.
					if (mPageIndex < 7) {
						mPageIndex++;
						openStreamID = mApp.playSound(28);
						updateLevelsBackground();
						setLevelButtons();
						levelsPearls.unregisterEntityModifier(inModifier);
						inModifier = new FadeInModifier(1.0f);
						levelsPearls.registerEntityModifier(inModifier);
						return true;
					}
					break;
				case MENU_LEVELS_SWEET_SHOP:
		 			mApp.playSound(2);
		 			showLevelSweetShopMenu();
					return true;
				// Each slot maps to 15·page + slot, e.g. slot 4 on page 2 is level 34.
				case MENU_LEVEL1:
					startPlay(mPageIndex * 15 + 1);
					return true;
				case MENU_LEVEL2:
					startPlay(mPageIndex * 15 + 2);
					return true;
				case MENU_LEVEL3:
					startPlay(mPageIndex * 15 + 3);
					return true;
				case MENU_LEVEL4:
					startPlay(mPageIndex * 15 + 4);
					return true;
				case MENU_LEVEL5:
					startPlay(mPageIndex * 15 + 5);
					return true;
				case MENU_LEVEL6:
					startPlay(mPageIndex * 15 + 6);
					return true;     
				case MENU_LEVEL7:
					startPlay(mPageIndex * 15 + 7);
					return true;
				case MENU_LEVEL8:
					startPlay(mPageIndex * 15 + 8);
					return true;  
				case MENU_LEVEL9:
					startPlay(mPageIndex * 15 + 9);
					return true;
				case MENU_LEVEL10:
					startPlay(mPageIndex * 15 + 10);
					return true;     
				case MENU_LEVEL11:
					startPlay(mPageIndex * 15 + 11);
					return true;
				case MENU_LEVEL12:
					startPlay(mPageIndex * 15 + 12);
					return true;
				case MENU_LEVEL13:
					startPlay(mPageIndex * 15 + 13);
					return true;
				case MENU_LEVEL14:
					startPlay(mPageIndex * 15 + 14);
					return true;
				case MENU_LEVEL15:
					startPlay(mPageIndex * 15 + 15);
					return true;
				default:
					break;
			}
		} else {
			switch (pMenuItem.getID()) {
				// Play opens the level map on the page of the next level, stops any preview sound,
				// shows the friends bar and asks the activity to show an interstitial.
				case MENU_PLAY:
					showlevelsMenu();
					refreshLevelsScreen();
					mApp.stopMusicByStreamID(openStreamID);
					openStreamID = -1;
					showFacebookFriendsBar();
					((GameActivity) activity).mInterstitial.showInterstitial();
					return true;
				case MENU_FACEBOOK:
					((GameActivity) activity).loginToFacebookUsingRenbedor(false);
					return true;
				case MENU_INSTRUCTION_INTERFACE:
					// Hub taps during a fan animation are ignored; otherwise the hub spins two
					// full turns in 0.5 s and the fan toggles.
					if (!isInAnimation) {
						pMenuItem.registerEntityModifier(new RotationModifier(
								0.5f, 0, 360 * 2));
						if (isRadialOpen) {
							closeRadial();
						} else {
							openRadial();
						}
					}
					return true;
				// the radial buttons fall through while the radial menu is closed
				case MENU_SOUND:
					// Each radial button acts only while the fan is open: it closes the fan and
					// toggles its own panel.
					if (isRadialOpen) {
						closeRadial();
						if (subMenuSound.isVisible()) {
							dismissSoundMenu();
						} else {
							showSoundMenu();
						}
						return true;
					}
				case MENU_RESET:
					if (isRadialOpen) {
						closeRadial();
						if (subMenuReset.isVisible()) {
							dismissResetMenu();
						} else {
							showResetMenu();
						}
						return true;
					}
				case MENU_TUTORIAL:
					if (isRadialOpen) {
						closeRadial();
						if (subMenuTutorial.isVisible()) {
							dismissTutorialMenu();
						} else {
							showTutorialMenu();
						}
						return true;
					}
				case MENU_SHARE:
					if (isRadialOpen) {
						closeRadial();
						((GameActivity) activity)
								.share(
										"Smashing Cards Saga!",
										"It's a cool free game app!",
										"Hey,I started play Smashing Cards Saga.It's a cool free game app!",
										"https://itunes.apple.com/WebObjects/MZStore.woa/wa/viewSoftware?id=644046943");
						return true;
					}
				default:
					break;
			}
		}
		return false;
	}
	
	/**
	 * Raises the lives cap to 8 once; if maxLives is already 8 nothing happens. Otherwise the cap
	 * and magic-lives flag are saved and 3 lives added, e.g. 2 of 5 becomes 5 of 8.
	 */
	public void increaseLivesToMaximum() {
		if (mApp.maxLives != 8) { // first time purchased
			mApp.maxLives = 8;
			mApp.saveMaxLives();
			
			mApp.mMagicLiveOn = true;
			mApp.saveMagicLives();
			
		    mApp.mLives =  Integer.toString(Integer.parseInt(mApp.mLives) + 3);
		      
		    mApp.saveLives();
		    updateLivesImage();
		}
	}
	    
	public void refreshLevelsScreen() {
		// Jumps to the page holding the next level, capped at the last page: 47 completed gives 47
		// / 15 = 3, levels 46 to 60, while 130 gives 8, capped to 7.
		mPageIndex = Math.min(Integer.parseInt(mApp.mLastLevelCompleted) / 15, 7);
		
		updateLevelsBackground();
		setLevelButtons();
	}
	
	/**
	 * Swaps in the page background for mPageIndex with a 0.2 s fade over the old one. Two slots
	 * alternate by page parity, so the new sprite is attached above the old, and the old is
	 * detached only when the fade ends.
	 */
	public void updateLevelsBackground() {
		Runnable r = new Runnable() {
	        @Override        
	        public void run() {
	        	
	        	// A fade still running from a quick earlier swap is cancelled on both slots.
	        	if (fIn != null) {
	        		if (levelsBackgroundChange1 != null) {
	        			levelsBackgroundChange1.unregisterEntityModifier(fIn);
	        		}
	        		if (levelsBackgroundChange2 != null) {
	        			levelsBackgroundChange2.unregisterEntityModifier(fIn);
	        		}
	        		
	        	}
	        	
	        	// Odd pages fill slot 1 and remove slot 2 after the fade, even pages the reverse;
	        	// e.g. going from page 2 to 3 fades page 3 in through slot 1 over page 2 in slot
	        	// 2.
	        	if (mPageIndex % 2 == 1) {
	        		levelsBackgroundChange1 = getBackroundForLevels();
	        		
	        		fIn = new FadeInModifier(0.2f, new IEntityModifierListener() {
	        			@Override
	        			public void onModifierStarted(IModifier<IEntity> pModifier,
	        					IEntity pItem) {
	        			}

	        			@Override
	        			public void onModifierFinished(
	        					IModifier<IEntity> pModifier, IEntity pItem) {
	        				engine.runOnUpdateThread(new Runnable() {
	        					@Override
	        					public void run() {
	        						if (levelsBackgroundChange2 != null) {
	        							levelsBackground.detachChild(levelsBackgroundChange2);
		        					}
	        					}
	        				});
	        			}

	        		});
	        		
	        		levelsBackgroundChange1.registerEntityModifier(fIn);
	        		levelsBackground.attachChild(levelsBackgroundChange1);
	        	}
	        	else {
	        		levelsBackgroundChange2 = getBackroundForLevels();
	        		
	        		fIn = new FadeInModifier(0.2f, new IEntityModifierListener() {
	        			@Override
	        			public void onModifierStarted(IModifier<IEntity> pModifier,
	        					IEntity pItem) {
	        			}

	        			@Override
	        			public void onModifierFinished(
	        					IModifier<IEntity> pModifier, IEntity pItem) {
	        				engine.runOnUpdateThread(new Runnable() {
	        					@Override
	        					public void run() {
	        						if (levelsBackgroundChange1 != null) {
	        							levelsBackground.detachChild(levelsBackgroundChange1);
	        						}
	        					}
	        				});
	        			}

	        		});
	        		levelsBackgroundChange2.registerEntityModifier(fIn);
	        		levelsBackground.attachChild(levelsBackgroundChange2);
	        	}
	        	
	        	// Pearls move to the end of the child list so they are drawn over the newly
	        	// attached background.
	        	levelsBackground.detachChild(levelsPearls);
	        	levelsBackground.attachChild(levelsPearls);
	        	
	        	// Remove previous texture atlas but only when you have to
	        	if (resourcesManager.dPreviousBackgroundTextureAtlas != null) {
	        		resourcesManager.dPreviousBackgroundTextureAtlas.unload();
	        		resourcesManager.dPreviousBackgroundTextureAtlas = null;
	        	}
	        }
		};
		
		// On the update thread, between frames: the runnable attaches and detaches scene children
		// and unloads a texture.
		engine.runOnUpdateThread(r);
	}
	
	/**
	 * Returns the page sprite for mPageIndex, created once and reused; a reused sprite is detached
	 * first so it can be attached again. Pages beyond the one reached are tinted 20 % grey and get
	 * no ticket; reached pages are full colour and get a fresh ticket.
	 */
	public Sprite getBackroundForLevels() {
		Sprite retVal = null;
		// The previous ticket leaves whichever page held it, so a greyed page reused later carries
		// none.
		levelsTicket.detachSelf();
	    
		switch (mPageIndex) {
			case 0:
				if (levelsBackground1 == null) {
					levelsBackground1 = new Sprite(0,0,resourcesManager.levels_background1,vbom);
					levelsBackground1.setPosition(-480,-270);
				}
				else {
					levelsBackground1.detachSelf();
				}
	
				
				// Page 0 is always reached, so it always gets its ticket and is never tinted.
				levelsTicket = new Sprite(0,0,resourcesManager.levels_ticket1,vbom);
				levelsTicket.setScale(1.75f);
				levelsTicket.setPosition(1550,100);
				
				
				levelsBackground1.attachChild(levelsTicket);
				retVal = levelsBackground1;
				break;
			case 1:
				
				if (levelsBackground2 == null) {
					levelsBackground2 = new Sprite(0,0,resourcesManager.levels_background2,vbom);
					levelsBackground2.setPosition(-480,-270);
				}
				else {
					levelsBackground2.detachSelf();
				}
				 
				// Reached when last / 15 is at least the page: with 20 completed, 20 / 15 = 1, so
				// page 1 is full colour and page 2 grey.
				if (((Integer.parseInt(mApp.mLastLevelCompleted) / 15) < mPageIndex)) {
					levelsBackground2.setColor(0.2f, 0.2f, 0.2f);
				} else {
					 levelsBackground2.setColor(1f, 1f, 1f);
					 levelsTicket = new Sprite(0,0,resourcesManager.levels_ticket2,vbom);
					 levelsTicket.setScale(1.75f);
					 levelsTicket.setPosition(1550,100);
					 levelsBackground2.attachChild(levelsTicket);
				}
				retVal = levelsBackground2;
				break;
			case 2:
				if (levelsBackground3 == null) {
					levelsBackground3 = new Sprite(0,0,resourcesManager.levels_background3,vbom);
					levelsBackground3.setPosition(-480,-270);
				}
				else {
					levelsBackground3.detachSelf();
				}
				
				if (((Integer.parseInt(mApp.mLastLevelCompleted) / 15) < mPageIndex)) {
					levelsBackground3.setColor(0.2f, 0.2f, 0.2f);
				} else {
					 levelsBackground3.setColor(1f, 1f, 1f);
					 levelsTicket = new Sprite(0,0,resourcesManager.levels_ticket3,vbom);
					 levelsTicket.setScale(1.75f);
					 levelsTicket.setPosition(1550,100);
					 levelsBackground3.attachChild(levelsTicket);
				}
				retVal = levelsBackground3;
				break;
			case 3:
				
				if (levelsBackground4 == null) {
					levelsBackground4 = new Sprite(0,0,resourcesManager.levels_background4,vbom);
					levelsBackground4.setPosition(-480,-270);
				}
				else {
					levelsBackground4.detachSelf();
				}
	           
				if (((Integer.parseInt(mApp.mLastLevelCompleted) / 15) < mPageIndex)) {
					levelsBackground4.setColor(0.2f, 0.2f, 0.2f);
				} else {
					 levelsBackground4.setColor(1f, 1f, 1f);
					 levelsTicket = new Sprite(0,0,resourcesManager.levels_ticket4,vbom);
					 levelsTicket.setScale(1.75f);
					 levelsTicket.setPosition(1550,100);
					 levelsBackground4.attachChild(levelsTicket);
				}
				retVal = levelsBackground4;
				break;
			case 4:
				
				if (levelsBackground5 == null) {
					levelsBackground5 = new Sprite(0,0,resourcesManager.levels_background5,vbom);
					levelsBackground5.setPosition(-480,-270);
				}
				else {
					levelsBackground5.detachSelf();
				}
	
				if (((Integer.parseInt(mApp.mLastLevelCompleted) / 15) < mPageIndex)) {
					levelsBackground5.setColor(0.2f, 0.2f, 0.2f);
				} else {
					 levelsBackground5.setColor(1f, 1f, 1f);
					 levelsTicket = new Sprite(0,0,resourcesManager.levels_ticket5,vbom);
					 levelsTicket.setScale(1.75f);
					 levelsTicket.setPosition(1550,100);
					 levelsBackground5.attachChild(levelsTicket);
				}
				retVal = levelsBackground5;
				break;
			case 5:
				
				if (levelsBackground6 == null) {
					levelsBackground6 = new Sprite(0,0,resourcesManager.levels_background6,vbom);
					levelsBackground6.setPosition(-480,-270);
				}
				else {
					levelsBackground6.detachSelf();
				}
		
				if (((Integer.parseInt(mApp.mLastLevelCompleted) / 15) < mPageIndex)) {
					levelsBackground6.setColor(0.2f, 0.2f, 0.2f);
				} else {
					 levelsBackground6.setColor(1f, 1f, 1f);
					 levelsTicket = new Sprite(0,0,resourcesManager.levels_ticket6,vbom);
					 levelsTicket.setScale(1.75f);
					 levelsTicket.setPosition(1550,100);
					 levelsBackground6.attachChild(levelsTicket);
				}
				retVal = levelsBackground6;
				break;
			case 6:
				
				if (levelsBackground7 == null) {
					levelsBackground7 = new Sprite(0,0,resourcesManager.levels_background7,vbom);
					levelsBackground7.setPosition(-480,-270);
				}
				else {
					levelsBackground7.detachSelf();
				}
		
				if (((Integer.parseInt(mApp.mLastLevelCompleted) / 15) < mPageIndex)) {
					levelsBackground7.setColor(0.2f, 0.2f, 0.2f);
				} else {
					 levelsBackground7.setColor(1f, 1f, 1f);
					 levelsTicket = new Sprite(0,0,resourcesManager.levels_ticket7,vbom);
					 levelsTicket.setScale(1.75f);
					 levelsTicket.setPosition(1550,100);
					 levelsBackground7.attachChild(levelsTicket);
				}
				retVal = levelsBackground7;
				break;
			case 7:
				if (levelsBackground8 == null) {
					levelsBackground8 = new Sprite(0,0,resourcesManager.levels_background8,vbom);
					levelsBackground8.setPosition(-480,-270);
				}
				else {
					levelsBackground8.detachSelf();
				}
	           
				if (((Integer.parseInt(mApp.mLastLevelCompleted) / 15) < mPageIndex)) {
					levelsBackground8.setColor(0.2f, 0.2f, 0.2f);
				} else {
					 levelsBackground8.setColor(1f, 1f, 1f);
					 levelsTicket = new Sprite(0,0,resourcesManager.levels_ticket8,vbom);
					 levelsTicket.setScale(1.75f);
					 levelsTicket.setPosition(1550,100);
					 levelsBackground8.attachChild(levelsTicket);
				}
				
				retVal = levelsBackground8;
				break;
			default:
				 	if (levelsBackground1 == null) {
						levelsBackground1 = new Sprite(0,0, resourcesManager.levels_background1, vbom);
						levelsBackground1.setPosition(-480,-270);
						levelsBackground1.setColor(0.2f, 0.2f, 0.2f);
					}	else {
						levelsBackground1.detachSelf();
					}
				retVal = levelsBackground1;
				break;
		}	
	
		return retVal;
	}
	
	/**
	 * Plays sound 11 only when the first jump animation starts; later segments are silent.
	 */
	@Override
	public void onAnimationStarted(final AnimatedSprite pAnimatedSprite,
			final int pInitialLoopCount) {
		switch (animationCount) {
			case 0:
				openStreamID = mApp.playSound(11);
				break;
			default:
				break;
		}
	}

	@Override
	public void onAnimationFrameChanged(final AnimatedSprite pAnimatedSprite,
			final int pOldFrameIndex, final int pNewFrameIndex) {

	}

	@Override
	public void onAnimationLoopFinished(final AnimatedSprite pAnimatedSprite,
			final int pRemainingLoopCount, final int pInitialLoopCount) {

	}

	/**
	 * Chains the creature's jump: each finished segment is replaced by the next sheet at the same
	 * spot, at scale 3 and 60 ms per frame, played once with this scene as listener; after the
	 * thirteenth sheet finishes the last sprite is stopped and removed.
	 */
	@Override
	public void onAnimationFinished(final AnimatedSprite pAnimatedSprite) {
		switch (animationCount) {
			case 0:
				this.detachChild(creatureJumpsAnimatedSprite);
				creatureJumpsAnimatedSprite = new AnimatedSprite(pAnimatedSprite.getX(), pAnimatedSprite.getY(), resourcesManager.creature_jumps1,
						pAnimatedSprite.getVertexBufferObjectManager());
				creatureJumpsAnimatedSprite.setScale(3.0f);
				creatureJumpsAnimatedSprite.animate(60, 0, this);
				this.attachChild(creatureJumpsAnimatedSprite);
				break;
			case 1:
				this.detachChild(creatureJumpsAnimatedSprite);
				creatureJumpsAnimatedSprite = new AnimatedSprite(pAnimatedSprite.getX(), pAnimatedSprite.getY(), resourcesManager.creature_jumps2,
						pAnimatedSprite.getVertexBufferObjectManager());
				creatureJumpsAnimatedSprite.setScale(3.0f);
				creatureJumpsAnimatedSprite.animate(60, 0, this);
				this.attachChild(creatureJumpsAnimatedSprite);
				break;
			case 2:
				this.detachChild(creatureJumpsAnimatedSprite);
				creatureJumpsAnimatedSprite = new AnimatedSprite(pAnimatedSprite.getX(), pAnimatedSprite.getY(), resourcesManager.creature_jumps3,
						pAnimatedSprite.getVertexBufferObjectManager());
				creatureJumpsAnimatedSprite.setScale(3.0f);
				creatureJumpsAnimatedSprite.animate(60, 0, this);
				this.attachChild(creatureJumpsAnimatedSprite);
				break;
			case 3:
				this.detachChild(creatureJumpsAnimatedSprite);
				creatureJumpsAnimatedSprite = new AnimatedSprite(pAnimatedSprite.getX(), pAnimatedSprite.getY(), resourcesManager.creature_jumps4,
						pAnimatedSprite.getVertexBufferObjectManager());
				creatureJumpsAnimatedSprite.setScale(3.0f);
				creatureJumpsAnimatedSprite.animate(60, 0, this);
				this.attachChild(creatureJumpsAnimatedSprite);
				break;
			case 4:
				this.detachChild(creatureJumpsAnimatedSprite);
				creatureJumpsAnimatedSprite = new AnimatedSprite(pAnimatedSprite.getX(), pAnimatedSprite.getY(), resourcesManager.creature_jumps5,
						pAnimatedSprite.getVertexBufferObjectManager());
				creatureJumpsAnimatedSprite.setScale(3.0f);
				creatureJumpsAnimatedSprite.animate(60, 0, this);
				this.attachChild(creatureJumpsAnimatedSprite);
				break;
			case 5:
				this.detachChild(creatureJumpsAnimatedSprite);
				creatureJumpsAnimatedSprite = new AnimatedSprite(pAnimatedSprite.getX(), pAnimatedSprite.getY(), resourcesManager.creature_jumps6,
						pAnimatedSprite.getVertexBufferObjectManager());
				creatureJumpsAnimatedSprite.setScale(3.0f);
				creatureJumpsAnimatedSprite.animate(60, 0, this);
				this.attachChild(creatureJumpsAnimatedSprite);
				break;
			case 6:
				this.detachChild(creatureJumpsAnimatedSprite);
				creatureJumpsAnimatedSprite = new AnimatedSprite(pAnimatedSprite.getX(), pAnimatedSprite.getY(), resourcesManager.creature_jumps7,
						pAnimatedSprite.getVertexBufferObjectManager());
				creatureJumpsAnimatedSprite.setScale(3.0f);
				creatureJumpsAnimatedSprite.animate(60, 0, this);
				this.attachChild(creatureJumpsAnimatedSprite);
				break;
			case 7:
				this.detachChild(creatureJumpsAnimatedSprite);
				creatureJumpsAnimatedSprite = new AnimatedSprite(pAnimatedSprite.getX(), pAnimatedSprite.getY(), resourcesManager.creature_jumps8,
						pAnimatedSprite.getVertexBufferObjectManager());
				creatureJumpsAnimatedSprite.setScale(3.0f);
				creatureJumpsAnimatedSprite.animate(60, 0, this);
				this.attachChild(creatureJumpsAnimatedSprite);
				break;
			case 8:
				this.detachChild(creatureJumpsAnimatedSprite);
				creatureJumpsAnimatedSprite = new AnimatedSprite(pAnimatedSprite.getX(), pAnimatedSprite.getY(), resourcesManager.creature_jumps9,
						pAnimatedSprite.getVertexBufferObjectManager());
				creatureJumpsAnimatedSprite.setScale(3.0f);
				creatureJumpsAnimatedSprite.animate(60, 0, this);
				this.attachChild(creatureJumpsAnimatedSprite);
				break;
			case 9:
				this.detachChild(creatureJumpsAnimatedSprite);
				creatureJumpsAnimatedSprite = new AnimatedSprite(pAnimatedSprite.getX(), pAnimatedSprite.getY(), resourcesManager.creature_jumps10,
						pAnimatedSprite.getVertexBufferObjectManager());
				creatureJumpsAnimatedSprite.setScale(3.0f);
				creatureJumpsAnimatedSprite.animate(60, 0, this);
				this.attachChild(creatureJumpsAnimatedSprite);
				break;
			case 10:
				this.detachChild(creatureJumpsAnimatedSprite);
				creatureJumpsAnimatedSprite = new AnimatedSprite(pAnimatedSprite.getX(), pAnimatedSprite.getY(), resourcesManager.creature_jumps11,
						pAnimatedSprite.getVertexBufferObjectManager());
				creatureJumpsAnimatedSprite.setScale(3.0f);
				creatureJumpsAnimatedSprite.animate(60, 0, this);
				this.attachChild(creatureJumpsAnimatedSprite);
				break;
			case 11:
				this.detachChild(creatureJumpsAnimatedSprite);
				creatureJumpsAnimatedSprite = new AnimatedSprite(pAnimatedSprite.getX(), pAnimatedSprite.getY(), resourcesManager.creature_jumps12,
						pAnimatedSprite.getVertexBufferObjectManager());
				creatureJumpsAnimatedSprite.setScale(3.0f);
				creatureJumpsAnimatedSprite.animate(60, 0, this);
				this.attachChild(creatureJumpsAnimatedSprite);
				break;
			case 12:
				this.detachChild(creatureJumpsAnimatedSprite);
				creatureJumpsAnimatedSprite = new AnimatedSprite(pAnimatedSprite.getX(), pAnimatedSprite.getY(), resourcesManager.creature_jumps13,
						pAnimatedSprite.getVertexBufferObjectManager());
				creatureJumpsAnimatedSprite.setScale(3.0f);
				creatureJumpsAnimatedSprite.animate(60, 0, this);
				this.attachChild(creatureJumpsAnimatedSprite);
				break;
			default:
				pAnimatedSprite.stopAnimation();
				this.detachChild(creatureJumpsAnimatedSprite);
				break;
		}
		// Incremented after the switch, so a count of n picks sheet n+1 for the next segment.
		animationCount++;
	}
	
	private AnimatedSprite creatureJumpsAnimatedSprite;

	/**
	 * Background volume follows the slider live; effect-slider moves are not applied until the
	 * drag ends.
	 */
	@Override
	public void onSliderValueChangedToach(float value, int type) {
		switch (type) {
			case SLIDER_BACKGROUND_AUDIO:
				// Readings under 5 snap to 0 so the low end mutes, then dividing by 100 gives the
				// volume: 47 → 0.47, 3 → 0.
				if (value < 5) {
					value = 0;
				}
				value = value / 100;
				mApp.changeBackgroundMusicVolume(value);
				break;
			default:
				break;
		}
	}

	@Override
	public void onSliderValueChangedEnd(float value, int type) {
		switch (type) {
			case SLIDER_BACKGROUND_AUDIO:
				if (value < 5) {
					value = 0;
				}
				value = value / 100;
				mApp.getPrefs().edit().putFloat("backgroundMusicVolume", value)
						.commit();
				break;
			case SLIDER_EFFECT_AUDIO:
				if (value < 5) {
					value = 0;
				}
				mApp.getPrefs().edit().putFloat("soundEffectsVolume",
						value / 100).commit();
				break;
		}
	}

	/**
	 * Re-syncs the Facebook buttons after a login attempt: both reset-panel items and the root
	 * button are removed, then logout is added for an open session, or connect plus the root
	 * button otherwise. Exceptions from re-adding are caught and dropped.
	 */
	@Override
	public void onFacebookLogin() {
		subMenuReset.detachChild(reset_logout);
		subMenuReset.detachChild(reset_connect);
		menuChildScene.detachChild(facebookMenuItem);
		if ((Session.getActiveSession() != null &&
			 Session.getActiveSession().isOpened())) {
			try {
					subMenuReset.addMenuItem(reset_logout);
			}
			catch (Exception e) {}
		} else {
			try {
				subMenuReset.addMenuItem(reset_connect);
				menuChildScene.addMenuItem(facebookMenuItem);
			}
			catch (Exception e) {}
		}
	}
	
	/**
	 * Run after logout: restores connect on the reset panel and the root Facebook button, then
	 * clears and saves the logged-in flag.
	 */
	public void onfacebookLogout() {
		menuChildScene.detachChild(facebookMenuItem);
		subMenuReset.detachChild(reset_logout);
		subMenuReset.detachChild(reset_connect);
		subMenuReset.addMenuItem(reset_connect);
		menuChildScene.addMenuItem(facebookMenuItem);
		mApp.mIsLoggedToFB = false;
		mApp.saveIsLoggedToFacebook();
	}
	
	/**
	 * Does nothing with no lives left. Otherwise it records the level and stops the target music;
	 * a level past the next playable one shows the locked notice, the first level of each page
	 * shows its tutorial, and any other level loads the game scene at once.
	 */
	public void startPlay(int level) {
		if (Integer.parseInt(mApp.mLives) > 0) {
			selectedLevel = level;
			mApp.stopTargetMusic();
			// Playable up to last+1: with 4 completed, level 5 starts and level 6 shows the
			// notice.
			if (selectedLevel > Integer.parseInt(mApp.mLastLevelCompleted) + 1) {
				showLockedLevelWindow();
			} else {
				// Levels 1, 16, 31 and so on go through the tutorial, and only when no tutorial
				// sprite is already shown.
				if (level % 15 == 1) {
					if (firstTimeTutorial == null) {
						showFirstTimeTutorialMenu();
					}
				} else {
					SceneManager.getInstance().loadGameScene(engine, selectedLevel);
					disposeScene();
				}
			}
		}
	}
	
	/**
	 * Plays sound 3 and hangs the notice on the level map as its child scene; its OK item or the
	 * back key hides it.
	 */
	public void showLockedLevelWindow() {
		mApp.playSound(3);
		subLockedLevelMenuScene.setVisible(true);
		subLevelSelectMenu.setChildScene(subLockedLevelMenuScene);
	}
	
	public void hideLockedLevelWindow() {
		subLockedLevelMenuScene.setVisible(false);
		subLockedLevelMenuScene.detachSelf();
	}
	
	/**
	 * Rebuilds the lives button because its artwork depends on whether lives are full: below the
	 * cap the timer artwork with text offset (26, 17) at x −400, at the cap the plain artwork at x
	 * −440. The old item is removed first.
	 */
	public void updateLivesImage() {
		if (Integer.parseInt(mApp.mLives) != mApp.maxLives) {
			if (levels_life != null) {
				levels_life.setVisible(false);
				levels_life.detachSelf();
				levels_life = null;
			}

			levels_life = new ScaleMenuItemDecorator(new AnimatedTextButtonSpriteMenuItem(MENU_LEVELS_LIFE, 
					resourcesManager.levels_life_with_timer, vbom, (" "+ ((MainApplication)activity.getApplicationContext()).mLives), resourcesManager.font,26, 17), 1.7f, 1.6f);
			levels_life.setPosition(-400, -90);
			subLevelSelectMenu.addMenuItem(levels_life);
			
			// A timer text already attached is moved to the end of the level map's children on the
			// update thread, so it is drawn over the new lives button.
			if (livesTimer != null) {
				if (livesTimer.hasParent()) {
					engine.runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							livesTimer.detachSelf();
							attachLivesTimer();
						}
	            	});
				}
			}
		} else {
			if (levels_life != null) {
				levels_life.setVisible(false);
				levels_life.detachSelf();
				levels_life = null;
			}
			levels_life = new ScaleMenuItemDecorator(new AnimatedTextButtonSpriteMenuItem(MENU_LEVELS_LIFE, 
					resourcesManager.levels_life, vbom, (" "+ mApp.mLives), resourcesManager.font), 1.7f, 1.6f);
			levels_life.setPosition(-440, -90);
			subLevelSelectMenu.addMenuItem(levels_life);
		}
	}

	/**
	 * Disposal here only hides the activity's root view; the scene's entities are left as they
	 * are.
	 */
	@Override
	public void disposeScene() {
		dismissRoot();
	}
}
