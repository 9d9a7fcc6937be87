/*
 * Runs one level of a card-matching game as an AndEngine scene: it builds the on-screen HUD, the
 * power-up buttons and several slide-in menu windows (target, shop, success, failed, message),
 * then hands play to a GameBoard. createScene starts a background task that builds the graphics;
 * when it finishes, the board is created and the current level is started. The public show and
 * update methods move the game between windows. Static flags (isGameActive, isMinimized,
 * isTargetMenuVisible) are shared with the timer and touch handlers, while lives and power-up
 * ownership live in mApp and are saved after each change. One onMenuItemClicked routes every menu
 * click, first by which window is visible and then by item ID.
 */
package com.fenbevo.smashingcardssaga.scene;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.fenbevo.smashingcardssaga.MainApplication;
import com.fenbevo.smashingcardssaga.activity.GameActivity;
import com.fenbevo.smashingcardssaga.extensions.Explosion;
import com.fenbevo.smashingcardssaga.iab.IabHelper;
import com.fenbevo.smashingcardssaga.iab.IabResult;
import com.fenbevo.smashingcardssaga.iab.Purchase;
import com.fenbevo.smashingcardssaga.objects.GameBoard;
import com.fenbevo.smashingcardssaga.objects.GameCard;
import com.fenbevo.smashingcardssaga.objects.ProgressBar;
import com.fenbevo.smashingcardssaga.resources.ResourcesManager;
import com.fenbevo.smashingcardssaga.utils.GlobalDefs;
import com.renbedor.User.User;

import java.util.ArrayList;
import java.util.Calendar;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.andengine.entity.scene.menu.item.decorator.ScaleMenuItemDecorator;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.IDisposable;
import org.andengine.util.color.Color;

public class GameScene extends BaseScene implements MenuScene.IOnMenuItemClickListener, GlobalDefs {

	// ===========================================================
	// Constants
	// ===========================================================

	private static final float ALPHA_CLICKABLE = 1.0f;
	/**
	 * Alpha doubles as the enabled state: click handlers compare getAlpha() to ALPHA_CLICKABLE
	 * exactly, so only updatePowerUpsAlpha should set these values, and only these two constants.
	 */
	private static final float ALPHA_NOT_CLICKABLE = 0.4f;
	
	// ===========================================================
	// Fields
	// ===========================================================

	private static boolean isMinimized = false;
	/**
	 * Static, so every GameScene instance sees the same value. It turns true on PLAY and false on
	 * back, success and failure; the timer stops rescheduling once it is false, and the back
	 * button only costs a life while it is true.
	 */
	public static boolean isGameActive = false;	
	/**
	 * Set while the target window is shown or sliding in, and cleared when it is closed by its x
	 * button or slid away.
	 */
	public static boolean isTargetMenuVisible = false;
	
	/**
	 * HUD frames; all are children of this scene and are disposed with it on back.
	 */
	private Sprite powerUpBackground;
	private Sprite target;
	private Sprite score;
	private Sprite backButton;
	private Sprite moves;
	private Sprite level;
	private Sprite facebookFrame;
	private Sprite timer;
	private Sprite background;
	/**
	 * In-game buttons that spend an owned power-up. Their alpha is always the opposite of the
	 * matching shop item in the target window.
	 */
	private ButtonSprite powerupUseExpose;
	private ButtonSprite powerupUseTime;
	private ButtonSprite powerupUseMoves;
	private Text scoreText;
	private Text targetText;
	private Text movesText;
	private Text levelText;
	private Text timeText;
	private ProgressBar progressBar;
	/**
	 * Created only in LoadGraphicsAndMenuScene.onPostExecute, so it stays null until loading
	 * completes.
	 */
	private GameBoard gameBoard;
	
	//messages
	private MenuScene subFileNotFoundMenuScene;
	/**
	 * Message windows, built hidden in createMessageWindows and shown with setChildScene.
	 */
	private MenuScene subNoInternetConnMenuScene;
	private Sprite fileNotFoundFrame;
	private Sprite noInternetConnFrame;
	
	//bomb
	private Sprite bomb;
	
	//target menu
	private MenuScene targetMenuScene;
	private Text targetWindowLevelText;
	private Text targetWindowTargetText;
	AnimatedSprite dustAnimTiledSprite;
	AnimatedSprite creatureAnimTiledSprite;
	/**
	 * Grey placeholder stars with MENU_DO_NOTHING, so clicking them falls to the default branch of
	 * the dispatcher.
	 */
	private IMenuItem starGrey1MenuItem;
	private IMenuItem starGrey2MenuItem;
	private IMenuItem starGrey3MenuItem;
	
	//target sub menu
	private MenuScene subMagicOfExposeMenuScene;
	/**
	 * Each shop window is built hidden in createSceneSprites and is only made a child of the
	 * target window when it is shown.
	 */
	private Sprite magicOfExposeBackground;
	private IMenuItem x_magicOfExpose;
	/**
	 * Price labels; a new Text is created and attached every time the matching shop window opens.
	 */
	private Text iabMagicOfExposePrice;
	private MenuScene subMagicOfStepsMenuScene;
	private Sprite magicOfStepsBackground;
	private IMenuItem x_magicOfSteps;
	private Text iabMagicOfStepsPrice;
	private MenuScene subMagicOfTimeMenuScene;
	private Sprite magicOfTimeBackground;
	private IMenuItem x_magicOfTime;
	private Text iabMagicOfTimerPrice;
	private MenuScene subLevelSmasherMenuScene;
	private Sprite levelSmasherBackground;
	private IMenuItem x_levelSmasher;
	private Text iabMagicLevelSmasherPrice;
	
	private IMenuItem playMenuItem;
	private IMenuItem xTargetMenuItem;
	private IMenuItem powerupExposeMenuItem;
	private IMenuItem powerupExtraTimeMenuItem;
	private IMenuItem powerupExtraMovesMenuItem;
	private IMenuItem powerupLevelUpMenuItem;
	private IMenuItem exposeBuyButton;
	private IMenuItem levelSmasherBuyButton;
	private IMenuItem timeBuyButton;
	private IMenuItem movesBuyButton;
	
	//fail window
	private MenuScene failedMenuScene;
	private ScaleMenuItemDecorator messageOkButton;
	private IMenuItem retryFailedMenuItem;
	private IMenuItem xFailedMenuItem;
	
	//success window
	private MenuScene successMenuScene;
	/**
	 * Success window parts; createSuccessBoard rebuilds all of them each time a level is won.
	 */
	private Sprite successCreature;
	private IMenuItem facebookShare;
	private IMenuItem retrySuccessMenuItem;
	private IMenuItem nextMenuItem;
	private IMenuItem xSuccessMenuItem;
	private Text successWindowLevelText;
	private Text successWindowScoreText;
	private Sprite starGrey1Success;
	private Sprite starGrey2Success;
	private Sprite starGrey3Success;
	private Sprite starYellow;
	private Sprite starBlue;
	private Sprite starPurple;
	/**
	 * Success-window copies of the colored stars, separate from the target-window ones;
	 * animateStars takes the set to animate as arguments.
	 */
	private Sprite successStarYellow, successStarBlue, successStarPurple;
	
	// MenuIDs
	private final int MENU_DO_NOTHING = 0;
	/**
	 * IDs are only compared inside the branch for the visible window, so they must be distinct
	 * within each window; MENU_FILE_NOT_FOUND and MENU_NO_INTERNET_CONN are the exception and are
	 * checked whatever window is open.
	 */
	private final int MENU_X_TARGET = 1;
	private final int MENU_PLAY = 2;	
	private final int MENU_RETRY_FAILED = 3;
	private final int MENU_NEXT = 4;
	private final int MENU_POWERUP_EXPOSE = 11;
	private final int MENU_POWERUP_MOVES = 12;
	private final int MENU_POWERUP_TIME = 13;
	private final int MENU_POWERUP_LEVELUP = 14;
	private final int MENU_FILE_NOT_FOUND = 15;
	private final int MENU_NO_INTERNET_CONN = 16;
	private final int MENU_X_MAGIC_OF_EXPOSE = 20;
	private final int MENU_X_MAGIC_OF_STEPS = 21;
	private final int MENU_X_MAGIC_OF_TIME = 22;
	private final int MENU_X_LEVEL_SMASHER = 23;
	private final int MENU_SHARE_SUCCESS = 24;
	private final int MENU_BUY_MAGIC_EXPOSE = 25;
	private final int MENU_BUY_MAGIC_MOVES = 26;
	private final int MENU_BUY_MAGIC_TIME = 27;
	private final int MENU_BUY_LEVEL_SMASHER = 28;
	private final int MENU_X_SUCCESS = 30;
	private final int MENU_X_FAILED = 31;
	private final int MENU_RETRY_SUCCESS = 32;
	
	
	//success window constants
	private final float SCALE_STAR = 1.5f;
	/**
	 * Colored stars start above the window and drop to Y_STAR_END; 35 matches the y of the grey
	 * placeholder stars, so a filled star lands on its grey slot.
	 */
	private final float Y_STAR_START = -400;
	private final float Y_STAR_END = 35;

	/**
	 * Seconds still left, decremented once per timer tick and shown as m:ss.
	 */
	private int secondCount;
	/**
	 * Total seconds of the level, the denominator for the progress bar; addExtraTime raises it
	 * together with secondCount.
	 */
	private int time;
	
	public static boolean hasLevelSmasher = false;
	
	private Purchase mTempPurchase;

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================
	
	@Override
	public void createScene() {
		//creating menu scene in background (AsyncTask) 
		new LoadGraphicsAndMenuScene().execute(1);
	}
	
	/**
	 * Restarts the board with the current level number; used after loading, by the failed-window
	 * retry and when the success window closes with startGame true.
	 */
	private void startGame() {
		// The board reads the level number from SceneManager, so MENU_NEXT must increment it
		// before this runs.
		gameBoard.initGame(SceneManager.getInstance().mCurrentLevel);
	}
	
	/**
	 * Builds every sprite and menu in doInBackground, off the main thread, then creates the board
	 * on the main thread in onPostExecute. The board is created only after all HUD pieces exist,
	 * and the level is started only after the board exists.
	 */
	private class LoadGraphicsAndMenuScene extends AsyncTask<Integer, Integer, Integer> {

		@Override
		protected Integer doInBackground(Integer... params) {
			// The background depends on the level number, so it is chosen before anything else is
			// attached.
			createSceneBackground(SceneManager.getInstance().mCurrentLevel);
			createSceneSprites();
			createSceneTexts();
			createMessageWindows();
			// This step must follow createSceneSprites: it ends with updatePowerUpsAlpha, which
			// sets alpha on the HUD power-up buttons created there.
			createTargetBoardMenuScene();
			return null;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Passing the scene lets the board call back into it for text, score, moves and window
			// updates.
			gameBoard = new GameBoard(GameScene.this);

			startGame();
		}
		
	}

	/**
	 * Leaves the level in two phases: game state and visible cards are reset at once, then the
	 * scene switch is requested and the sprite teardown is queued with runOnUpdateThread, so the
	 * scene graph is changed between engine updates rather than during one.
	 */
	@Override
	public void onBackKeyPressed() {
		//1. stop game logic
		//2. get back to menu logic
		
		//1.
		isGameActive = false;
		
		mApp.stopBackgroundMusic();
		
		// Turns any face-up cards back over before the scene is left.
		if (!gameBoard.getFlippedGameCardArray().isEmpty()) {
			for (int i = 0; i < gameBoard.getFlippedGameCardArray().size(); i++) {
				gameBoard.getFlippedGameCardArray().get(i).hideCard();
			}
		}
		
		//2.
		SceneManager.getInstance().getMenuScene().refreshLevelsScreen();
		// The levels screen is refreshed before the menu scene is loaded, so it already shows the
		// new lives and progress.
		SceneManager.getInstance().loadMenuScene(engine);
		engine.runOnUpdateThread(new Runnable() {

			@Override
			public void run() {
				
				// gameBoard and its lists can be null if back is reached before loading has
				// finished, hence the checks.
				if (gameBoard != null) {
					
					if (gameBoard.getGameCardArray() != null) {
						//detach all game board sprites
						for (int i = 0; i < gameBoard.getGameCardArray().size(); i++) {
							
							// Both sprites of every card are detached and disposed, then the list
							// is cleared so a later pass cannot touch disposed sprites.
							gameBoard.getGameCardArray().get(i).getImageCard().detachSelf();
							gameBoard.getGameCardArray().get(i).getQuestionMarkCard().detachSelf();
							
							//FIXME not sure if dispose is necessary on the game cards since a texture atlas is being disposed which is the source used for creating these sprites
							gameBoard.getGameCardArray().get(i).getImageCard().dispose();
							gameBoard.getGameCardArray().get(i).getQuestionMarkCard().dispose();
						}

						gameBoard.getGameCardArray().clear();
					}
				
					if (gameBoard.getFlippedGameCardArray() != null) {
						if (!gameBoard.getFlippedGameCardArray().isEmpty()) {
							for (int i = 0; i < gameBoard.getFlippedGameCardArray().size(); i++) {
								
								gameBoard.getFlippedGameCardArray().get(i).getImageCard().detachSelf();
								gameBoard.getFlippedGameCardArray().get(i).getQuestionMarkCard().detachSelf();
								
								// A flipped card can also be in the full card list whose sprites
								// were disposed just above; swallowing AlreadyDisposedException
								// keeps the second dispose from aborting the teardown.
								try {
									gameBoard.getFlippedGameCardArray().get(i).getImageCard().dispose();
								} catch (IDisposable.AlreadyDisposedException e) {}
								
								try {
									gameBoard.getFlippedGameCardArray().get(i).getQuestionMarkCard().dispose();
								} catch (IDisposable.AlreadyDisposedException e) {}
								
							}
							
							gameBoard.getFlippedGameCardArray().clear();
						}
					}
					
				}
				
				//unload Question mark card texture atlas
				if (resourcesManager.dQuestionMarkCardTextureAtlas != null) {
					// Texture atlases are unloaded only if they were loaded, so a back press
					// before loading does not unload twice.
					resourcesManager.unloadQuestionMarkCard();
				}
				
				//unload cards texture atlas
				if (resourcesManager.dCardTextureAtlas != null) {
					resourcesManager.unloadLevelCards();
				}

				//detach all sprites			
				for (int i = getChildCount() - 1; i >= 0; i--) {
					getChildByIndex(i).dispose();
					getChildByIndex(i).detachSelf();
				}
				
				// The background sprite is not a child of the scene but is wrapped in spriteBG, so
				// it is released separately.
				background.detachSelf();
				background.dispose();
				spriteBG = null;
				
				detachChildren();
				detachSelf();
				// disposeScene is empty in this class, so the teardown above does all the
				// releasing.
				disposeScene();
			}

		});
	}

	@Override
	public SceneManager.SceneType getSceneType() {
		return SceneManager.SceneType.SCENE_GAME;
	}

	@Override
	public void disposeScene() {}

	// ===========================================================
	// Methods
	// ===========================================================

	private SpriteBackground spriteBG;
	/**
	 * World number is the level rounded up to groups of 15: (level + 14) / 15. Level 1 gives 15/15
	 * = 1, level 15 gives 29/15 = 1, level 16 gives 30/15 = 2 and level 120 gives 134/15 = 8.
	 * Worlds 1 to 8 each get their own texture; any other value leaves the background field as it
	 * was.
	 */
	private void createSceneBackground(int levelNumber) {
		
		int worldNumber = (levelNumber + 14) / 15;
		
		switch (worldNumber) {
			case 1:
				// Every world case overrides preDraw to turn on dithering while the full-screen
				// background is drawn, smoothing colour gradients.
				background = new Sprite(0, 0, resourcesManager.levels_background1, vbom) {
					@Override
			        protected void preDraw(GLState pGLState, Camera pCamera) {
			                super.preDraw(pGLState, pCamera);
			                pGLState.enableDither();
			        }
				};
				break;
			case 2:
				background = new Sprite(0, 0, resourcesManager.levels_background2, vbom) {
					@Override
			        protected void preDraw(GLState pGLState, Camera pCamera) {
			                super.preDraw(pGLState, pCamera);
			                pGLState.enableDither();
			        }
				};
				break;
			case 3:
				background = new Sprite(0, 0, resourcesManager.levels_background3, vbom) {
					@Override
			        protected void preDraw(GLState pGLState, Camera pCamera) {
			                super.preDraw(pGLState, pCamera);
			                pGLState.enableDither();
			        }
				};
				break;
			case 4:
				background = new Sprite(0, 0, resourcesManager.levels_background4, vbom) {
					@Override
			        protected void preDraw(GLState pGLState, Camera pCamera) {
			                super.preDraw(pGLState, pCamera);
			                pGLState.enableDither();
			        }
				};
				break;
			case 5:
				background = new Sprite(0, 0, resourcesManager.levels_background5, vbom) {
					@Override
			        protected void preDraw(GLState pGLState, Camera pCamera) {
			                super.preDraw(pGLState, pCamera);
			                pGLState.enableDither();
			        }
				};
				break;
			case 6:
				background = new Sprite(0, 0, resourcesManager.levels_background6, vbom) {
					@Override
			        protected void preDraw(GLState pGLState, Camera pCamera) {
			                super.preDraw(pGLState, pCamera);
			                pGLState.enableDither();
			        }
				};
				break;
			case 7:
				background = new Sprite(0, 0, resourcesManager.levels_background7, vbom) {
					@Override
			        protected void preDraw(GLState pGLState, Camera pCamera) {
			                super.preDraw(pGLState, pCamera);
			                pGLState.enableDither();
			        }
				};
				break;
			case 8:
				background = new Sprite(0, 0, resourcesManager.levels_background8, vbom) {
					@Override
			        protected void preDraw(GLState pGLState, Camera pCamera) {
			                super.preDraw(pGLState, pCamera);
			                pGLState.enableDither();
			        }
				};
				break;
			default:
				break;
		}
		
		 background.setPosition(0, 0);
		 // SpriteBackground draws behind every child; it is kept in spriteBG so back can clear it.
		 spriteBG = new SpriteBackground(background);
		 setBackground(spriteBG);
	}
	
	/**
	 * Lays out the HUD in camera coordinates whose centre is (960, 540), the same centre the
	 * message windows use, and builds the four hidden shop windows. The coordinates given are
	 * unscaled positions; most sprites are then doubled with setScale(2.0f).
	 */
	private void createSceneSprites() {
		powerUpBackground = new Sprite(150, 40, resourcesManager.powerUpBackground, vbom);
		
		target = new Sprite(740, 40, resourcesManager.target, vbom) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                    return true; // eat touch
            }
		};
		
		score = new Sprite(1430, 40, resourcesManager.score, vbom);
		
		//back button pressed
		backButton = new Sprite(1840, 40, resourcesManager.backButton, vbom) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (!gameBoard.getFlippedGameCardArray().isEmpty()) {
					for (int i = 0; i < gameBoard.getFlippedGameCardArray().size(); i++) {
						gameBoard.getFlippedGameCardArray().get(i).hideCard();
					}
				}
				
				// Leaving a running level costs a life: for example lives "3" becomes "2", is
				// saved, the user record is synced through the activity, the time of the loss is
				// stored and, if needed, the lives timer on the menu scene is started. Lives are
				// kept as a decimal string.
				if (isGameActive) {
					
					// At zero lives nothing is subtracted.
					if (Integer.parseInt(mApp.mLives) > 0) {
						mApp.mLives = Integer.toString(Integer.parseInt(mApp.mLives) - 1);
						saveLives();
						((GameActivity) activity).updateRenbedorUserWithGameInfo(User.getCurrentUser());
						mApp.mLastLiveReduceDate = Calendar.getInstance().getTime().toString();
						mApp.saveLastLiveReduceDateAsString();
						
						if (mApp.isLivesTimerNeeded()) {
							SceneManager.getInstance().getMenuScene().attachLivesTimer();
							SceneManager.getInstance().getMenuScene().startLivesTimer(TIME_UNTILL_NEXT_LIVE_IN_SEC);
						}
					}
				}
				
				
				// Touch areas are cleared first so no card or button reacts while the scene is
				// being torn down.
				clearTouchAreas();
				onBackKeyPressed();
				return true;
			}
		};		
		
		//two lines frame with moves and level 
		moves = new Sprite(110, 980, resourcesManager.moves, vbom);		
		level = new Sprite(550, 980, resourcesManager.level, vbom);
		facebookFrame = new Sprite(940, 920, resourcesManager.facebookFrame, vbom);
		timer = new Sprite(1310, 980, resourcesManager.timer, vbom);
		
		powerUpBackground.setScale(2.0f);
		target.setScale(2.0f);
		score.setScale(2.0f);
		backButton.setScale(2.0f);
		moves.setScale(2.0f);
		level.setScale(2.0f);
		facebookFrame.setScale(2.0f);
		// setScale sets both axes to 2.0, then the frame is narrowed to 1.62 horizontally while
		// keeping 2.0 vertically.
		facebookFrame.setScaleX(1.62f);
		timer.setScale(2.f);
		
		attachChild(powerUpBackground);
		attachChild(target);
		attachChild(score);
		attachChild(backButton);
		attachChild(moves);
		attachChild(level);
		attachChild(facebookFrame);
		attachChild(timer);
		
		powerupUseExpose = new ButtonSprite(80, 47, resourcesManager.powerupUseExpose, vbom);
		powerupUseExpose.setScale(2.0f);
		powerupUseExpose.setOnClickListener(new ButtonSprite.OnClickListener() {

			@Override
			public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {
			
				// Fires only when the power-up is owned (bright alpha), the board allows touch,
				// and no card is currently face up.
				if ((powerupUseExpose.getAlpha() == ALPHA_CLICKABLE) && 
					(SceneManager.getInstance().isTouchAllowed == true) &&
					(gameBoard.getFlippedGameCardArray().isEmpty())) {
					
					// Ownership is cleared and saved before the effect, so the power-up is
					// single-use even if the app stops mid-reveal.
					mApp.setHasPowerUpExpose(false);
					mApp.savePowerUpExpose();
					updatePowerUpsAlpha();
					
					// Every card is revealed and the board is asked to flip them back after
					// DELAY_MILLIS_THREE_SEC.
					for (int i = 0; i < gameBoard.getGameCardArray().size(); i++) {
						gameBoard.getGameCardArray().get(i).revealCard();
						gameBoard.flipBack(gameBoard.getGameCardArray(), DELAY_MILLIS_THREE_SEC);
					}
				}
			}
		});	
		attachChild(powerupUseExpose);
		
		powerupUseMoves = new ButtonSprite(410, 47, resourcesManager.powerupUseMoves, vbom);
		powerupUseMoves.setScale(2.0f);
		powerupUseMoves.setOnClickListener(new ButtonSprite.OnClickListener() {
			@Override
			public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Extra moves only apply in moves mode; they add 5 to the move limit through
				// addExtraMoves.
				if ((powerupUseMoves.getAlpha() == ALPHA_CLICKABLE) &&
					(gameBoard.getLevelDataContainer().isMovesMode == true)) {
					
					mApp.setHasPowerUpMoves(false);
					mApp.savePowerUpMoves();
					updatePowerUpsAlpha();
					addExtraMoves(5);
				}
			}
		});
		attachChild(powerupUseMoves);
		
		powerupUseTime = new ButtonSprite(240, 47, resourcesManager.powerupUseTime, vbom);
		powerupUseTime.setScale(2.0f);
		powerupUseTime.setOnClickListener(new ButtonSprite.OnClickListener() {

			@Override
			public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Extra time only applies in timer mode; it adds 45 seconds through addExtraTime.
				if ((powerupUseTime.getAlpha() == ALPHA_CLICKABLE) &&
					(gameBoard.getLevelDataContainer().isTimerMode == true)) {
					
					mApp.setHasPowerUpTime(false);
					mApp.savePowerUpTime();
					updatePowerUpsAlpha();
					addExtraTime(45);
				}
			}
		});
		attachChild(powerupUseTime);
		
		//CREATE PROGRESS BAR
		progressBar = new ProgressBar(camera, 1338, 982, 522, 64, vbom);
		progressBar.setBackColor(0, 0, 0, 0);
		progressBar.setProgressColor(1, 1, 1, 0.5f);
		progressBar.setFrameColor(1, 1, 1, 0f);
		attachChild(progressBar);
		
		//magic of expose sub menu scene
		subMagicOfExposeMenuScene = new MenuScene(camera);
		subMagicOfExposeMenuScene.setVisible(false);
		subMagicOfExposeMenuScene.setBackgroundEnabled(false);
		magicOfExposeBackground = new Sprite(0, 0, resourcesManager.shopExpose, vbom);
		magicOfExposeBackground.setScale(1.8f);
		subMagicOfExposeMenuScene.attachChild(magicOfExposeBackground);
		
		//x button closes the window
		x_magicOfExpose = new ScaleMenuItemDecorator(new SpriteMenuItem(MENU_X_MAGIC_OF_EXPOSE, resourcesManager.x, vbom), 2.1f, 2.0f);
		x_magicOfExpose.setPosition(790, -140);
		subMagicOfExposeMenuScene.addMenuItem(x_magicOfExpose);
		// Setting this scene as listener is what routes the x and buy clicks of the shop window
		// into onMenuItemClicked.
		subMagicOfExposeMenuScene.setOnMenuItemClickListener(this);
		
		//Buy Button
		exposeBuyButton = new ScaleMenuItemDecorator(new SpriteMenuItem(MENU_BUY_MAGIC_EXPOSE, resourcesManager.shopButtonGame, vbom), 2.0f, 2.0f);
		exposeBuyButton.setPosition(250, 520);
		subMagicOfExposeMenuScene.addMenuItem(exposeBuyButton);
		
		Text exposeDescription = new Text(-180, 260, resourcesManager.fontLivesTimer, "3 seconds expose all board cards to help you\n finish off the remaining cards" , vbom);
		subMagicOfExposeMenuScene.attachChild(exposeDescription);
		
		//magic of steps sub menu scene
		subMagicOfStepsMenuScene = new MenuScene(camera);
		subMagicOfStepsMenuScene.setVisible(false);
		subMagicOfStepsMenuScene.setBackgroundEnabled(false);
		magicOfStepsBackground = new Sprite(0, 0, resourcesManager.shopSteps, vbom);
		magicOfStepsBackground.setScale(1.8f);
		subMagicOfStepsMenuScene.attachChild(magicOfStepsBackground);
		
		//x button closes the window
		x_magicOfSteps = new ScaleMenuItemDecorator(new SpriteMenuItem(MENU_X_MAGIC_OF_STEPS, resourcesManager.x, vbom), 2.1f, 2.0f);
		x_magicOfSteps.setPosition(790, -140);
		subMagicOfStepsMenuScene.addMenuItem(x_magicOfSteps);
		subMagicOfStepsMenuScene.setOnMenuItemClickListener(this);
		
		//Buy Button
		movesBuyButton = new ScaleMenuItemDecorator(new SpriteMenuItem(MENU_BUY_MAGIC_MOVES, resourcesManager.shopButtonGame, vbom), 2.0f, 2.0f);
		movesBuyButton.setPosition(250, 520);
		subMagicOfStepsMenuScene.addMenuItem(movesBuyButton);
				
		Text movesDescription = new Text(-180, 260, resourcesManager.fontLivesTimer, "5 extra moves to help you finish off the\n remaining cards" , vbom);
		subMagicOfStepsMenuScene.attachChild(movesDescription);
		
		//magic of time sub menu scene
		subMagicOfTimeMenuScene = new MenuScene(camera);
		subMagicOfTimeMenuScene.setVisible(false);
		subMagicOfTimeMenuScene.setBackgroundEnabled(false);
		magicOfTimeBackground = new Sprite(0, 0, resourcesManager.shopTime, vbom);
		magicOfTimeBackground.setScale(1.8f);
		subMagicOfTimeMenuScene.attachChild(magicOfTimeBackground);
		
		//x button closes the window
		x_magicOfTime = new ScaleMenuItemDecorator(new SpriteMenuItem(MENU_X_MAGIC_OF_TIME, resourcesManager.x, vbom), 2.1f, 2.0f);
		x_magicOfTime.setPosition(790, -140);
		subMagicOfTimeMenuScene.addMenuItem(x_magicOfTime);
		subMagicOfTimeMenuScene.setOnMenuItemClickListener(this);		
		
		//Buy Button
		timeBuyButton = new ScaleMenuItemDecorator(new SpriteMenuItem(MENU_BUY_MAGIC_TIME, resourcesManager.shopButtonGame, vbom), 2.0f, 2.0f);
		timeBuyButton.setPosition(250, 520);
		subMagicOfTimeMenuScene.addMenuItem(timeBuyButton);		
		
		Text timeDescription = new Text(-180, 260, resourcesManager.fontLivesTimer, "45 extra seconds to help you finish off\n the remaining cards" , vbom);
		subMagicOfTimeMenuScene.attachChild(timeDescription);
		
		//level smasher sub menu scene
		subLevelSmasherMenuScene = new MenuScene(camera);
		subLevelSmasherMenuScene.setVisible(false);
		subLevelSmasherMenuScene.setBackgroundEnabled(false);
		levelSmasherBackground = new Sprite(0, 0, resourcesManager.shopLevelSmasher, vbom);
		levelSmasherBackground.setScale(1.8f);
		subLevelSmasherMenuScene.attachChild(levelSmasherBackground);
		
		//x button closes the window
		x_levelSmasher = new ScaleMenuItemDecorator(new SpriteMenuItem(MENU_X_LEVEL_SMASHER, resourcesManager.x, vbom), 2.1f, 2.0f);
		x_levelSmasher.setPosition(790, -140);
		subLevelSmasherMenuScene.addMenuItem(x_levelSmasher);
		subLevelSmasherMenuScene.setOnMenuItemClickListener(this);
		
		//Buy Button
		levelSmasherBuyButton = new ScaleMenuItemDecorator(new SpriteMenuItem(MENU_BUY_LEVEL_SMASHER, resourcesManager.shopButtonGame, vbom), 2.0f, 2.0f);
		levelSmasherBuyButton.setPosition(250, 520);
		subLevelSmasherMenuScene.addMenuItem(levelSmasherBuyButton);
		
		Text levelSmasherDescription = new Text(-180, 260, resourcesManager.fontLivesTimer, "Stuck? Smash through this level with\n Level Smasher!" , vbom);
		subLevelSmasherMenuScene.attachChild(levelSmasherDescription);
		
		dustAnimTiledSprite = new AnimatedSprite(500, 125, resourcesManager.dust, vbom);
		dustAnimTiledSprite.setScale(1.8f);
		// Centres the dust horizontally: x = 960 − width / 2, using the unscaled width.
		dustAnimTiledSprite.setPosition(960 - dustAnimTiledSprite.getWidth() / 2, 100);
		attachChild(dustAnimTiledSprite);
		
	}
	
	/**
	 * The integer arguments are each Text's character capacity (15 or 50); later setText calls
	 * must stay within these lengths.
	 */
	private void createSceneTexts() {
		// scoreText must always hold a plain integer, because getScore, scoreCountUp and
		// addExtraMoves parse these texts.
		scoreText = new Text(1550, 30, resourcesManager.gameDefaultFont, "0", 15, vbom);
		targetText = new Text(790, 50, resourcesManager.gameInstructionLineFont, "target", 50, vbom);
		movesText = new Text(250, 970, resourcesManager.gameDefaultFont, "0", 15, vbom);
		levelText = new Text(700, 970, resourcesManager.gameDefaultFont, "0", 15, vbom);
		timeText = new Text(1185, 980, resourcesManager.gameTimerFont, "0:00", 15, vbom);
		
		attachChild(scoreText);		
		attachChild(targetText);
		attachChild(movesText);
		attachChild(levelText);
		attachChild(timeText);
	}
	
	/**
	 * Both message windows are centred the same way: x = 960 − frame width / 2 and y = 540 − frame
	 * height / 2, so an 800 by 400 frame lands at (560, 340). They stay hidden until their show
	 * method runs.
	 */
	private void createMessageWindows() {
		//file not found message window
		subFileNotFoundMenuScene = new MenuScene(camera);
		subFileNotFoundMenuScene.setPosition(0, 0);
		subFileNotFoundMenuScene.setOnMenuItemClickListener(this);		
		subFileNotFoundMenuScene.setBackgroundEnabled(false);
		
		fileNotFoundFrame = new Sprite(0, 0, resourcesManager.fileNotFoundFrame, vbom);
		messageOkButton = new ScaleMenuItemDecorator(new SpriteMenuItem(MENU_FILE_NOT_FOUND, resourcesManager.messageOkButton, vbom), 0.9f, 1.0f);
		
		subFileNotFoundMenuScene.attachChild(fileNotFoundFrame);		
		subFileNotFoundMenuScene.addMenuItem(messageOkButton);
		subFileNotFoundMenuScene.setPosition(960 - fileNotFoundFrame.getWidth()/2, 540 - fileNotFoundFrame.getHeight()/2);
		
		subFileNotFoundMenuScene.setVisible(false);
		
		//no internet connection message window
		subNoInternetConnMenuScene = new MenuScene(camera);
		subNoInternetConnMenuScene.setPosition(0, 0);
		subNoInternetConnMenuScene.setOnMenuItemClickListener(this);		
		subNoInternetConnMenuScene.setBackgroundEnabled(false);
		
		noInternetConnFrame = new Sprite(0, 0, resourcesManager.noInternetConnFrame, vbom);
		messageOkButton = new ScaleMenuItemDecorator(new SpriteMenuItem(MENU_NO_INTERNET_CONN, resourcesManager.messageOkButton, vbom), 0.9f, 1.0f);
		
		subNoInternetConnMenuScene.attachChild(noInternetConnFrame);		
		subNoInternetConnMenuScene.addMenuItem(messageOkButton);
		subNoInternetConnMenuScene.setPosition(960 - noInternetConnFrame.getWidth()/2, 540 - noInternetConnFrame.getHeight()/2);
		
		subNoInternetConnMenuScene.setVisible(false);
		
	}
	
	// TARGET Menu Scene
	public void createTargetBoardMenuScene() {
		//load target board resources
		resourcesManager.loadTargetWindowFonts();
		// Fonts and target-board textures are loaded before the sprites below use them.
		resourcesManager.loadTargetBoardMenuScene();
				
		Sprite targetBackground = new Sprite(0, 0, resourcesManager.targetBoard, vbom);
		targetBackground.setPosition(0, 0);
		targetBackground.setScale(1.6f);

		targetMenuScene = new MenuScene(camera);
		// Parked off-screen at y = −1000; getMenuMoveDownModifier later slides it to y = 200.
		targetMenuScene.setPosition(500, -1000);
		targetMenuScene.attachChild(targetBackground);
		targetMenuScene.setBackgroundEnabled(false);
		targetMenuScene.setOnMenuItemClickListener(this);

		//play one!
		playMenuItem = new ScaleMenuItemDecorator(new SpriteMenuItem(MENU_PLAY, resourcesManager.play, vbom), 1.1f, 1.0f);
		// Centres the play button on the unscaled width of the board art; 625 is its y inside the
		// window.
		playMenuItem.setPosition(targetBackground.getWidth() / 2 - playMenuItem.getWidth() / 2, 625);
		targetMenuScene.addMenuItem(playMenuItem);
		
		//x target
		xTargetMenuItem = new ScaleMenuItemDecorator(new SpriteMenuItem(MENU_X_TARGET, resourcesManager.x, vbom), 2.1f, 2.0f);
		xTargetMenuItem.setPosition(920, -62);
		targetMenuScene.addMenuItem(xTargetMenuItem);
		
		//stars
		starGrey1MenuItem = new ScaleMenuItemDecorator(new SpriteMenuItem(MENU_DO_NOTHING, resourcesManager.starGrey, vbom), 1.5f, 1.5f);
		starGrey1MenuItem.setPosition(230, 35);
		targetMenuScene.addMenuItem(starGrey1MenuItem);
		
		starGrey2MenuItem = new ScaleMenuItemDecorator(new SpriteMenuItem(MENU_DO_NOTHING, resourcesManager.starGrey, vbom), 1.5f, 1.5f);
		starGrey2MenuItem.setPosition(415, 35);
		targetMenuScene.addMenuItem(starGrey2MenuItem);
		
		starGrey3MenuItem = new ScaleMenuItemDecorator(new SpriteMenuItem(MENU_DO_NOTHING, resourcesManager.starGrey, vbom), 1.5f, 1.5f);
		starGrey3MenuItem.setPosition(600, 35);
		targetMenuScene.addMenuItem(starGrey3MenuItem);
		
		// Colored stars start hidden above the window; showTargetMenuScene resets them here each
		// time before animating.
		starYellow = new Sprite(230, Y_STAR_START, resourcesManager.starYellow, vbom);
		starYellow.setScale(SCALE_STAR);
		starYellow.setVisible(false);
		targetMenuScene.attachChild(starYellow);

		starBlue = new Sprite(415, Y_STAR_START, resourcesManager.starBlue, vbom);
		starBlue.setScale(SCALE_STAR);
		starBlue.setVisible(false);
		targetMenuScene.attachChild(starBlue);
		
		starPurple = new Sprite(600, Y_STAR_START, resourcesManager.starPurple, vbom);
		starPurple.setScale(SCALE_STAR);
		starPurple.setVisible(false);
		targetMenuScene.attachChild(starPurple);
		
		//power up expose
		powerupExposeMenuItem = new ScaleMenuItemDecorator(new SpriteMenuItem(MENU_POWERUP_EXPOSE, resourcesManager.powerUpExpose, vbom), 1.5f, 1.4f);
		powerupExposeMenuItem.setPosition(-60, 460);
		targetMenuScene.addMenuItem(powerupExposeMenuItem);
		
		//power up extra time
		powerupExtraTimeMenuItem = new ScaleMenuItemDecorator(new SpriteMenuItem(MENU_POWERUP_TIME, resourcesManager.powerUpExtraTime, vbom), 1.5f, 1.4f);
		powerupExtraTimeMenuItem.setPosition(240, 460);
		targetMenuScene.addMenuItem(powerupExtraTimeMenuItem);
		
		//power up extra moves
		powerupExtraMovesMenuItem = new ScaleMenuItemDecorator(new SpriteMenuItem(MENU_POWERUP_MOVES, resourcesManager.powerUpExtraMoves, vbom), 1.5f, 1.4f);
		powerupExtraMovesMenuItem.setPosition(540, 460);
		targetMenuScene.addMenuItem(powerupExtraMovesMenuItem);
		
		//power up level up
		powerupLevelUpMenuItem = new ScaleMenuItemDecorator(new SpriteMenuItem(MENU_POWERUP_LEVELUP, resourcesManager.powerupLevelUp, vbom), 1.5f, 1.4f);
		powerupLevelUpMenuItem.setPosition(840, 460);
		targetMenuScene.addMenuItem(powerupLevelUpMenuItem);
		
		targetWindowLevelText = new Text(565, -85, resourcesManager.targetLevelNumberFont, "0", 20, vbom);
		targetMenuScene.attachChild(targetWindowLevelText);
		
		targetWindowTargetText = new Text(220, 200, resourcesManager.targetInstructionFont, "no data", 50, vbom);
		// The goal text sways sideways in a loop, as set up in getTargetTextMoveModifier.
		targetWindowTargetText.registerEntityModifier(getTargetTextMoveModifier());
		targetMenuScene.attachChild(targetWindowTargetText);
		
		creatureAnimTiledSprite = new AnimatedSprite(-100, 125, resourcesManager.creatureTarget, vbom);
		creatureAnimTiledSprite.setScale(1.8f);
		targetMenuScene.attachChild(creatureAnimTiledSprite);
		
		// The play button pulses in a loop, as set up in getMenuItemScaleModifier.
		playMenuItem.registerEntityModifier(getMenuItemScaleModifier());
		
		//Hide the target menu scene
		targetMenuScene.setVisible(false);
		
		//if power up has been bought then set alpha to 0.4f to show it is disabled
		updatePowerUpsAlpha();
	}
	
	// FAILED Menu Scene
	public void createFailedBoard() {
		//load failed board resources
		resourcesManager.loadFailedBoardTextures();
		
		// Rebuilt on every failure by showFailedMenu, after its textures are loaded, and released
		// again by hideFailedBoard.
		Sprite failedBackground = new Sprite(0, 0, resourcesManager.failedBoard, vbom);
		failedBackground.setPosition(0, 0);
		failedBackground.setScale(1.6f);


		failedMenuScene = new MenuScene(camera);
		// Parked off-screen at y = −1000 until the move-down modifier slides it in.
		failedMenuScene.setPosition(500, -1000);
		failedMenuScene.attachChild(failedBackground);
		failedMenuScene.setBackgroundEnabled(false);
		failedMenuScene.setOnMenuItemClickListener(this);

		//retry
		retryFailedMenuItem = new ScaleMenuItemDecorator(new SpriteMenuItem(MENU_RETRY_FAILED, resourcesManager.retry, vbom), 2.1f, 2.0f);
		retryFailedMenuItem.setPosition(failedBackground.getWidth() / 2 - retryFailedMenuItem.getWidth() / 2, 610);
		// Loops 0.6 s phases, x scale 2.1 to 1.9 while y goes 1.9 to 2.0, then back, giving a
		// pulse on the retry button.
		retryFailedMenuItem.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
				new ScaleModifier(0.6f, 2.1f, 1.9f, 1.9f, 2.0f),
				new ScaleModifier(0.6f, 1.9f, 2.1f, 2.0f, 1.9f))));
		failedMenuScene.addMenuItem(retryFailedMenuItem);
		
		//x failed
		xFailedMenuItem = new ScaleMenuItemDecorator(new SpriteMenuItem(MENU_X_FAILED, resourcesManager.x, vbom), 2.1f, 2.0f);
		xFailedMenuItem.setPosition(920, -62);
		failedMenuScene.addMenuItem(xFailedMenuItem);
		
		// Kept hidden until the delay modifier in showFailedMenu makes it visible.
		failedMenuScene.setVisible(false);
	}
	
	// SUCCESS Menu Scene
	public void createSuccessBoard() {	
		//load success board resources
		resourcesManager.loadSuccessBoardTextures();
		resourcesManager.loadSuccessWindowFonts();
		
		// Rebuilt on every win by showSuccessMenu, after its textures and fonts are loaded.
		Sprite successBackground = new Sprite(0, 0, resourcesManager.successBoard, vbom);
		successBackground.setPosition(0, 0);
		successBackground.setScale(1.6f);

		successMenuScene = new MenuScene(camera);
		// Same off-screen parking as the other boards; showSuccessMenu slides it down to y = 200.
		successMenuScene.setPosition(500, -1000);
		successMenuScene.attachChild(successBackground);
		successMenuScene.setBackgroundEnabled(false);
		successMenuScene.setOnMenuItemClickListener(this);
		
		successCreature = new Sprite(-240, -10, resourcesManager.creature, vbom);
		successCreature.setScale(2.0f);
		successMenuScene.attachChild(successCreature);
		
		facebookShare = new ScaleMenuItemDecorator(new SpriteMenuItem(MENU_SHARE_SUCCESS, resourcesManager.facebookShare, vbom), 1.6f, 1.5f);
		facebookShare.setPosition(870, 80);
		successMenuScene.addMenuItem(facebookShare);
		
		retrySuccessMenuItem = new ScaleMenuItemDecorator(new SpriteMenuItem(MENU_RETRY_SUCCESS, resourcesManager.retry, vbom), 1.8f, 1.9f);
		retrySuccessMenuItem.setPosition(-20, 610);
		// Retry and next both pulse their x scale between 1.7 and 1.6 with y fixed at 1.6, in 0.6
		// s phases.
		retrySuccessMenuItem.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
				new ScaleModifier(0.6f, 1.7f, 1.6f, 1.6f, 1.6f),
				new ScaleModifier(0.6f, 1.6f, 1.7f, 1.6f, 1.6f))));
		successMenuScene.addMenuItem(retrySuccessMenuItem);
		
		nextMenuItem = new ScaleMenuItemDecorator(new SpriteMenuItem(MENU_NEXT, resourcesManager.next, vbom), 1.8f, 1.9f);
		nextMenuItem.setPosition(580, 610);
		nextMenuItem.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
				new ScaleModifier(0.6f, 1.7f, 1.6f, 1.6f, 1.6f),
				new ScaleModifier(0.6f, 1.6f, 1.7f, 1.6f, 1.6f))));
		successMenuScene.addMenuItem(nextMenuItem);
		
		//x success
		xSuccessMenuItem = new ScaleMenuItemDecorator(new SpriteMenuItem(MENU_X_SUCCESS, resourcesManager.x, vbom), 2.1f, 2.0f);
		xSuccessMenuItem.setPosition(920, -62);
		successMenuScene.addMenuItem(xSuccessMenuItem);
		
		successWindowLevelText = new Text(565, -85, resourcesManager.successLevelNumberFont, "0", 20, vbom);
		successMenuScene.attachChild(successWindowLevelText);
		
		// Starts at "0"; scoreCountUp steps it toward the HUD score after the window has slid in.
		successWindowScoreText = new Text(420, 400, resourcesManager.successLevelNumberFontBig, "0", 20, vbom);
		successMenuScene.attachChild(successWindowScoreText);
		
		// Grey placeholders stay visible; colored copies drop onto them at x 230, 415 and 600.
		starGrey1Success = new Sprite(230, 35, resourcesManager.starGrey, vbom);
		starGrey1Success.setScale(1.5f);
		successMenuScene.attachChild(starGrey1Success);
		
		starGrey2Success = new Sprite(415, 35, resourcesManager.starGrey, vbom);
		starGrey2Success.setScale(1.5f);
		successMenuScene.attachChild(starGrey2Success);
		
		starGrey3Success = new Sprite(600, 35, resourcesManager.starGrey, vbom);
		starGrey3Success.setScale(1.5f);
		successMenuScene.attachChild(starGrey3Success);
		
		successStarYellow = new Sprite(230, Y_STAR_START, resourcesManager.starYellow, vbom);
		successStarYellow.setScale(1.5f);
		successStarYellow.setVisible(false);
		successMenuScene.attachChild(successStarYellow);

		successStarBlue = new Sprite(415, Y_STAR_START, resourcesManager.starBlue, vbom);
		successStarBlue.setScale(1.5f);
		successStarBlue.setVisible(false);
		successMenuScene.attachChild(successStarBlue);
		
		successStarPurple = new Sprite(600, Y_STAR_START, resourcesManager.starPurple, vbom);
		successStarPurple.setScale(1.5f);
		successStarPurple.setVisible(false);
		successMenuScene.attachChild(successStarPurple);
		
		successMenuScene.setVisible(false);
	}
	
	/**
	 * Plays a bomb sequence that ends by revealing the given cards. A new sprite pulses in a loop
	 * the whole time while a sequence runs: 0.5 s then sound 18, 0.5 s then the bomb appears, 0.5
	 * s fall at x = 900 from y = −500 to 400, then 1 s later sound 17, an explosion at the bomb,
	 * the bomb hidden, and the cards revealed with a flip-back after DELAY_MILLIS_SEC_AND_A_HALF.
	 * The reveal happens about 2.5 s after the call.
	 */
	public void bombLaunch(final ArrayList<GameCard> gameCardArray) {
		bomb = new Sprite(900, 400, resourcesManager.bomb, vbom);
		bomb.setScale(2.0f);
		bomb.setVisible(false);
		attachChild(bomb);
		
		bomb.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
				new ScaleModifier(0.3f, 2.0f, 1.6f, 1.6f, 2.0f),
				new ScaleModifier(0.3f, 1.6f, 2.0f, 2.0f, 1.6f))));
		
		bomb.registerEntityModifier(new SequenceEntityModifier(
				new DelayModifier(0.5f) {
					@Override
					protected void onModifierFinished(IEntity pItem) {
						super.onModifierFinished(pItem);
						mApp.playSound(18);
					}
				},				
				new DelayModifier(0.5f) {
					@Override
					protected void onModifierFinished(IEntity pItem) {
						super.onModifierFinished(pItem);
						bomb.setVisible(true);
					}
				},
				new MoveModifier(0.5f, 900, 900, -500, 400),
				new DelayModifier(1)  {
					@Override
					protected void onModifierFinished(IEntity pItem) {
						super.onModifierFinished(pItem);
						mApp.playSound(17);

						Explosion exp = new Explosion(bomb, (GameActivity) activity, 1000, 500);
						exp.createExplosion(Color.BLACK, Color.BLACK, Color.BLACK, Color.BLACK);
						bomb.setVisible(false);
						
						//smash cards
						for (int i = 0; i < gameCardArray.size(); i++) {
							gameCardArray.get(i).revealCard();
							gameBoard.flipBack(gameCardArray, DELAY_MILLIS_SEC_AND_A_HALF);
						}
					}
				}));
	}
	
	/**
	 * Raises both the total and the remaining seconds so the progress bar stays in proportion:
	 * with time 60 and secondCount 20, adding 45 gives 105 and 65, so the bar reads 65 / 105,
	 * about 62 percent.
	 */
	public void addExtraTime(int timeToAdd) {
		time += timeToAdd;
		secondCount += timeToAdd;
		mApp.playSound(26);
	}
	
	/**
	 * Raises the stored move limit and the displayed count by the same amount, parsing the current
	 * text: "3" plus 5 shows "8". updateMovesText later subtracts completed moves from the raised
	 * limit, so the extra moves persist.
	 */
	public void addExtraMoves(int movesToAdd) {
		gameBoard.getLevelDataContainer().movesToFinish += movesToAdd;
		movesText.setText(Integer.toString((Integer.parseInt((String) movesText.getText())) + movesToAdd));
		mApp.playSound(26);
	}
	
	/**
	 * Mirrors ownership for the three consumable power-ups: when owned, the shop item is dimmed so
	 * it cannot be bought again and the HUD use button is bright; when not owned it is the
	 * reverse. Level smasher has no stored ownership and is not handled here.
	 */
	private void updatePowerUpsAlpha() {
		if (mApp.getHasPowerUpExpose()) {
			powerupExposeMenuItem.setAlpha(ALPHA_NOT_CLICKABLE);
			powerupUseExpose.setAlpha(ALPHA_CLICKABLE);
		} else {
			powerupExposeMenuItem.setAlpha(ALPHA_CLICKABLE);
			powerupUseExpose.setAlpha(ALPHA_NOT_CLICKABLE);
		}
		
		if (mApp.getHasPowerUpMoves()) {
			powerupExtraMovesMenuItem.setAlpha(ALPHA_NOT_CLICKABLE);
			powerupUseMoves.setAlpha(ALPHA_CLICKABLE);
		} else {
			powerupExtraMovesMenuItem.setAlpha(ALPHA_CLICKABLE);
			powerupUseMoves.setAlpha(ALPHA_NOT_CLICKABLE);
		}
			
		if (mApp.getHasPowerUpTime()) {
			powerupExtraTimeMenuItem.setAlpha(ALPHA_NOT_CLICKABLE);
			powerupUseTime.setAlpha(ALPHA_CLICKABLE);
		} else {
			powerupExtraTimeMenuItem.setAlpha(ALPHA_CLICKABLE);
			powerupUseTime.setAlpha(ALPHA_NOT_CLICKABLE);
		}
	}
	
	/**
	 * Runs when the target window closes; until then the HUD back and power-up buttons do not get
	 * touches.
	 */
	private void registerTouchAreas() {
		registerTouchArea(backButton);
	    registerTouchArea(powerupUseExpose);
	    registerTouchArea(powerupUseMoves);	    
	    registerTouchArea(powerupUseTime);
	}
	
	/**
	 * Fills the target window from the board's level data and makes it the child scene; gameBoard
	 * must already exist. showTargetMenuScene does the animation.
	 */
	public void updateTargetMenuScene() {
		updateTargetWindowTextFromLevelDataContainer();
		setChildScene(targetMenuScene);
	}
	
	/**
	 * Shows the target window after delay seconds. Colored stars are first reset to hidden at
	 * Y_STAR_START so the drop replays each time. One modifier makes the window visible after the
	 * delay; a parallel sequence waits the same delay, slides it down, then after 0.2 s plays the
	 * creature animation once and drops the stars saved for this level.
	 */
	public void showTargetMenuScene(float delay) {
		isTargetMenuVisible = true;
		for (Sprite star : new Sprite[] { starYellow, starBlue, starPurple }) {
			star.setVisible(false);
			star.setY(Y_STAR_START);
		}
		targetMenuScene.registerEntityModifier(new DelayModifier(delay) {
			@Override
			protected void onModifierFinished(IEntity pItem) {
				super.onModifierFinished(pItem);
				targetMenuScene.setVisible(true);
			}	
		});
		targetMenuScene.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(delay), getMenuMoveDownModifier(), new DelayModifier(0.2f) {
			@Override
			protected void onModifierFinished(IEntity pItem) {
				super.onModifierFinished(pItem);
				creatureAnimTiledSprite.animate(100, 1);
				// mLevelsStars is indexed from 0 while levels start at 1, hence the − 1.
				animateStars(mApp.mLevelsStars[SceneManager.getInstance().mCurrentLevel - 1], starYellow, starBlue, starPurple);
			}
		}));
	}
	
	/**
	 * Slides the target window from y = 200 to −1000 in 0.4 s and only then starts play: music,
	 * card touches, HUD touches and, in timer mode, the countdown. time was set by
	 * updateGameTextFromLevelDataContainer, which MENU_PLAY calls first.
	 */
	private void hideTargetMenuScene() {
		isTargetMenuVisible = false;
		targetMenuScene.registerEntityModifier(new MoveModifier(0.4f, 500, 500, 200, -1000) {
			@Override
			protected void onModifierFinished(IEntity pItem) {
				super.onModifierFinished(pItem);
				targetMenuScene.setVisible(false);
				
				mApp.playBackgroundMusic();

				gameBoard.registerCardsTouchArea();

				registerTouchAreas();

				if (gameBoard.getLevelDataContainer().isTimerMode) {
					// One second is taken off before counting, so the first tick a second later
					// already shows one less: timeToFinish 60 gives time 59 and the first display
					// is 0:59.
					time = time-1;
					secondCount = time;
					timerCountDown();
				}
			}
			
		});	
	}
	
	/**
	 * Ends the level as a loss: takes a life if any are left and syncs the user, stops play and
	 * music, starts the lives timer if needed, and clears touch areas so cards can no longer be
	 * flipped. A fresh failed board is built, becomes the child scene, turns visible after delay
	 * and slides down.
	 */
	public void showFailedMenu(float delay) {
		if (Integer.parseInt(mApp.mLives) > 0) {
			mApp.mLives = Integer.toString(Integer.parseInt(mApp.mLives) - 1);
			mApp.saveLives();
			((GameActivity)activity).updateRenbedorUserExtraFiels(User.getCurrentUser());		
		}
		isGameActive = false;
		
		if (mApp.isLivesTimerNeeded()) {
			SceneManager.getInstance().getMenuScene().attachLivesTimer();
			SceneManager.getInstance().getMenuScene().startLivesTimer(TIME_UNTILL_NEXT_LIVE_IN_SEC);
		}
		
		mApp.stopBackgroundMusic();
		
		//clear touch areas from game cards
		clearTouchAreas();
		//create failed board
		createFailedBoard();
		
		mApp.playSound(12);
		
		setChildScene(failedMenuScene);		
		failedMenuScene.registerEntityModifier(new DelayModifier(delay) {			
			@Override
			protected void onModifierFinished(IEntity pItem) {
				super.onModifierFinished(pItem);
				failedMenuScene.setVisible(true);
			}
		});
		
		failedMenuScene.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(delay), getMenuMoveDownModifier()));
	}
	
	/**
	 * Slides the failed board back up, then detaches it, unloads its textures and nulls the field,
	 * which the null check in onMenuItemClicked relies on.
	 */
	public void hideFailedBoard() {
		failedMenuScene.registerEntityModifier(new MoveModifier(0.4f, 500, 500, 200, -1000) {
			@Override
			protected void onModifierFinished(IEntity pItem) {
				super.onModifierFinished(pItem);
				
				detachChild(failedMenuScene);
				resourcesManager.unloadFailedBoard();
				failedMenuScene = null;
			}			
		});
	}
	
	/**
	 * Ends the level as a win without touching lives. The success board is built, filled with the
	 * level number and shown after delay; sound 13 plays when the delay ends, the board slides
	 * down, and 0.5 s later the score counts up and numberOfStars stars drop.
	 */
	public void showSuccessMenu(float delay, final int numberOfStars) {
		
		isGameActive = false;
		
		mApp.stopBackgroundMusic();
		
		//clear touch areas from game cards
		clearTouchAreas();
		//create Success board
		createSuccessBoard();	
		updateSuccessWindowTextFromLevelDataContainer();
				
		setChildScene(successMenuScene);		
		successMenuScene.registerEntityModifier(new DelayModifier(delay) {			
			@Override
			protected void onModifierFinished(IEntity pItem) {
				super.onModifierFinished(pItem);
				successMenuScene.setVisible(true);
			}
		});
		
		successMenuScene.registerEntityModifier(new SequenceEntityModifier(
				new DelayModifier(delay) {
			@Override
			protected void onModifierFinished(IEntity pItem) {
				super.onModifierFinished(pItem);
				mApp.playSound(13);
			}
		}, 
				getMenuMoveDownModifier(),
				
				new DelayModifier(0.5f) {
					@Override
					protected void onModifierFinished(IEntity pItem) {
						super.onModifierFinished(pItem);

						scoreCountUp();
						animateStars(numberOfStars, successStarYellow, successStarBlue, successStarPurple);
					}
				}));
	}
	
	/**
	 * Slides the success board up and detaches it; when startGame is true, the next or same level
	 * starts only once the slide has finished.
	 */
	public void hideSuccessBoard(final boolean startGame) {
		successMenuScene.registerEntityModifier(new MoveModifier(0.4f, 500, 500, 200, -1000) {
			@Override
			protected void onModifierFinished(IEntity pItem) {
				super.onModifierFinished(pItem);				
				successMenuScene.setVisible(false);
				detachChild(successMenuScene);
				
				if (startGame) {
					startGame();
				}
			}			
		});
	}

	/**
	 * Shows the price from the billing inventory when it is loaded, otherwise "Unavailable". The
	 * inventory refresh is posted to the UI thread after the label is built, so a new price only
	 * appears the next time the window opens. The window becomes the target window's child scene
	 * and slides in at x = 610 from y = −650 to 290 in 0.3 s.
	 */
	private void showMagicOfExposeWindow() {
		if (((GameActivity)activity).mInventory != null) {
			iabMagicOfExposePrice = new Text(250, 500, resourcesManager.fontLivesTimer,
					((GameActivity)activity).mInventory.getSkuDetails("com.fenbevo.smashingcardssaga.magicexpose").getPrice(), vbom);
			subMagicOfExposeMenuScene.attachChild(iabMagicOfExposePrice);
		} else {
			iabMagicOfExposePrice = new Text(250, 500, resourcesManager.fontLivesTimer,
					"Unavailable", vbom);
			subMagicOfExposeMenuScene.attachChild(iabMagicOfExposePrice);
		}
		
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				((GameActivity)activity).getInAppBillingInventory(false);
			}
		});
				
		subMagicOfExposeMenuScene.setVisible(true);
		targetMenuScene.setChildScene(subMagicOfExposeMenuScene);
		
		subMagicOfExposeMenuScene.registerEntityModifier(new MoveModifier(0.3f, 610, 610, -650, 290));
	}
	
	/**
	 * Reverses the slide, then hides and detaches the window and refreshes alphas, since a
	 * purchase may have changed ownership while it was open.
	 */
	private void hideMagicOfExposeWindow() {
		subMagicOfExposeMenuScene.registerEntityModifier(new MoveModifier(0.3f, 610, 610, 290, -650) {
			@Override
			protected void onModifierFinished(IEntity pItem) {
				super.onModifierFinished(pItem);
				subMagicOfExposeMenuScene.setVisible(false);
				subMagicOfExposeMenuScene.detachSelf();
				updatePowerUpsAlpha();
			}
		});
	}
	
	/**
	 * Same flow as showMagicOfExposeWindow, for the extra-moves product.
	 */
	private void showMagicOfStepsWindow() {
		if (((GameActivity)activity).mInventory != null) {
			iabMagicOfStepsPrice = new Text(250, 500, resourcesManager.fontLivesTimer,
					((GameActivity)activity).mInventory.getSkuDetails("com.fenbevo.smashingcardssaga.magicsteps").getPrice(), vbom);
			subMagicOfStepsMenuScene.attachChild(iabMagicOfStepsPrice);
			
		} else {
			iabMagicOfStepsPrice = new Text(250, 500, resourcesManager.fontLivesTimer,
					"Unavailable", vbom);
			subMagicOfStepsMenuScene.attachChild(iabMagicOfStepsPrice);			
		}
		
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				((GameActivity)activity).getInAppBillingInventory(false);
			}
		});
				
		subMagicOfStepsMenuScene.setVisible(true);
		targetMenuScene.setChildScene(subMagicOfStepsMenuScene);
		
		subMagicOfStepsMenuScene.registerEntityModifier(new MoveModifier(0.3f, 610, 610, -650, 290));
	}
	
	/**
	 * Same as hideMagicOfExposeWindow; this is also where a successful moves purchase updates the
	 * alphas.
	 */
	private void hideMagicOfStepsWindow() {
		subMagicOfStepsMenuScene.registerEntityModifier(new MoveModifier(0.3f, 610, 610, 290, -650) {
			@Override
			protected void onModifierFinished(IEntity pItem) {
				super.onModifierFinished(pItem);
				subMagicOfStepsMenuScene.setVisible(false);
				subMagicOfStepsMenuScene.detachSelf();
				updatePowerUpsAlpha();
			}
		});
		
		
	}
	
	/**
	 * Same flow as showMagicOfExposeWindow, for the extra-time product.
	 */
	private void showMagicOfTimeWindow() {
		if (((GameActivity)activity).mInventory != null) {
			iabMagicOfTimerPrice = new Text(250, 500, resourcesManager.fontLivesTimer,
					((GameActivity)activity).mInventory.getSkuDetails("com.fenbevo.smashingcardssaga.magictime").getPrice(), vbom);
			subMagicOfTimeMenuScene.attachChild(iabMagicOfTimerPrice);
		} else {
			iabMagicOfTimerPrice = new Text(250, 500, resourcesManager.fontLivesTimer,
					"Unavailable", vbom);
			subMagicOfTimeMenuScene.attachChild(iabMagicOfTimerPrice);			
		}
		
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				((GameActivity)activity).getInAppBillingInventory(false);
			}
		});
				
		subMagicOfTimeMenuScene.setVisible(true);
		targetMenuScene.setChildScene(subMagicOfTimeMenuScene);
		
		subMagicOfTimeMenuScene.registerEntityModifier(new MoveModifier(0.3f, 610, 610, -650, 290));
	}
	
	/**
	 * Same as hideMagicOfExposeWindow, for the time window.
	 */
	private void hideMagicOfTimeWindow() {
		subMagicOfTimeMenuScene.registerEntityModifier(new MoveModifier(0.3f, 610, 610, 290, -650) {
			@Override
			protected void onModifierFinished(IEntity pItem) {
				super.onModifierFinished(pItem);
				subMagicOfTimeMenuScene.setVisible(false);
				subMagicOfTimeMenuScene.detachSelf();
				updatePowerUpsAlpha();
			}
		});
	}
	
	/**
	 * Same flow as showMagicOfExposeWindow, for the level-smasher product.
	 */
	private void showLevelSmasherWindow() {
		if (((GameActivity)activity).mInventory != null) {
			iabMagicLevelSmasherPrice = new Text(250, 500, resourcesManager.fontLivesTimer,
					((GameActivity)activity).mInventory.getSkuDetails("com.fenbevo.smashingcardssaga.levelsmasher").getPrice(), vbom);
			subLevelSmasherMenuScene.attachChild(iabMagicLevelSmasherPrice);
		} else {
			iabMagicLevelSmasherPrice = new Text(250, 500, resourcesManager.fontLivesTimer,
					"Unavailable", vbom);
			subLevelSmasherMenuScene.attachChild(iabMagicLevelSmasherPrice);			
		}
		
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				((GameActivity)activity).getInAppBillingInventory(false);
			}
		});
				
		subLevelSmasherMenuScene.setVisible(true);
		targetMenuScene.setChildScene(subLevelSmasherMenuScene);
		
		subLevelSmasherMenuScene.registerEntityModifier(new MoveModifier(0.3f, 610, 610, -650, 290));
	}
	
	/**
	 * No alpha refresh here, because level-smasher ownership is not reflected by
	 * updatePowerUpsAlpha.
	 */
	private void hideLevelSmasherWindow() {
		subLevelSmasherMenuScene.registerEntityModifier(new MoveModifier(0.3f, 610, 610, 290, -650) {
			@Override
			protected void onModifierFinished(IEntity pItem) {
				super.onModifierFinished(pItem);
				subLevelSmasherMenuScene.setVisible(false);
				subLevelSmasherMenuScene.detachSelf();
			}
		});
	}
	
	/**
	 * Drops up to three stars onto their grey slots. The parameters shadow the fields, so the same
	 * code serves both the target and the success stars. Delays grow by 0.2 s: 0.1, 0.3 and 0.5 s,
	 * and each star then falls from Y_STAR_START to Y_STAR_END in 0.2 s at its own x. Values of
	 * numberOfStars other than 1, 2 or 3 show no star.
	 */
	public void animateStars(int numberOfStars, Sprite starYellow, Sprite starBlue, Sprite starPurple) {
		float delay = 0.1f;
		SequenceEntityModifier starYellowSequenceEntityModifier = new SequenceEntityModifier(new DelayModifier(delay), new MoveModifier(0.2f, starYellow.getX(), starYellow.getX(), Y_STAR_START, Y_STAR_END));
		SequenceEntityModifier starBlueSequenceEntityModifier = new SequenceEntityModifier(new DelayModifier(delay += 0.2f), new MoveModifier(0.2f, starBlue.getX(), starBlue.getX(), Y_STAR_START, Y_STAR_END));
		SequenceEntityModifier starPurpleSequenceEntityModifier = new SequenceEntityModifier(new DelayModifier(delay += 0.2f), new MoveModifier(0.2f, starPurple.getX(), starPurple.getX(), Y_STAR_START, Y_STAR_END));
		
		switch (numberOfStars) {
		case 1:
			starYellow.setVisible(true);
			starYellow.registerEntityModifier(starYellowSequenceEntityModifier);			
			break;
		case 2:
			starYellow.setVisible(true);
			starYellow.registerEntityModifier(starYellowSequenceEntityModifier);
			
			starBlue.setVisible(true);
			starBlue.registerEntityModifier(starBlueSequenceEntityModifier);
			break;
		case 3:
			starYellow.setVisible(true);
			starYellow.registerEntityModifier(starYellowSequenceEntityModifier);
			
			starBlue.setVisible(true);
			starBlue.registerEntityModifier(starBlueSequenceEntityModifier);
			
			starPurple.setVisible(true);
			starPurple.registerEntityModifier(starPurpleSequenceEntityModifier);
			break;
			
		default:
			break;
		}
		
	}
	
	/**
	 * Ticks once a second through a main-looper Handler. While time remains and play is active:
	 * shows m:ss, sets the bar to secondCount / time × 100, counts down one, adds a second to the
	 * board's elapsed time and schedules the next tick. While minimized it only reschedules, which
	 * pauses the clock. If play is no longer active the chain ends; reaching zero during play
	 * shows 0:00 and the failed window.
	 */
	public void timerCountDown() {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

			@Override
			public void run() {
				
				if (secondCount > 0) {
					if (!GameScene.isMinimized && isGameActive) {
						// Pads seconds under ten: 65 gives "1:05" because 65 % 60 = 5, while 75
						// gives "1:15".
						if (secondCount % 60 < 10) {							
							timeText.setText(Integer.toString(secondCount / 60) + ":0" + Integer.toString(secondCount % 60));
						} else {
							timeText.setText(Integer.toString(secondCount / 60) + ":" + Integer.toString(secondCount % 60));
						}
						
						// With secondCount 30 and time 59 the bar shows about 50.8 percent.
						progressBar.setProgress(((float) secondCount / time) * 100);
						
						secondCount--;
						
						//update time elapsed
						gameBoard.setTimeElapsed(gameBoard.getTimeElapsed() + 1);
						timerCountDown();
					} else if (GameScene.isMinimized && isGameActive) {
						timerCountDown();
					}
				} else if (isGameActive) {
					timeText.setText("0:00");
					progressBar.setProgress(0);
					showFailedMenu(0.2f);
				}
			}
		}, 
		1000);
	}
	
	/**
	 * Steps the success score by one every 2 ms through the main looper until it equals the HUD
	 * score; a score of 120 takes 120 steps. A positive score counts up; zero or below counts
	 * down, and the chain stops once the values match.
	 */
	public void scoreCountUp() {		
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

			@Override
			public void run() {
				if (Integer.parseInt(scoreText.getText().toString()) > 0) {
					if (Integer.parseInt(successWindowScoreText.getText().toString()) < Integer.parseInt(scoreText.getText().toString())) {
						successWindowScoreText.setText(Integer.toString(Integer.parseInt(successWindowScoreText.getText().toString()) + 1));
						scoreCountUp();
					}
				} else {
					if (Integer.parseInt(successWindowScoreText.getText().toString()) > Integer.parseInt(scoreText.getText().toString())) {
						successWindowScoreText.setText(Integer.toString(Integer.parseInt(successWindowScoreText.getText().toString()) - 1));
						scoreCountUp();
					}
				}
			} 
		}, 
		2);
	}
	
	/**
	 * Blocks board touches, then after 1.5 s reveals every card and lets the board smash the
	 * level; isTouchAllowed is not reset here.
	 */
	public void startLevelSmasher() {
		SceneManager.getInstance().isTouchAllowed = false;
		
		registerEntityModifier(new DelayModifier(1.5f) {
			@Override
			protected void onModifierFinished(IEntity pItem) {
				super.onModifierFinished(pItem);
				
				for (int i = 0; i < gameBoard.getGameCardArray().size(); i++) {
					gameBoard.getGameCardArray().get(i).revealCard();
				}
				
				if (gameBoard != null) {
					gameBoard.smashLevel();
				}
				
			}	
		});
		
	}

	/**
	 * Reads gameBoard's level data, so it needs the board to exist.
	 */
	public void updateTargetWindowTextFromLevelDataContainer() {
		targetWindowLevelText.setText(Integer.toString(SceneManager.getInstance().mCurrentLevel));
		targetWindowTargetText.setText(gameBoard.getLevelDataContainer().instructionsLine2);
	}
	
	public void updateSuccessWindowTextFromLevelDataContainer() {
		successWindowLevelText.setText(Integer.toString(SceneManager.getInstance().mCurrentLevel));
	}
	
	/**
	 * Resets the HUD for a new or retried level: moves shows the limit in moves mode and "0"
	 * otherwise, the score returns to "0", and in timer mode time is loaded and formatted, for
	 * example 90 seconds as "1:30". The bar is refilled to 100.
	 */
	public void updateGameTextFromLevelDataContainer() {
		if (gameBoard.getLevelDataContainer().isMovesMode) {
			movesText.setText(Integer.toString(gameBoard.getLevelDataContainer().movesToFinish));
		} else {
			movesText.setText("0");
		}
		targetText.setText(gameBoard.getLevelDataContainer().instructionsLine2);
		scoreText.setText("0");
		levelText.setText(Integer.toString(SceneManager.getInstance().mCurrentLevel));
		
		if (gameBoard.getLevelDataContainer().isTimerMode) {
			time = gameBoard.getLevelDataContainer().timeToFinish;
			
			if (time % 60 < 10) {
				timeText.setText(Integer.toString(time / 60) + ":0" + Integer.toString(time % 60));
			} else {
				timeText.setText(Integer.toString(time / 60) + ":" + Integer.toString(time % 60));
			}
		} else {
			timeText.setText("0:00");
		}
		
		progressBar.setProgress(100);
	}

	@Override
	public boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float pMenuItemLocalX, float pMenuItemLocalY) {
		// Dispatch order: the target window and its shop windows, then the success window, then
		// the failed window, then the two message windows by ID. A visible shop window sends
		// clicks to its own branch, so target items behind it do nothing.
		if (targetMenuScene.isVisible()) {
			if ((!subMagicOfExposeMenuScene.isVisible()) && 
				(!subMagicOfStepsMenuScene.isVisible()) &&
				(!subMagicOfTimeMenuScene.isVisible()) &&
				(!subLevelSmasherMenuScene.isVisible())) {				
				switch (pMenuItem.getID()) {
					case MENU_X_TARGET:
						// Closing the target window leaves the level; isGameActive is still false,
						// so no life is taken.
						isTargetMenuVisible = false;
						mApp.stopTargetMusic();
						onBackKeyPressed();
						break;
					case MENU_PLAY:
						// Play is marked active before the slide-out because the countdown started
						// when it finishes checks isGameActive, and the HUD texts are filled first
						// so time is set.
						isGameActive = true;
						updateGameTextFromLevelDataContainer();
						hideTargetMenuScene();
						mApp.stopTargetMusic();
						mApp.playSound(25);
						break;
					case MENU_POWERUP_EXPOSE:
						// Opens the shop only for power-ups that are not owned.
						if (pMenuItem.getAlpha() == ALPHA_CLICKABLE) {
							mApp.stopTargetMusic();
							mApp.playSound(2);
							showMagicOfExposeWindow();
						}
						break;
					case MENU_POWERUP_MOVES:
						if (pMenuItem.getAlpha() == ALPHA_CLICKABLE) {
							mApp.stopTargetMusic();
							mApp.playSound(2);
							showMagicOfStepsWindow();	
						}
						break;
					case MENU_POWERUP_TIME:
						if (pMenuItem.getAlpha() == ALPHA_CLICKABLE) {
							mApp.stopTargetMusic();
							mApp.playSound(2);
							showMagicOfTimeWindow();
						}
						break;
					case MENU_POWERUP_LEVELUP:
						if (pMenuItem.getAlpha() == ALPHA_CLICKABLE) {
							mApp.stopTargetMusic();
							mApp.playSound(2);
							showLevelSmasherWindow();
						}
						break;
					default:
						break;
				}
			} else {
				switch (pMenuItem.getID()) {
					case MENU_X_MAGIC_OF_EXPOSE:						
						mApp.playSound(2);
						hideMagicOfExposeWindow();
						break;
					case MENU_X_MAGIC_OF_STEPS:
						mApp.playSound(2);
						hideMagicOfStepsWindow();
						break;
					case MENU_X_MAGIC_OF_TIME:
						mApp.playSound(2);
						hideMagicOfTimeWindow();
						break;
					case MENU_X_LEVEL_SMASHER:
						mApp.playSound(2);
						hideLevelSmasherWindow();
						break;
					case MENU_BUY_MAGIC_EXPOSE:
						// Billing runs on the UI thread. A purchase starts only if the billing
						// helper and inventory exist, the product is not already in the inventory
						// and no other billing flow is running. The busy flag is cleared for the
						// flow and set again in the callback. On success ownership is stored and
						// saved, alphas are updated and the inventory refreshed; the window closes
						// whatever the result.
						activity.runOnUiThread(new Runnable() {
							public void run() {
								if ((((GameActivity)activity).getIabHelper() != null) && 
									(((GameActivity) activity).mInventory != null) &&
									!((GameActivity) activity).mInventory.hasPurchase("com.fenbevo.smashingcardssaga.magicexpose") &&
									(((GameActivity) activity).inAppBillingAsyncTasksAvailable)) {
									((GameActivity)activity).inAppBillingAsyncTasksAvailable = false;
									((GameActivity)activity).getIabHelper().launchPurchaseFlow(activity, "com.fenbevo.smashingcardssaga.magicexpose", 10002, 
											new IabHelper.OnIabPurchaseFinishedListener() {
												
							            	    public void onIabPurchaseFinished(IabResult result, Purchase info) {
							            	        ((GameActivity)activity).inAppBillingAsyncTasksAvailable = true;
							            	    	if (result.isSuccess()) {   
								            	    	mApp.setHasPowerUpExpose(true);
								            	    	mApp.savePowerUpExpose();
								            	    	updatePowerUpsAlpha();
									            	    ((GameActivity)activity).getInAppBillingInventory(true);
							            	    	}
							            	        		
							            	    	hideMagicOfExposeWindow();
							            	    }
											}, 
										"");
								}
							}
						});
						break;
					case MENU_BUY_MAGIC_MOVES:
						activity.runOnUiThread(new Runnable() {
							public void run() {
								// Same as the expose purchase for the moves product; the alpha
								// refresh happens when hideMagicOfStepsWindow finishes.
								if ((((GameActivity)activity).getIabHelper() != null) && 
									(((GameActivity) activity).mInventory != null) &&
									!((GameActivity) activity).mInventory.hasPurchase("com.fenbevo.smashingcardssaga.magicsteps") &&
									(((GameActivity) activity).inAppBillingAsyncTasksAvailable)) {
									((GameActivity)activity).inAppBillingAsyncTasksAvailable = false;
									((GameActivity)activity).getIabHelper().launchPurchaseFlow(activity, "com.fenbevo.smashingcardssaga.magicsteps", 10003, 
											new IabHelper.OnIabPurchaseFinishedListener() {
												
							            	    public void onIabPurchaseFinished(IabResult result, Purchase info) {
							            	        ((GameActivity)activity).inAppBillingAsyncTasksAvailable = true;
							            	    	if (result.isSuccess()) {   
								            	    	mApp.setHasPowerUpMoves(true);
								            	    	mApp.savePowerUpMoves();
									            	    ((GameActivity)activity).getInAppBillingInventory(true);
							            	    	}
							            	        		
							            	    	hideMagicOfStepsWindow();
							            	    }
											}, 
										"");
								}
							}
						});
						break;
					case MENU_BUY_MAGIC_TIME:
						activity.runOnUiThread(new Runnable() {
							public void run() {
								// Same as the moves purchase for the time product.
								if ((((GameActivity)activity).getIabHelper() != null) && 
									(((GameActivity) activity).mInventory != null) &&
									!((GameActivity) activity).mInventory.hasPurchase("com.fenbevo.smashingcardssaga.magictime") &&
									(((GameActivity) activity).inAppBillingAsyncTasksAvailable)) {
									((GameActivity)activity).inAppBillingAsyncTasksAvailable = false;
									((GameActivity)activity).getIabHelper().launchPurchaseFlow(activity, "com.fenbevo.smashingcardssaga.magictime", 10004, 
											new IabHelper.OnIabPurchaseFinishedListener() {
												
							            	    public void onIabPurchaseFinished(IabResult result, Purchase info) {
							            	        ((GameActivity)activity).inAppBillingAsyncTasksAvailable = true;
							            	    	if (result.isSuccess()) {   
								            	    	mApp.setHasPowerUpTime(true);
								            	    	mApp.savePowerUpTime();
									            	    ((GameActivity)activity).getInAppBillingInventory(true);
							            	    	}
							            	        		
							            	    	hideMagicOfTimeWindow();
							            	    }
											}, 
										"");
								}
							}
						});
						
						
						break;
					case MENU_BUY_LEVEL_SMASHER:
						activity.runOnUiThread(new Runnable() {
							public void run() {
								// On success this closes the shop and the target window, which
								// also registers touches and starts any countdown, refreshes the
								// inventory and starts the smash. The window is then closed again
								// whatever the result.
								if ((((GameActivity)activity).getIabHelper() != null) && 
									(((GameActivity) activity).mInventory != null) &&
									!((GameActivity) activity).mInventory.hasPurchase("com.fenbevo.smashingcardssaga.levelsmasher") &&
									(((GameActivity) activity).inAppBillingAsyncTasksAvailable)) {
									((GameActivity)activity).inAppBillingAsyncTasksAvailable = false;
									((GameActivity)activity).getIabHelper().launchPurchaseFlow(activity, "com.fenbevo.smashingcardssaga.levelsmasher", 10005, 
											new IabHelper.OnIabPurchaseFinishedListener() {
												
							            	    public void onIabPurchaseFinished(IabResult result, Purchase info) {
							            	        ((GameActivity)activity).inAppBillingAsyncTasksAvailable = true;
							            	    	if (result.isSuccess()) {   							            	    		
									            	    hideLevelSmasherWindow();
									            	    hideTargetMenuScene();
									            	    ((GameActivity)activity).getInAppBillingInventory(true);
									            	    startLevelSmasher();
							            	    	}
							            	        		
							            	    	hideLevelSmasherWindow();
							            	    }
											}, 
										"");
								}
							}
						});
						break;
					default:
						break;
				}
			}
		} else if ((successMenuScene != null) && (successMenuScene.isVisible())) {
			switch (pMenuItem.getID()) {
				case MENU_NEXT:
					mApp.playSound(24);
					// The level is advanced before the board restarts, since startGame reads
					// mCurrentLevel.
					SceneManager.getInstance().mCurrentLevel++;
					// A remainder of 1 marks the first level of a new world, for example 15 to 16
					// (16 % 15 = 1), so the background is rebuilt for world 2; level 15 gives 0
					// and keeps the same background.
					int worldLevel = SceneManager.getInstance().mCurrentLevel % 15;
					if (worldLevel == 1) {
						createSceneBackground(SceneManager.getInstance().mCurrentLevel);
					}
					hideSuccessBoard(true);
					break;
				case MENU_X_SUCCESS:
					mApp.playSound(2);					
					hideSuccessBoard(false);					
					onBackKeyPressed();
					break;
				case MENU_RETRY_SUCCESS:
					mApp.playSound(23);
					// HUD texts are reset first, then the same level restarts once the board has
					// slid away.
					updateGameTextFromLevelDataContainer();
					hideSuccessBoard(true);
					break;
				// Builds a share post with the current level and the total score, which is parsed
				// from mApp's string.
				case MENU_SHARE_SUCCESS:
					((GameActivity)activity).PublishToFeedInBackground("Smashing Cards Saga!","It's a cool free game app!", 
							"Hey,I started play Smashing Cards Saga.It's a cool free game app!",
							FB_SHARE_NORMAL_LINK, 
							String.format("Wow! I made it you level %d and got high score of %d. Click here to celebrate with me!", SceneManager.getInstance().mCurrentLevel, Integer.parseInt(mApp.mTotalScore)));
					break;
				default:
					break;
			}
		} else if ((failedMenuScene != null) && (failedMenuScene.isVisible())) {
			switch (pMenuItem.getID()) {
				// Resets the texts and restarts at once; the board is restarted while the failed
				// window is still sliding away.
				case MENU_RETRY_FAILED:
					mApp.playSound(23);
					updateGameTextFromLevelDataContainer();
					hideFailedBoard();
					startGame();
					break;
				case MENU_X_FAILED:
					mApp.playSound(2);
					hideFailedBoard();
					onBackKeyPressed();
					break;
				default:
					break;
			}
		} else if (pMenuItem.getID() == MENU_FILE_NOT_FOUND) {
			hideFileNotFoundWindow();
		} else if (pMenuItem.getID() == MENU_NO_INTERNET_CONN) {
			hideNoInternetConnWindow();
		}
		// Always reports the click as handled.
		return true;
	}
	
	/**
	 * Static pause flag; while it is true the timer keeps rescheduling without counting down.
	 */
	public static boolean isMinimized() {
		return isMinimized;
	}

	public static void setMinimized(boolean minimized) {
		isMinimized = minimized;
	}	
	
	/**
	 * Thin wrapper so the back button handler can save lives.
	 */
	public void saveLives() {
		mApp.saveLives();
	}
	
	/**
	 * Sound 3 plays and the window becomes the child scene; its OK button ends the level through
	 * hideFileNotFoundWindow.
	 */
	public void showFileNotFoundWindow() {
		mApp.playSound(3);
		subFileNotFoundMenuScene.setVisible(true);
		setChildScene(subFileNotFoundMenuScene);
	}
	
	/**
	 * Hides and detaches the message, then leaves the level as the back key does.
	 */
	public void hideFileNotFoundWindow() {
		subFileNotFoundMenuScene.setVisible(false);
		subFileNotFoundMenuScene.detachSelf();
		onBackKeyPressed();
	}
	
	/**
	 * Same as showFileNotFoundWindow, for the connection message.
	 */
	public void showNoInternetConnWindow() {
		mApp.playSound(3);
		subNoInternetConnMenuScene.setVisible(true);
		setChildScene(subNoInternetConnMenuScene);
	}
	
	/**
	 * Same as hideFileNotFoundWindow, for the connection message.
	 */
	public void hideNoInternetConnWindow() {
		subNoInternetConnMenuScene.setVisible(false);
		subNoInternetConnMenuScene.detachSelf();
		onBackKeyPressed();
	}
	
	/**
	 * Slides a parked board from y = −1000 to 200 at x = 500 in 0.4 s; the boards are parked at
	 * (500, −1000) to match.
	 */
	public MoveModifier getMenuMoveDownModifier() {
		return new MoveModifier(0.4f, 500, 500, -1000, 200);
	}
	
	/**
	 * The reverse slide, from 200 back to −1000.
	 */
	public MoveModifier getMenuMoveUpModifier() {
		return new MoveModifier(0.4f, 500, 500, 200, -1000);
	}
	
	/**
	 * A flip look: x scale grows from 0.1 to 2.0 in 0.3 s while y stays at 2.0;
	 * getCardCloseModifier is the reverse.
	 */
	public ScaleModifier getCardOpenModifier() {
		return new ScaleModifier(0.3f, 0.1f, 2.0f, 2.0f, 2.0f);
	}
	
	public ScaleModifier getCardCloseModifier() {
		return new ScaleModifier(0.3f, 2.0f, 0.1f, 2.0f, 2.0f);
	}
	
	/**
	 * Sways x between 220 and 200 at y = 210, 0.4 s each way, forever.
	 */
	public LoopEntityModifier getTargetTextMoveModifier() {
		return new LoopEntityModifier(
				new SequenceEntityModifier(
						new MoveModifier(0.4f, 220, 200, 210, 210),
						new MoveModifier(0.4f, 200, 220, 210, 210)));
	}
	
	/**
	 * Pulses x scale between 1.4 and 1.6 with y fixed at 1.2, 0.6 s each way.
	 */
	public LoopEntityModifier getMenuItemScaleModifier() {
		return new LoopEntityModifier(new SequenceEntityModifier(
				new ScaleModifier(0.6f, 1.4f, 1.6f, 1.2f, 1.2f),
				new ScaleModifier(0.6f, 1.6f, 1.4f, 1.2f, 1.2f)));
	}
	
	public MainApplication getMainApplication() {
		return mApp;
	}
	
	/**
	 * Shows remaining moves as limit minus completed moves: a limit of 20 with 7 done shows 13.
	 */
	public void updateMovesText(int numberOfMovesCompleted) {
		movesText.setText(Integer.toString(gameBoard.getLevelDataContainer().movesToFinish - numberOfMovesCompleted));
	}
	/**
	 * Parses the HUD text, so the score shown is the stored score.
	 */
	public int getScore() {
		return Integer.parseInt((String) scoreText.getText());
	}
	
	public void setScore(int score) {
		this.scoreText.setText(Integer.toString(score));
	}
	
	/**
	 * Names the four power-ups offered in the target window.
	 */
	public enum PowerupType {
		POWERUP_EXPOSE,
		POWERUP_TIME,
		POWERUP_MOVES,
		POWERUP_LEVEL_SMASHER
	};

	/**
	 * Getters that expose the base scene's activity, engine, vertex buffer manager and resources
	 * to collaborators such as the board.
	 */
	public Activity getActivity() {
		return activity;
	}
	public Engine getEngine() {
		return engine;
	}

	public VertexBufferObjectManager getVbom() {
		return vbom;
	}

	public ResourcesManager getResourcesManager() {
		return resourcesManager;
	}
	
	/**
	 * Plays the dust animation at 40 ms per frame with a loop count of 0.
	 */
	public void animateDust() {
		dustAnimTiledSprite.animate(40, 0);
	}
}
