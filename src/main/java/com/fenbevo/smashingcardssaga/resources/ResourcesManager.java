/*
 * Holds the game's texture regions, texture atlases and fonts in one eagerly created singleton
 * whose public fields the scenes read directly. prepareManager must run before any loader, because
 * every loader reaches the texture, font and asset managers through the stored activity. Loaders
 * come in load and unload pairs per screen: splash, menu, game scene, target board, fonts, and
 * per-level card images read from assets or from a storage folder. Asset loaders share the
 * factory's static asset base path, so each sets it just before naming files relative to it.
 * Texture-pack parse failures and atlas build failures are logged and swallowed, so later steps
 * may meet null fields.
 */
package com.fenbevo.smashingcardssaga.resources;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Display;

import com.fenbevo.smashingcardssaga.activity.GameActivity;

import java.io.File;
import java.util.ArrayList;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.extension.texturepacker.opengl.texture.util.texturepacker.TexturePack;
import org.andengine.extension.texturepacker.opengl.texture.util.texturepacker.TexturePackLoader;
import org.andengine.extension.texturepacker.opengl.texture.util.texturepacker.TexturePackTextureRegionLibrary;
import org.andengine.extension.texturepacker.opengl.texture.util.texturepacker.TexturePackerTextureRegion;
import org.andengine.extension.texturepacker.opengl.texture.util.texturepacker.exception.TexturePackParseException;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.FileBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder.TextureAtlasBuilderException;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.debug.Debug;

/**
 * Scenes share one instance, so every field is process-wide state. Each loader writes fresh
 * objects into its fields and each unloader acts on whatever those fields hold at that moment.
 */
public class ResourcesManager
{
	/**
	 * Both start at the design size and are overwritten with the physical display size by
	 * prepareManager. The constants are compile-time values, so they already read 1920 and 1080
	 * while INSTANCE is built during static initialisation.
	 */
	public int REAL_WIDTH = CAMERA_WIDTH;
	public int REAL_HEIGHT = CAMERA_HEIGHT;
	
	/**
	 * Design resolution. The full-screen atlases for the splash, the main background and the world
	 * backgrounds are made exactly this size, so each holds one 1920x1080 image.
	 */
	public static final int CAMERA_WIDTH = 1920;
	public static final int CAMERA_HEIGHT = 1080;

	/**
	 * Built during class initialisation, which the JVM runs once and thread-safely, so getInstance
	 * needs no locking.
	 */
	private static final ResourcesManager INSTANCE = new ResourcesManager();

	/**
	 * These four are null until prepareManager stores them. Every loader dereferences activity
	 * first.
	 */
	public Engine engine;
	public GameActivity activity;
	public Camera camera;
	public VertexBufferObjectManager vbom;

	// Splash Screen
	public ITextureRegion splash_region;
	/**
	 * One 1920x1080 atlas holding the splash background at the origin. unloadSplashScreen releases
	 * it.
	 */
	private BitmapTextureAtlas splashTextureAtlas;
	// Menu and loading Textures
	private TexturePack texturePack, menuTexturesTexturePack,
			levelsButtonTexturePack, dustTexturePack, gameTexturesTexturePack;
	/**
	 * Each library maps the IDs of one parsed texture pack to its regions. A library keeps its old
	 * value, null at first, when its pack fails to parse.
	 */
	private TexturePackTextureRegionLibrary texturePackLibrary,
			menuTexturesTexturePackLibrary, levelsButtonTexturePackLibrary,
			dustTexturePackLibrary, gameTexturesTexturePackLibrary;
	/**
	 * Most of these are taken from the menu texture pack in loadMenuGraphics, and they draw
	 * correctly only while that pack's texture stays loaded. menu_background_region comes from
	 * loadMainBackground.
	 */
	public ITextureRegion  play_region , facebook_region, logo, facebook_region_logout, 
	reset_reset, reset_restore, radial_button_share ,radial_button_reset, 
	levels_sweet_shop, radial_button_sound, radial_button_tutorial,reset_settings,
	levels_back_button, levels_next, instruction_interface_main_region,
	levels_life, levels_life_with_timer, menu_background_region, multiplayer_region;
	/**
	 * One world background per world, each on its own 1920x1080 RGB_565 buildable atlas that is
	 * built and loaded in loadMenuGraphics.
	 */
	public ITextureRegion levels_background1, levels_background2,
			levels_background3, levels_background4, levels_background5,
			levels_background6, levels_background7, levels_background8;
	/**
	 * Ticket images for the eight worlds, all packed into menuTextureAtlas.
	 */
	public ITextureRegion levels_ticket1, levels_ticket2, levels_ticket3,
			levels_ticket4, levels_ticket5, levels_ticket6, levels_ticket7,
			levels_ticket8;
	public ITextureRegion levels_leaders, levels_achievements,
			levels_star_achievements, levels_pearls, levels_candys;
	// === Audio ====
	public ITextureRegion audio_settings, audio_play_soung , audio_play_pause;
	public ITextureRegion sweet_shop_card1, sweet_shop_card2, slider,
			sliderThumb, facebookShare, facebookFrame, sweet_shop_btn,
			sweet_shop_background;
	public ITextureRegion tutorial_settings, x_tutorial ;
	public ITextureRegion x_audio_settings ;

	public ITextureRegion tutorial_Tuto1, tutorial_Tuto2,tutorial_Tuto3,
	tutorial_Tuto4,tutorial_Tuto5,tutorial_Tuto6,tutorial_Tuto7,tutorial_Tuto8;


	// ======== Game Sprites ==========
	public ITextureRegion backButton, bomb, target, score, moves, level, next,
			play, timer, x, retry, failedBoard, successBoard, fbFriendsButton,
			fbFriendsLight, shopButton, freeLives , powerupLevelUp, sweet_shop_coming_soon,
			targetBoard, fileNotFoundFrame, noInternetConnFrame;
	/**
	 * Six tiles in a 2 by 3 grid cut from the level-button pack. loadMenuGraphics shows how the
	 * grid is derived.
	 */
	public ITiledTextureRegion levelsButton;
	/**
	 * Every region of the dust animation pack, in ID order, used as one frame each.
	 */
	public TiledTextureRegion dust;
	public ITiledTextureRegion creature_jumps0, creature_jumps1,
			creature_jumps2, creature_jumps3, creature_jumps4, creature_jumps5,
			creature_jumps6, creature_jumps7, creature_jumps8, creature_jumps9,
			creature_jumps10, creature_jumps11, creature_jumps12,
			creature_jumps13;
	public ITextureRegion creature, lockedLevelFrame , messageOkButton;
	public ITextureRegion powerUpBackground, powerUpExpose, powerupUseExpose,
			shopExpose, powerUpExtraMoves, powerupUseMoves, shopSteps,
			powerUpExtraTime, powerupUseTime, shopTime, shopLife,
			shopLevelSmasher, shopMagicWand, shopButtonGame;
	public ITextureRegion starBlue, starGrey, starPurple, starYellow;
	/**
	 * Filled from the menu pack library, whose get returns TexturePackerTextureRegion instances.
	 * That type is a TextureRegion, so the narrower field type still compiles.
	 */
	public TextureRegion textAwesome, textExcellent, textCool, textWonderful,
			textSmashtastic, textSmashing, textGreat, textGood;

	/**
	 * Buildable atlases take sources without coordinates, and build() places them with the
	 * black-pawn packer. A region added here has no valid position until its atlas is built.
	 */
	private BuildableBitmapTextureAtlas menuTextureAtlas,
			menuLevelsBGTextureAtlas1, menuLevelsBGTextureAtlas2,
			menuLevelsBGTextureAtlas3, menuLevelsBGTextureAtlas4,
			menuLevelsBGTextureAtlas5, menuLevelsBGTextureAtlas6,
			menuLevelsBGTextureAtlas7, menuLevelsBGTextureAtlas8,
			menuLevelsBGTextureAtlas9, menuTutorialTextureAtlas1, menuTutorialTextureAtlas2, 
			shopTextureAtlas, menuSweet_shopTextureAtlas;

	/**
	 * Plain atlases place each image at an explicit position, here always the origin, so the atlas
	 * must be at least as large as the image.
	 */
	private BitmapTextureAtlas backgroundTextureAtlas, bombTextureAtlas,
			powerUpLevelUpTextureAtlas;
	private BitmapTextureAtlas nextTextureAtlas,
			starPurpleTextureAtlas, starGreyTextureAtlas, starBlueTextureAtlas,
			starYellowTextureAtlas;
	private BitmapTextureAtlas playTextureAtlas;
	private BitmapTextureAtlas powerUpExposeTextureAtlas,
			powerupUseExposeTextureAtlas;
	/**
	 * Separate buildable atlas for the two error frames, built and loaded inside
	 * loadGameSceneSprites.
	 */
	private BuildableBitmapTextureAtlas errorFramesTextureAtlas;
	private BitmapTextureAtlas powerUpExtraMovesTextureAtlas,
			powerupUseMovesTextureAtlas;
	private BitmapTextureAtlas powerUpExtraTimeTextureAtlas,
			powerupUseTimeTextureAtlas;
	private BitmapTextureAtlas textAwesomeTextureAtlas, textExcellentTextureAtlas,
			textCoolTextureAtlas, textWonderfulTextureAtlas,
			textSmashtasticTextureAtlas, textSmashingTextureAtlas,
			textGreatTextureAtlas, textGoodTextureAtlas;
	 private BitmapTextureAtlas retryTextureAtlas, 
			 successBoardTextureAtlas,
			failedBoardTextureAtlas, targetBoardTextureAtlas;
			
	/**
	 * Target Board Animated Textures
	 */
	private TexturePack creatureTargetTexturePack;
	/**
	 * Animated creature for the target board, made from every region of the creature target pack
	 * in ID order.
	 */
	public TiledTextureRegion creatureTarget;
	private TexturePackTextureRegionLibrary creatureTargetTexturePackLibrary;
	private BitmapTextureAtlas creatureTextureAtlas;

	private ArrayList<TexturePack> creatureTexturePackArray;

	private ITexture gameScoreFontTexture, gameDefaultFontTexture,
			gameTimerFontTexture, targetLevelNumberFontTexture,
			targetInstructionFontTexture, gameInstructionLineFontTexture,
			successLevelNumberFontTexture, successLevelNumberFontBigTexture;

	private ITexture fontLevelsTexture, fontLivesTimerTexture,
			fontLivesTimer2Texture;
	/**
	 * Menu fonts created by loadMenuFonts. font is a stroke font; the other three are plain fonts
	 * drawn from a Typeface.
	 */
	public Font fontLevels, fontLivesTimer, fontLivesTimer2, font;

	// Dynamic Background
	public ITextureRegion dBackgroundTextureRegion,
			dPreviousBackgroundTextureRegion;
	
	/**
	 * null until assigned. unloadDynamicBackground throws NullPointerException while
	 * dBackgroundTextureAtlas is still null.
	 */
	public BitmapTextureAtlas dBackgroundTextureAtlas,
			dPreviousBackgroundTextureAtlas, dTutorialTextureAtlas;
	
	public ITextureRegion dTutorialTextureRegion;
	
	// Dynamic Question mark card
	public BitmapTextureAtlas dQuestionMarkCardTextureAtlas ;
	
	/**
	 * Question-mark card of the most recent loadQuestionMarkCardByWorldNumber call.
	 */
	public ITextureRegion dQuestionMarkCardTextureRegion;
	
	// Dynamic Card
	public ArrayList<ITextureRegion> dCardTextureRegion ;
	
	/**
	 * Parallel to dCardTextureRegion: element k of this list is the atlas holding region k. Each
	 * card loader replaces both lists with new ones.
	 */
	public ArrayList<BitmapTextureAtlas> dCardTextureAtlas ;
	
	// SplashScreen Font
	public Font fontSpalshScreen;

	// Game Screen Fonts
	public Font gameDefaultFont, gameInstructionLineFont, gameTimerFont,
			gameScoreFont;

	// Target Board Fonts;
	public Font targetLevelNumberFont, targetInstructionFont;

	// Success Board Fonts;
	public Font successLevelNumberFont, successLevelNumberFontBig;

	/**
	 * Returns the eager instance. Its manager fields stay null until prepareManager has run.
	 */
	public static ResourcesManager getInstance() {
		return INSTANCE;
	}

	/**
	 * Menu graphics come first, so the menu pack, the buildable atlases, the level button tiles
	 * and the dust frames exist before the menu fonts are made.
	 */
	public void loadMenuResources() {
		loadMenuGraphics();
		loadLevelsGraphics();
		loadMenuAudio();
		loadMenuFonts();
	}

	/**
	 * loadGameGraphics only calls loadGameSceneSprites. Target board textures and target or
	 * success fonts are loaded by their own public methods.
	 */
	public void loadGameResources() {
		loadGameGraphics();
		loadGameFonts();
		loadGameAudio();
	}

	private void loadLevelsGraphics() {

	}

	/**
	 * Ceiling division by 15 gives the world. Level 1 gives (1+14)/15 = 1, level 15 gives 29/15 =
	 * 1, level 16 gives 30/15 = 2, so level 16 loads gfx/Tutorials/tutorial2.png.
	 */
	public ITextureRegion loadTutorialBylevelNumber(int levelNumber) {
		// 15 levels per world
		int worldNumber = (levelNumber+14)/15;
		// The base path is static factory state and stays set for any later asset load that does
		// not set its own.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/Tutorials/");
		// Every call makes a new 960x640 atlas and replaces the field. Only the newest atlas can
		// be reached through dTutorialTextureAtlas afterwards.
		dTutorialTextureAtlas = new BitmapTextureAtlas(activity
				.getTextureManager(), 960,640);

		dTutorialTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(dTutorialTextureAtlas, activity,
						"tutorial"+worldNumber+".png",0,0);

		dTutorialTextureAtlas.load();
		return dTutorialTextureRegion;
		
	}
	
	public void unloadDynamicBackground(){
		dBackgroundTextureAtlas.unload();
	}
	
	/**
	 * The world number goes straight into the file name: world 3 loads
	 * gfx/Cards/QuestionMarkCards/l3Qc.png into a 128x150 atlas at the origin.
	 */
	public ITextureRegion loadQuestionMarkCardByWorldNumber(int worldNumber) {
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/Cards/QuestionMarkCards/");
		dQuestionMarkCardTextureAtlas = new BitmapTextureAtlas(activity
				.getTextureManager(), 128, 150);

		dQuestionMarkCardTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(dQuestionMarkCardTextureAtlas, activity,
						"l" + worldNumber + "Qc.png", 0, 0);

		dQuestionMarkCardTextureAtlas.load();
		
		return dQuestionMarkCardTextureRegion;
		
	}
	
	/**
	 * Unloads only the atlas from the latest loadQuestionMarkCardByWorldNumber call, and throws
	 * NullPointerException if that method has never run.
	 */
	public void unloadQuestionMarkCard(){
		dQuestionMarkCardTextureAtlas.unload();
	}
	
	/**
	 * Loads one image per match group. With level 16, 20 cards and 2 to match, the folder is
	 * gfx/Cards/World2/Level16/ and the 10 files L16_1.png to L16_10.png each go into their own
	 * 128x150 atlas, returned in that order.
	 */
	public ArrayList<ITextureRegion> loadLevelCardsByLevelNumber(int levelNumber, int numberOfCards,
			int numberOfCardsToMatch) {
		int worldNumber = (levelNumber+14)/15;
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/Cards/World" + worldNumber +"/"+"Level"+levelNumber+"/");
		// Fresh lists replace the previous ones, so unloadLevelCards afterwards reaches only these
		// atlases.
		dCardTextureAtlas = new ArrayList<BitmapTextureAtlas>();
		dCardTextureRegion = new ArrayList<ITextureRegion>();
		
		// Integer division sets the group count: 10 cards with 3 to match gives 3 groups.
		// numberOfCardsToMatch of 0 throws ArithmeticException, and a count below the match size
		// gives an empty list.
		for (int i = 0; i < numberOfCards/numberOfCardsToMatch; i++) {
			dCardTextureAtlas.add(new BitmapTextureAtlas(activity
					.getTextureManager(), 128, 150));

			dCardTextureRegion.add(BitmapTextureAtlasTextureRegionFactory
					.createFromAsset(dCardTextureAtlas.get(i), activity,
							"L" + levelNumber + "_" + (i + 1) + ".png", 0, 0));
			// get(i) is the atlas added in this same iteration, since the list started empty and
			// gains one element per pass.
			dCardTextureAtlas.get(i).load();
		}
		return dCardTextureRegion;
	}
	
	/**
	 * Works after any of the three card loaders, because each stores its atlases in
	 * dCardTextureAtlas. The lists keep their elements, and before any card loader has run the
	 * null list throws NullPointerException.
	 */
	public void unloadLevelCards(){
		for (int i = 0; i < dCardTextureAtlas.size(); i++) {
			dCardTextureAtlas.get(i).unload();
		}
	}
	
	/**
	 * Loads every card of every group. Level 3 with 12 cards and 3 to match gives 4 groups and the
	 * files L3_1.png, L3_1+.png, L3_1++.png, L3_2.png and so on, 12 regions in all, each group's
	 * cards next to each other.
	 */
	public ArrayList<ITextureRegion> loadAssociationLevelCardsByLevelNumber(int levelNumber, int numberOfCards,
			int numberOfCardsToMatch) {
		int worldNumber = (levelNumber+14)/15;
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/Cards/World" + worldNumber +"/"+"Level"+levelNumber+"/");
		dCardTextureAtlas = new ArrayList<BitmapTextureAtlas>();
		dCardTextureRegion = new ArrayList<ITextureRegion>();
		
		for (int i = 0; i < numberOfCards/numberOfCardsToMatch; i++) {
			
			// each further card of a match group adds one "+" to the file name
			String fileNameString = "L" + levelNumber + "_" + (i + 1);
			// fileNameString persists across j, so each pass after the first adds one more "+" to
			// the name left by the previous pass.
			for (int j = 0; j < numberOfCardsToMatch; j++) {
				if(j!=0){
					fileNameString += "+";
				}
				BitmapTextureAtlas cardAtlas = new BitmapTextureAtlas(activity
						.getTextureManager(), 128, 150);
				ITextureRegion cardRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(cardAtlas, activity,
						fileNameString
								+ ".png", 0, 0);
				dCardTextureAtlas.add(cardAtlas);
				dCardTextureRegion.add(cardRegion);
				// i*numberOfCardsToMatch+j is the index of the atlas just added, because one atlas
				// is added per inner pass. With 3 to match, i=1 and j=2 give index 5, the sixth
				// atlas.
				dCardTextureAtlas.get(i*numberOfCardsToMatch+j).load();
			}
			
		}
		return dCardTextureRegion;
	}
	
	/**
	 * Same naming and ordering as loadAssociationLevelCardsByLevelNumber, but the images are read
	 * from files under filePath, in a folder named after the level's world.
	 */
	public ArrayList<ITextureRegion> loadAssociationLevelCardsByLevelNumberFromStorage(int levelNumber, int numberOfCards,
			int numberOfCardsToMatch, String filePath) {
		String currentWorldName = "";
		// Integer division truncates toward zero, so levels 1 to 15 give 0 and level 16 gives 1.
		// Level 0 gives (-1)/15 = 0, also case 0. Levels above 120 match no case and keep the
		// empty name, so the path holds "//" where the world folder would be.
		switch ((levelNumber-1)/15){
		case(0):
			currentWorldName = "candyland";
			break;
		case(1):
			currentWorldName = "floatingcircus";
			break;
		case(2):
			currentWorldName = "landofice";
			break;
		case(3):
			currentWorldName = "landoffire";
			break;
		case(4):
			currentWorldName = "castleofdoom";
			break;
		case(5):
			currentWorldName = "farmland";
			break;
		case(6):
			currentWorldName = "fluffyland";
			break;
		case(7):
			currentWorldName = "tropicalland";
			break;
		}
		
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath(filePath + "/" + currentWorldName + "/" + "level" + levelNumber +"/");
		dCardTextureAtlas = new ArrayList<BitmapTextureAtlas>();
		dCardTextureRegion = new ArrayList<ITextureRegion>();
		
		for (int i = 0; i < numberOfCards/numberOfCardsToMatch; i++) {
			
			String fileNameString = "L" + levelNumber + "_" + (i + 1);
			for (int j = 0; j < numberOfCardsToMatch; j++) {
				if(j!=0){
					fileNameString += "+";
				}
				// With filePath "cards", level 17 and the second card of group 1, this builds
				// cards/floatingcircus/level17/L17_1+.png.
				File imageFile = new File(filePath + "/" + currentWorldName + "/" + "level" + levelNumber +"/" + fileNameString + ".png");
				// Each card gets its own 128x150 atlas with premultiplied-alpha filtering, and its
				// image is placed at the origin.
				BitmapTextureAtlas cardAtlas = new BitmapTextureAtlas(activity.getTextureManager(), 128, 150, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
				FileBitmapTextureAtlasSource fileTextureSource = FileBitmapTextureAtlasSource.create(imageFile);
				ITextureRegion cardRegion = TextureRegionFactory.createFromSource(cardAtlas, fileTextureSource, 0, 0, false);
				dCardTextureAtlas.add(cardAtlas);
				dCardTextureRegion.add(cardRegion);
				// The index points at the atlas just added, as in the asset version of this loop.
				dCardTextureAtlas.get(i*numberOfCardsToMatch+j).load();
			}
			
		}
		return dCardTextureRegion;
	}

	/**
	 * Loads the game pack from gfx/game/game_textures.xml and takes its regions. It then places
	 * three power-up images in 80x64 atlases, packs the two error frames, and finally uploads the
	 * power-up atlases.
	 */
	public void loadGameSceneSprites() {
		/**
		 * Load Single TexturePackFile
		 */
		try {
			gameTexturesTexturePack = new TexturePackLoader(activity.getTextureManager(),
					"gfx/game/").loadFromAsset(activity.getAssets(),
					"game_textures.xml");
			
			gameTexturesTexturePack.loadTexture();
			gameTexturesTexturePackLibrary = gameTexturesTexturePack.getTexturePackTextureRegionLibrary();

		} catch (TexturePackParseException e) {
			Debug.e(e);
		}

		powerUpBackground = gameTexturesTexturePackLibrary.get(game_textures.POWER_UPS_ID);
		
		target = gameTexturesTexturePackLibrary.get(game_textures.TARGET_ID);
		score = gameTexturesTexturePackLibrary.get(game_textures.SCORE_ID);
		backButton = gameTexturesTexturePackLibrary.get(game_textures.BACK_BUTTON_ID);
		moves = gameTexturesTexturePackLibrary.get(game_textures.MOVES_ID);
		level = gameTexturesTexturePackLibrary.get(game_textures.LEVEL_ID);
		facebookFrame = gameTexturesTexturePackLibrary.get(game_textures.FB_FRAME_ID);
		timer = gameTexturesTexturePackLibrary.get(game_textures.TIMER_ID);
		x = gameTexturesTexturePackLibrary.get(game_textures.X_ID);
		
		bomb = gameTexturesTexturePackLibrary.get(game_textures.BOMB_ID);
		shopButtonGame = gameTexturesTexturePackLibrary.get(game_textures.SHOP_BUTTON_ID);
		facebookShare = gameTexturesTexturePackLibrary.get(game_textures.SHARE_BUTTON_ID);

		// Each atlas holds one power-up image at the origin. Regions can be created before load,
		// which runs at the end of this method.
		powerupUseExposeTextureAtlas = new BitmapTextureAtlas(activity
				.getTextureManager(), 80, 64, TextureOptions.BILINEAR);
		powerupUseMovesTextureAtlas = new BitmapTextureAtlas(activity
				.getTextureManager(), 80, 64, TextureOptions.BILINEAR);
		powerupUseTimeTextureAtlas = new BitmapTextureAtlas(activity
				.getTextureManager(), 80, 64, TextureOptions.BILINEAR);

		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/Powerups/");
		powerupUseExpose = BitmapTextureAtlasTextureRegionFactory
		.createFromAsset(powerupUseExposeTextureAtlas, activity,
				"Bord-expose-on.png", 0, 0);
		
		powerupUseMoves = BitmapTextureAtlasTextureRegionFactory
		.createFromAsset(powerupUseMovesTextureAtlas, activity,
				"extra-moves-on.png", 0, 0);

		powerupUseTime = BitmapTextureAtlasTextureRegionFactory
		.createFromAsset(powerupUseTimeTextureAtlas, activity,
				"frozen-time-on.png", 0, 0);
		
		
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/Misc/");
		// The menu atlas is built and loaded by now, so the error frames get an atlas of their own.
		errorFramesTextureAtlas = new BuildableBitmapTextureAtlas(activity.getTextureManager(),
				1024, 1024, TextureOptions.BILINEAR);
		fileNotFoundFrame = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(errorFramesTextureAtlas, activity, "file_not_found_frame.png");
		
		noInternetConnFrame = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(errorFramesTextureAtlas, activity, "no_internet_conn_frame.png");
		// build() must come before load(). If the builder throws, the atlas is never loaded and
		// both error frames have no packed position.
		try {
			errorFramesTextureAtlas
					.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(
							0, 1, 0));
			errorFramesTextureAtlas.load();
		} catch (TextureAtlasBuilderException e) {
			Debug.e(e);
		}
		
		powerupUseExposeTextureAtlas.load();
		powerupUseMovesTextureAtlas.load();
		powerupUseTimeTextureAtlas.load();
	}

	/**
	 * Mirrors loadGameSceneSprites and needs it to have run, or the first null field throws
	 * NullPointerException.
	 */
	public void unloadGameSceneSprites() {
		
		gameTexturesTexturePack.unloadTexture();

		powerupUseExposeTextureAtlas.unload();

		powerupUseMovesTextureAtlas.unload();

		powerupUseTimeTextureAtlas.unload();

		errorFramesTextureAtlas.unload();
	}

	/**
	 * Loads the 900x600 target board, the 280x128 play button and the animated creature, each with
	 * its own texture.
	 */
	public void loadTargetBoardMenuScene() {
		
		
		
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");

		targetBoardTextureAtlas = new BitmapTextureAtlas(activity
				.getTextureManager(), 900, 600, TextureOptions.BILINEAR);

		targetBoard = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				targetBoardTextureAtlas, activity, "target_board.png", 0, 0);

		targetBoardTextureAtlas.load();

		playTextureAtlas = new BitmapTextureAtlas(activity.getTextureManager(),
				280, 128, TextureOptions.BILINEAR);

		play = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				playTextureAtlas, activity, "play_opening.png", 0, 0);

		playTextureAtlas.load();

		// Only the last of these three setAssetBasePath calls matters, since no region is created
		// between them. The base path is left at gfx/Powerups Big/ for later asset loads.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/Stars/");

		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/Powerups Big/");

		BitmapTextureAtlasTextureRegionFactory
				.setAssetBasePath("gfx/Powerups Big/");
		try {
			creatureTargetTexturePack = new TexturePackLoader(activity.getTextureManager(),
					"gfx/Animations/Creature Target/").loadFromAsset(activity.getAssets(),
					"creature_target.xml");
			creatureTargetTexturePack.loadTexture();
			creatureTargetTexturePackLibrary = creatureTargetTexturePack.getTexturePackTextureRegionLibrary();

		} catch (TexturePackParseException e) {
			// On a parse failure the library keeps its old value, null the first time, and the
			// frame array below throws NullPointerException.
			Debug.e(e);
		}

		// every region of the pack becomes one animation frame
		TexturePackerTextureRegion[] frames = new TexturePackerTextureRegion[creatureTargetTexturePackLibrary.getIDMapping().size()];		
		// get(i) for i from 0 to size-1 assumes the pack's IDs run from 0 with no gaps.
		for(int i = 0; i <creatureTargetTexturePackLibrary.getIDMapping().size(); i++){
			frames[i] = creatureTargetTexturePackLibrary.get(i);
		}
		// The tiled region uses array order as tile order, so tile k is pack region k on the
		// pack's single texture.
		creatureTarget = new TiledTextureRegion(creatureTargetTexturePack.getTexture(), frames);
	}

	/**
	 * Needs loadTargetBoardMenuScene to have run, since all three fields are set there.
	 */
	public void unloadGameSceneTargetBoard() {
		targetBoardTextureAtlas.unload();
		playTextureAtlas.unload();
		creatureTargetTexturePack.unloadTexture();
	}

	/**
	 * Creates no regions. Its only lasting effect is the asset base path, left at gfx/Buttons/ for
	 * the next asset load that does not set its own.
	 */
	public void loadFailedBoardTextures() {

		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/MessageBoards/");

		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/Buttons/");
	}

	public void unloadFailedBoard() {
	}

	/**
	 * Creates no regions. The base path ends at gfx/Stars/, the last of the four values set.
	 */
	public void loadSuccessBoardTextures() {

		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/MessageBoards/");

		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/Buttons/");
		
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/Creature/");
		
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/Stars/");
	}

	public void unloadSuccessBoard() {
	}

	public void loadGameTexts() {
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/Texts/");
	}

	public void unloadGameTexts() {
	}

	/**
	 * Rebuilds menuLevelsBGTextureAtlas9 as a new 1920x1080 RGB_565 atlas holding main_bg.jpg.
	 * RGB_565 stores 16 bits per pixel with no alpha channel, enough for an opaque jpg.
	 */
	public void loadMainBackground() {
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/Backgrounds/");
		menuLevelsBGTextureAtlas9 = new BuildableBitmapTextureAtlas(activity.getTextureManager(),
				CAMERA_WIDTH, CAMERA_HEIGHT, BitmapTextureFormat.RGB_565, TextureOptions.BILINEAR);

		menu_background_region = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(menuLevelsBGTextureAtlas9, activity,
						"main_bg.jpg");
		
		// The single source is placed by build() and uploaded by load(). If build fails, the
		// region has no position and the atlas stays unloaded.
		try {
			menuLevelsBGTextureAtlas9
					.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(
							0, 1, 0));
			menuLevelsBGTextureAtlas9.load();
		} catch (TextureAtlasBuilderException e) {
			Debug.e(e);
		}
		
	}

	/*
	 * === End Of Main Background ========
	 * ====================================
	 */

	private void loadMenuGraphics() {
		
		// Four phases follow: regions from the menu pack, individual files added to the buildable
		// atlases, building and loading those atlases, and the level-button and dust packs.
		try {
			menuTexturesTexturePack = new TexturePackLoader(activity.getTextureManager(),
					"gfx/menu/").loadFromAsset(activity.getAssets(),
					"bitmap_all.xml");
			
			menuTexturesTexturePack.loadTexture();
			menuTexturesTexturePackLibrary = menuTexturesTexturePack.getTexturePackTextureRegionLibrary();

		} catch (TexturePackParseException e) {
			Debug.e(e);
		}
		
		// All of these need the menu pack to have parsed. If it did not,
		// menuTexturesTexturePackLibrary is null and the first get throws NullPointerException.
		audio_play_pause = menuTexturesTexturePackLibrary.get(bitmap_all.AUDIO_BUTTONS_PLAY_PAUSE_ID);
		audio_play_soung = menuTexturesTexturePackLibrary.get(bitmap_all.AUDIO_BUTTONS_PLAY_SOUND_ID);
		audio_settings = menuTexturesTexturePackLibrary.get(bitmap_all.AUDIO_SETTINGS_ID);
		
		sweet_shop_coming_soon = menuTexturesTexturePackLibrary.get(bitmap_all.COMING_SOON_ID);
		facebook_region = menuTexturesTexturePackLibrary.get(bitmap_all.CONNECT_ID);
		reset_settings = menuTexturesTexturePackLibrary.get(bitmap_all.FACEBOOK_RESTORE_RESET_LOG_OUT_ID);
		levels_back_button = menuTexturesTexturePackLibrary.get(bitmap_all.GAME_ARROW_LEFT_ID);
		levels_next = menuTexturesTexturePackLibrary.get(bitmap_all.GAME_ARROW_ID);
		instruction_interface_main_region = menuTexturesTexturePackLibrary.get(bitmap_all.INSTRUCTION_INTERFACE_MAIN_ID);
		levels_life = menuTexturesTexturePackLibrary.get(bitmap_all.LIFE1_ID);
		levels_life_with_timer = menuTexturesTexturePackLibrary.get(bitmap_all.LIFE2_ID);
		facebook_region_logout = menuTexturesTexturePackLibrary.get(bitmap_all.LOG_OUT_B_ID);
		logo = menuTexturesTexturePackLibrary.get(bitmap_all.LOGO_OPENING2_ID);
		play_region = menuTexturesTexturePackLibrary.get(bitmap_all.PLAY_OPENING_ID);
		reset_reset = menuTexturesTexturePackLibrary.get(bitmap_all.RESET_B_ID);
		radial_button_reset = menuTexturesTexturePackLibrary.get(bitmap_all.RESET_ID);
		reset_restore = menuTexturesTexturePackLibrary.get(bitmap_all.RETORE_B_ID);
		radial_button_share = menuTexturesTexturePackLibrary.get(bitmap_all.SHARE_ICON_ID);
		sweet_shop_card1 = menuTexturesTexturePackLibrary.get(bitmap_all.SHOP_CARD1_ID);
		sweet_shop_card2 = menuTexturesTexturePackLibrary.get(bitmap_all.SHOP_CARD2_ID);
		slider = menuTexturesTexturePackLibrary.get(bitmap_all.SLIDER_ID);
		sliderThumb = menuTexturesTexturePackLibrary.get(bitmap_all.SLIDERTHUMB_ID);
		radial_button_sound = menuTexturesTexturePackLibrary.get(bitmap_all.SOUND_ID);
		levels_sweet_shop = menuTexturesTexturePackLibrary.get(bitmap_all.SWEET_SHOP_ICON_ID);
		sweet_shop_background = menuTexturesTexturePackLibrary.get(bitmap_all.SWEETSHOP_960X640_ID);
		radial_button_tutorial = menuTexturesTexturePackLibrary.get(bitmap_all.TUTORIALBUTTON_ID);
		// Both X fields take the region for the same ID, so they draw the same image.
		x_audio_settings = menuTexturesTexturePackLibrary.get(bitmap_all.X_ID);
		x_tutorial = menuTexturesTexturePackLibrary.get(bitmap_all.X_ID);
		failedBoard = menuTexturesTexturePackLibrary.get(bitmap_all.YOU_FAILED_ID);
		successBoard = menuTexturesTexturePackLibrary.get(bitmap_all.YOU_WIN_ID);
		fbFriendsButton = menuTexturesTexturePackLibrary.get(bitmap_all.FB_FRIENDS_BUTTON_ID);
		fbFriendsLight = menuTexturesTexturePackLibrary.get(bitmap_all.FB_FRIENDS_LIGHTS_ID);
		powerUpExpose = menuTexturesTexturePackLibrary.get(bitmap_all.POWERUP_EXPOSE_ID);
		powerUpExtraMoves = menuTexturesTexturePackLibrary.get(bitmap_all.POWERUP_EXTRA_MOVES_ID);
		powerUpExtraTime = menuTexturesTexturePackLibrary.get(bitmap_all.POWERUP_EXTRA_TIME_ID);
		powerupLevelUp = menuTexturesTexturePackLibrary.get(bitmap_all.POWERUP_LEVELUP_ID);
		starBlue = menuTexturesTexturePackLibrary.get(bitmap_all.STAR_BLUE_ID);
		starGrey = menuTexturesTexturePackLibrary.get(bitmap_all.STAR_GREY_ID);
		starYellow = menuTexturesTexturePackLibrary.get(bitmap_all.STAR_YELLOW_ID);
		starPurple = menuTexturesTexturePackLibrary.get(bitmap_all.STAR_PURPLE_ID);
		textAwesome = menuTexturesTexturePackLibrary.get(bitmap_all.TEXT_1_ID);
		textExcellent = menuTexturesTexturePackLibrary.get(bitmap_all.TEXT_2_ID);
		textCool = menuTexturesTexturePackLibrary.get(bitmap_all.TEXT_3_ID);
		textWonderful = menuTexturesTexturePackLibrary.get(bitmap_all.TEXT_4_ID);
		textSmashtastic = menuTexturesTexturePackLibrary.get(bitmap_all.TEXT_5_ID);
		textSmashing = menuTexturesTexturePackLibrary.get(bitmap_all.TEXT_6_ID);
		textGreat = menuTexturesTexturePackLibrary.get(bitmap_all.TEXT_7_ID);
		textGood = menuTexturesTexturePackLibrary.get(bitmap_all.TEXT_8_ID);
		next = menuTexturesTexturePackLibrary.get(bitmap_all.NEXT_BUTTON_ID);
		retry = menuTexturesTexturePackLibrary.get(bitmap_all.RETRY_BUTTON_ID);
		
		creature = menuTexturesTexturePackLibrary.get(bitmap_all.CREATURE_SUCCESS_ID);
		// From here on, individual files are added to menuTextureAtlas (2048x1600) and
		// shopTextureAtlas (2048x2048). They get their positions only when the atlases are built
		// below.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/menu/");

		menuTextureAtlas = new BuildableBitmapTextureAtlas(activity.getTextureManager(),
				2048, 1600, TextureOptions.BILINEAR);
		
		shopTextureAtlas = new BuildableBitmapTextureAtlas(activity
				.getTextureManager(), 2048, 2048, TextureOptions.BILINEAR);
		
		tutorial_settings = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(menuTextureAtlas, activity, "Facebook_restore-reset-log-out.png");
		
		BitmapTextureAtlasTextureRegionFactory
				.setAssetBasePath("gfx/Buttons/");

		freeLives = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				menuTextureAtlas, activity, "free_lives_button.png");

		shopButton = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				menuTextureAtlas, activity, "shop_button.png");

		// No region is created between these two calls, so only gfx/Misc/ applies to the frames
		// below.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/Tutorials/");

		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/Misc/");

		lockedLevelFrame = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(menuTextureAtlas, activity, "locked_level_frame.png");

		messageOkButton = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(menuTextureAtlas, activity, "message_ok_button.png");

		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/menu/");
		// One 1920x1080 RGB_565 buildable atlas per world background, so each full-screen jpg fits
		// alone. A source added after its atlas is built would not be placed.
		menuLevelsBGTextureAtlas1 = new BuildableBitmapTextureAtlas(activity
				.getTextureManager(), CAMERA_WIDTH, CAMERA_HEIGHT, BitmapTextureFormat.RGB_565,
				TextureOptions.BILINEAR);
		menuLevelsBGTextureAtlas2 = new BuildableBitmapTextureAtlas(activity
				.getTextureManager(), CAMERA_WIDTH, CAMERA_HEIGHT, BitmapTextureFormat.RGB_565,
				TextureOptions.BILINEAR);
		menuLevelsBGTextureAtlas3 = new BuildableBitmapTextureAtlas(activity
				.getTextureManager(), CAMERA_WIDTH, CAMERA_HEIGHT, BitmapTextureFormat.RGB_565,
				TextureOptions.BILINEAR);
		menuLevelsBGTextureAtlas4 = new BuildableBitmapTextureAtlas(activity
				.getTextureManager(), CAMERA_WIDTH, CAMERA_HEIGHT, BitmapTextureFormat.RGB_565,
				TextureOptions.BILINEAR);
		menuLevelsBGTextureAtlas5 = new BuildableBitmapTextureAtlas(activity
				.getTextureManager(), CAMERA_WIDTH, CAMERA_HEIGHT, BitmapTextureFormat.RGB_565,
				TextureOptions.BILINEAR);
		menuLevelsBGTextureAtlas6 = new BuildableBitmapTextureAtlas(activity
				.getTextureManager(), CAMERA_WIDTH, CAMERA_HEIGHT, BitmapTextureFormat.RGB_565,
				TextureOptions.BILINEAR);
		menuLevelsBGTextureAtlas7 = new BuildableBitmapTextureAtlas(activity
				.getTextureManager(), CAMERA_WIDTH, CAMERA_HEIGHT, BitmapTextureFormat.RGB_565,
				TextureOptions.BILINEAR);
		menuLevelsBGTextureAtlas8 = new BuildableBitmapTextureAtlas(activity
				.getTextureManager(), CAMERA_WIDTH, CAMERA_HEIGHT, BitmapTextureFormat.RGB_565,
				TextureOptions.BILINEAR);
		menuLevelsBGTextureAtlas9 = new BuildableBitmapTextureAtlas(activity
				.getTextureManager(), CAMERA_WIDTH, CAMERA_HEIGHT, BitmapTextureFormat.RGB_565,
				TextureOptions.BILINEAR);

		// Each world background goes into the atlas with the matching number. The eight atlases
		// are built and loaded one by one further down.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/Backgrounds/");
		levels_background1 = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(menuLevelsBGTextureAtlas1, activity,
						"world1.jpg");
		levels_background2 = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(menuLevelsBGTextureAtlas2, activity,
						"world2.jpg");
		levels_background3 = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(menuLevelsBGTextureAtlas3, activity,
						"world3.jpg");
		levels_background4 = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(menuLevelsBGTextureAtlas4, activity,
						"world4.jpg");
		levels_background5 = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(menuLevelsBGTextureAtlas5, activity,
						"world5.jpg");
		levels_background6 = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(menuLevelsBGTextureAtlas6, activity,
						"world6.jpg");
		levels_background7 = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(menuLevelsBGTextureAtlas7, activity,
						"world7.jpg");
		levels_background8 = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(menuLevelsBGTextureAtlas8, activity,
						"world8.jpg");
		
		// The tickets share menuTextureAtlas, and build() packs them with the other menu files.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/Tickets/");
		
		levels_ticket1 = BitmapTextureAtlasTextureRegionFactory
		.createFromAsset(menuTextureAtlas, activity, "w1Ticket.png");
		
		levels_ticket2 = BitmapTextureAtlasTextureRegionFactory
		.createFromAsset(menuTextureAtlas, activity, "w2Ticket.png");
		
		levels_ticket3 = BitmapTextureAtlasTextureRegionFactory
		.createFromAsset(menuTextureAtlas, activity, "w3Ticket.png");
		
		levels_ticket4 = BitmapTextureAtlasTextureRegionFactory
		.createFromAsset(menuTextureAtlas, activity, "w4Ticket.png");
		
		levels_ticket5 = BitmapTextureAtlasTextureRegionFactory
		.createFromAsset(menuTextureAtlas, activity, "w5Ticket.png");
		
		levels_ticket6 = BitmapTextureAtlasTextureRegionFactory
		.createFromAsset(menuTextureAtlas, activity, "w6Ticket.png");
		
		levels_ticket7 = BitmapTextureAtlasTextureRegionFactory
		.createFromAsset(menuTextureAtlas, activity, "w7Ticket.png");
		
		levels_ticket8 = BitmapTextureAtlasTextureRegionFactory
		.createFromAsset(menuTextureAtlas, activity, "w8Ticket.png");
		
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/menu/");
		
		levels_leaders = BitmapTextureAtlasTextureRegionFactory
		.createFromAsset(menuTextureAtlas, activity,
				"Leadreboard.png");

		levels_achievements = BitmapTextureAtlasTextureRegionFactory
		.createFromAsset(menuTextureAtlas, activity,
				"Achievements.png");
		
		levels_star_achievements = BitmapTextureAtlasTextureRegionFactory
		.createFromAsset(menuTextureAtlas, activity,
				"star_Achivments_btu.png");

		levels_pearls = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
		menuTextureAtlas, activity, "i5Pearls.png");

		levels_candys = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
		menuTextureAtlas, activity, "candys_ipad.png");
		
		// sweet_shop_btn still resolves against gfx/menu/, set just above; the board images after
		// it use gfx/ShopBoards/.
		sweet_shop_btn = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				shopTextureAtlas, activity, "shop-button.png");
	
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/ShopBoards/");
				
		shopLevelSmasher= BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(shopTextureAtlas, activity,
						"level_smasher.png");
		
		shopMagicWand = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(shopTextureAtlas, activity,
						"magic_candy_wand.png");
		

		shopExpose = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(shopTextureAtlas, activity,
						"magic_of_expose.png");
		
		shopLife = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(shopTextureAtlas, activity,
						"magic_of_life.png");
		
		shopSteps = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(shopTextureAtlas, activity,
						"magic_of_steps.png");
		
		shopTime = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(shopTextureAtlas, activity,
						"magic_of_time.png");

		// Each atlas has its own try block, so one build failure leaves just that atlas unloaded
		// and the rest still load. The builder arguments give 1 pixel spacing between sources and
		// no border or padding.
		try {
			shopTextureAtlas
					.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(
							0, 1, 0));
			shopTextureAtlas.load();
		} catch (TextureAtlasBuilderException e) {
			Debug.e(e);
		}
	
		try {
			menuLevelsBGTextureAtlas1
					.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(
							0, 1, 0));
			menuLevelsBGTextureAtlas1.load();
		} catch (TextureAtlasBuilderException e) {
			Debug.e(e);
		}

		try {
			menuLevelsBGTextureAtlas2
					.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(
							0, 1, 0));
			menuLevelsBGTextureAtlas2.load();
		} catch (TextureAtlasBuilderException e) {
			Debug.e(e);
		}
		try {
			menuLevelsBGTextureAtlas3
					.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(
							0, 1, 0));
			menuLevelsBGTextureAtlas3.load();
		} catch (TextureAtlasBuilderException e) {
			Debug.e(e);
		}
		try {
			menuLevelsBGTextureAtlas4
					.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(
							0, 1, 0));
			menuLevelsBGTextureAtlas4.load();
		} catch (TextureAtlasBuilderException e) {
			Debug.e(e);
		}
		try {
			menuLevelsBGTextureAtlas5
					.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(
							0, 1, 0));
			menuLevelsBGTextureAtlas5.load();
		} catch (TextureAtlasBuilderException e) {
			Debug.e(e);
		}
		try {
			menuLevelsBGTextureAtlas6
					.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(
							0, 1, 0));
			menuLevelsBGTextureAtlas6.load();
		} catch (TextureAtlasBuilderException e) {
			Debug.e(e);
		}
		try {
			menuLevelsBGTextureAtlas7
					.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(
							0, 1, 0));
			menuLevelsBGTextureAtlas7.load();
		} catch (TextureAtlasBuilderException e) {
			Debug.e(e);
		}
		try {
			menuLevelsBGTextureAtlas8
					.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(
							0, 1, 0));
			menuLevelsBGTextureAtlas8.load();
		} catch (TextureAtlasBuilderException e) {
			Debug.e(e);
		}
		
		// The menu atlas is built after every source for it has been added above, tickets and
		// leaderboard images included.
		try {
			menuTextureAtlas
					.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(
							0, 1, 0));
			menuTextureAtlas.load();
		} catch (TextureAtlasBuilderException e) {
			Debug.e(e);
		}
		
		// A parse failure here is logged and leaves levelsButton unset, and the dust pack is still
		// attempted.
		try {
			levelsButtonTexturePack = new TexturePackLoader(activity.getTextureManager(),
					"gfx/menu/level/").loadFromAsset(activity.getAssets(),
					"level.xml");
			
			levelsButtonTexturePack.loadTexture();
			levelsButtonTexturePackLibrary = levelsButtonTexturePack.getTexturePackTextureRegionLibrary();
			// the level button sheet is a 2 x 3 grid starting at the first region
			TexturePackerTextureRegion textureRegion = levelsButtonTexturePackLibrary.get(0);
			// Region 0's source corner starts a grid of 2 columns and 3 rows of equal cells. If
			// region 0 is 100x80 at (0,0), the 200x240 area is cut into six 100x80 tiles.
			levelsButton = TiledTextureRegion.create(levelsButtonTexturePack.getTexture(), textureRegion.getSourceX(), textureRegion.getSourceY(), textureRegion.getSourceWidth()*2, textureRegion.getSourceHeight()*3, 2, 3);
		} catch (TexturePackParseException e) {
			Debug.e(e);
		}
		
		try {
			dustTexturePack = new TexturePackLoader(activity.getTextureManager(),
					"gfx/Animations/Dust Animation/").loadFromAsset(activity.getAssets(),
					"dust_anim.xml");
			dustTexturePack.loadTexture();
			dustTexturePackLibrary = dustTexturePack.getTexturePackTextureRegionLibrary();

		} catch (TexturePackParseException e) {
			Debug.e(e);
		}

		// If the dust pack failed to parse, dustTexturePackLibrary is still null here and this
		// line throws NullPointerException.
		TexturePackerTextureRegion[] frames = new TexturePackerTextureRegion[dustTexturePackLibrary.getIDMapping().size()];		
		for(int i = 0; i <dustTexturePackLibrary.getIDMapping().size(); i++){
			frames[i] = dustTexturePackLibrary.get(i);
		}		 
		dust = new TiledTextureRegion(dustTexturePack.getTexture(), frames);
		
	}

	public void unloadCreatureTextures() {
	}

	/**
	 * Only drops menuTextureAtlas from the GPU. The region objects stay valid for a later
	 * loadMenuTextures.
	 */
	public void unloadMenuTextures() {
		menuTextureAtlas.unload();
	}
	
	/**
	 * Uploads menuTextureAtlas again with the layout from its earlier build. It needs
	 * loadMenuGraphics to have created the atlas.
	 */
	public void loadMenuTextures(){
		menuTextureAtlas.load();
	}

	/**
	 * Needs loadGameSceneSprites, loadGameFonts, loadTargetWindowFonts and
	 * loadTargetBoardMenuScene all to have run; otherwise the first null field reached throws
	 * NullPointerException.
	 */
	public void unloadGameTextures() {
		unloadGameSceneSprites();
		unloadGameFonts();
		unloadTargetWindowFonts();
		unloadGameSceneTargetBoard();
	}

	private void loadMenuAudio() {

	}

	private void loadGameGraphics() {
		loadGameSceneSprites();
	}

	private void loadGameAudio() {

	}

	public void loadSplashScreen() {
		// The splash comes first, so it has its own atlas: the menu's are not made yet.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/Backgrounds/");
		splashTextureAtlas = new BitmapTextureAtlas(activity.getTextureManager(),
				CAMERA_WIDTH, CAMERA_HEIGHT, TextureOptions.BILINEAR);
		splash_region = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(splashTextureAtlas, activity,
						"main_bg.jpg", 0, 0);
		// Uploads the atlas before the splash font is made, so both are ready when this method
		// returns.
		splashTextureAtlas.load();

		loadSpalshScreenFonts();
	}

	/**
	 * Unloads the splash atlas and drops the reference.
	 */
	public void unloadSplashScreen() {
		splashTextureAtlas.unload();
		splash_region = null;

	}

	/**
	 * Must run before any loader, because each of them uses activity. Display.getWidth and
	 * getHeight give the current screen size, so on a 1280x720 screen REAL_WIDTH becomes 1280 and
	 * REAL_HEIGHT 720.
	 */
	public static void prepareManager(Engine engine, GameActivity activity,
			Camera camera, VertexBufferObjectManager vbom) {
		getInstance().engine = engine;
		getInstance().activity = activity;
		getInstance().camera = camera;
		getInstance().vbom = vbom;
		
		Display display = activity.getWindowManager().getDefaultDisplay();
		getInstance().REAL_WIDTH = display.getWidth();
		getInstance().REAL_HEIGHT = display.getHeight();
		

	}

	/**
	 * FontFactory names resolve against the "font/" base path, so "Bluff.ttf" reads
	 * font/Bluff.ttf. Typeface.createFromAsset does not use that base path and needs the full
	 * path.
	 */
	private void loadMenuFonts() {
		FontFactory.setAssetBasePath("font/");
		final Typeface tf = Typeface.createFromAsset(activity.getAssets(),
				"font/Bluff.ttf");

		// Each font gets its own texture, and the font draws its glyphs into it. font is a stroke
		// font: size 40, white fill, a 2 pixel black outline.
		ITexture mainFontTexture = new BitmapTextureAtlas(
				activity.getTextureManager(), 256, 256,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		font = FontFactory.createStrokeFromAsset(activity.getFontManager(),
				mainFontTexture, activity.getAssets(), "Bluff.ttf", 40, true,
				Color.WHITE, 2, Color.BLACK);
		font.load();

		fontLevelsTexture = new BitmapTextureAtlas(activity.getTextureManager(),
				256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		fontLevels = FontFactory.create(activity.getFontManager(),
				fontLevelsTexture, tf, 36, true, Color.WHITE);

		fontLevels.load();

		// The two timer fonts, at sizes 80 and 60, use taller 256x512 textures.
		fontLivesTimerTexture = new BitmapTextureAtlas(activity
				.getTextureManager(), 256, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		fontLivesTimer = FontFactory.create(activity.getFontManager(),
				fontLivesTimerTexture, tf, 80, true, Color.BLACK);

		fontLivesTimer.load();

		fontLivesTimer2Texture = new BitmapTextureAtlas(activity
				.getTextureManager(), 256, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		fontLivesTimer2 = FontFactory.create(activity.getFontManager(),
				fontLivesTimer2Texture, tf, 60, true, Color.BLACK);

		fontLivesTimer2.load();
	}

	/**
	 * Unloads font, fontLevels and fontLivesTimer. It needs loadMenuFonts to have run, or font is
	 * null and the first call throws NullPointerException.
	 */
	private void unloadMenuFonts() {
		font.unload();
		fontLevels.unload();
		fontLivesTimer.unload();
	}

	/**
	 * Four plain fonts from the same Typeface, sizes 72, 36, 56 and 72, each with its own 256x256
	 * premultiplied-alpha texture. Each load() replaces the font in its field.
	 */
	public void loadGameFonts() {
		final Typeface tf = Typeface.createFromAsset(activity.getAssets(),
				"font/Bluff.ttf");

		gameDefaultFontTexture = new BitmapTextureAtlas(activity
				.getTextureManager(), 256, 256,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		gameDefaultFont = FontFactory.create(activity.getFontManager(),
				gameDefaultFontTexture, tf, 72, true, Color.WHITE);
		gameDefaultFont.load();

		gameInstructionLineFontTexture = new BitmapTextureAtlas(activity
				.getTextureManager(), 256, 256,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		gameInstructionLineFont = FontFactory.create(activity.getFontManager(),
				gameInstructionLineFontTexture, tf, 36, true, Color.WHITE);
		gameInstructionLineFont.load();

		gameTimerFontTexture = new BitmapTextureAtlas(activity
				.getTextureManager(), 256, 256,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		gameTimerFont = FontFactory.create(activity.getFontManager(),
				gameTimerFontTexture, tf, 56, true, Color.BLACK);
		gameTimerFont.load();

		gameScoreFontTexture = new BitmapTextureAtlas(activity
				.getTextureManager(), 256, 256,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		gameScoreFont = FontFactory.create(activity.getFontManager(),
				gameScoreFontTexture, tf, 72, true, Color.parseColor("#E438A5"));
		gameScoreFont.load();
	}

	/**
	 * Needs loadGameFonts to have run; unloadGameTextures also calls it.
	 */
	public void unloadGameFonts() {
		gameDefaultFont.unload();
		gameInstructionLineFont.unload();
		gameTimerFont.unload();
		gameScoreFont.unload();
	}

	/**
	 * Two fonts at sizes 84 and 52 on 256x256 textures with plain bilinear filtering, without
	 * premultiplied alpha.
	 */
	public void loadTargetWindowFonts() {
		final Typeface tf = Typeface.createFromAsset(activity.getAssets(),
				"font/Bluff.ttf");

		targetLevelNumberFontTexture = new BitmapTextureAtlas(activity
				.getTextureManager(), 256, 256, TextureOptions.BILINEAR);
		targetLevelNumberFont = FontFactory.create(activity.getFontManager(),
				targetLevelNumberFontTexture, tf, 84, true, Color
						.parseColor("#C8008B"));
		targetLevelNumberFont.load();

		targetInstructionFontTexture = new BitmapTextureAtlas(activity
				.getTextureManager(), 256, 256, TextureOptions.BILINEAR);
		targetInstructionFont = FontFactory.create(activity.getFontManager(),
				targetInstructionFontTexture, tf, 52, true, Color
						.parseColor("#1B3E69"));

		targetInstructionFont.load();
	}

	/**
	 * Needs loadTargetWindowFonts to have run, or targetLevelNumberFont is null and throws
	 * NullPointerException; unloadGameTextures calls it as well.
	 */
	public void unloadTargetWindowFonts() {
		targetLevelNumberFont.unload();
		targetInstructionFont.unload();
	}

	/**
	 * Two fonts, sizes 84 and 120, in the same color, each with its own 256x256 bilinear texture.
	 */
	public void loadSuccessWindowFonts() {
		final Typeface tf = Typeface.createFromAsset(activity.getAssets(),
				"font/Bluff.ttf");

		successLevelNumberFontTexture = new BitmapTextureAtlas(activity
				.getTextureManager(), 256, 256, TextureOptions.BILINEAR);
		successLevelNumberFont = FontFactory.create(activity.getFontManager(),
				successLevelNumberFontTexture, tf, 84, true, Color
						.parseColor("#C8008B"));
		successLevelNumberFont.load();

		successLevelNumberFontBigTexture = new BitmapTextureAtlas(activity
				.getTextureManager(), 256, 256, TextureOptions.BILINEAR);
		successLevelNumberFontBig = FontFactory.create(activity
				.getFontManager(), successLevelNumberFontBigTexture, tf, 120,
				true, Color.parseColor("#C8008B"));

		successLevelNumberFontBig.load();
	}

	/**
	 * Needs loadSuccessWindowFonts to have run, or both fields are null.
	 */
	public void unloadSuccessWindowFonts() {
		successLevelNumberFont.unload();
		successLevelNumberFontBig.unload();
	}

	/**
	 * Called by loadSplashScreen. The stroke font is size 150 with white fill and a 2 pixel black
	 * outline, read from font/Bluff.ttf through the factory base path.
	 */
	private void loadSpalshScreenFonts() {
		FontFactory.setAssetBasePath("font/");

		ITexture mainFontTexture = new BitmapTextureAtlas(
				activity.getTextureManager(), 256, 256,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		fontSpalshScreen = FontFactory.createStrokeFromAsset(activity
				.getFontManager(), mainFontTexture, activity.getAssets(),
				"Bluff.ttf", 150, true, Color.WHITE, 2, Color.BLACK);

		fontSpalshScreen.load();
	}

}
