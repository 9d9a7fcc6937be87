/*
 * Runs one level of a card-matching game on an AndEngine scene: it reads the level's settings,
 * builds a face-down question-mark sprite over a face-up image sprite for every card, deals them
 * into a grid and scores the groups the player turns over. initGame clears the previous board,
 * loads the level data, and then either starts a download of the level's world or builds a memory
 * or association deck, shuffles it and flies the cards into place. checkMatchingCards takes each
 * newly flipped card, flips mismatches back, removes and animates completed groups, applies streak
 * bonuses and ends the level in success or failure. The counters, the flipped-card list and the
 * card sizes used by the success animation are shared state across these calls, and clearBoard
 * resets them.
 */
package com.fenbevo.smashingcardssaga.objects;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.fenbevo.smashingcardssaga.MainApplication;
import com.fenbevo.smashingcardssaga.activity.GameActivity;
import com.fenbevo.smashingcardssaga.extensions.Explosion;
import com.fenbevo.smashingcardssaga.extensions.MyCardFlipOnClickListener;
import com.fenbevo.smashingcardssaga.resources.ResourcesManager;
import com.fenbevo.smashingcardssaga.scene.GameScene;
import com.fenbevo.smashingcardssaga.scene.SceneManager;
import com.fenbevo.smashingcardssaga.utils.GlobalDefs;
import com.renbedor.User.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Random;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.color.Color;

/**
 * Implements GlobalDefs so that shared constants such as DELAY_MILLIS_HALF_A_SEC can be used
 * unqualified. One instance belongs to one GameScene and is reused from level to level, because
 * initGame clears it first.
 */
public class GameBoard implements GlobalDefs {
    //-------------------------------------
    // check matching cards fields
    //-------------------------------------

    private int numberOfContinuesSuccessfulGuess;
    /**
     * Count of groups matched in the current level. The level is won once this reaches
     * numberOfCardGroups - 1, since the last group left needs no flipping.
     */
    private int numberOfTotalSuccessfulGuess;
    /**
     * Counts both failed and successful attempts, but the scene's moves display is updated only in
     * moves mode.
     */
    private int numberOfMovesCompleted;
    /**
     * Seconds used, as set from outside through setTimeElapsed, and read only by calculateStars.
     */
    private int timeElapsed;

    //-------------------------------------
    // success animation fields
    //-------------------------------------
    private float startingPositionY;
    /**
     * Left x of the row that matched cards line up in during the success animation. It is
     * recomputed on each match from the card size and numberOfCardsToMatch.
     */
    private float startingPositionX;
    /**
     * These sizes are taken from the first dealt card in initMemoryGame or initAssociationGame, so
     * every card in a level is assumed to have the same size and scale.
     */
    private float currentCardWidthScaled;
    private float currentCardHeight;
    private float currentCardWidth;



    //-------------------------------------
    // members
    //-------------------------------------
    private GameScene gameScene;
    /**
     * Cards still in play. After shuffling, list position k maps to grid slot (row k / columns,
     * column k % columns), and matched cards are removed from it.
     */
    private ArrayList<GameCard> gameCardArray;
    /**
     * Cards turned face up in the current attempt, in click order. It is cleared after every
     * mismatch and after every completed group.
     */
    private ArrayList<GameCard> flippedGameCardArray;
    /**
     * Image sprites that finished the success animation and now sit in the pile. They stay
     * attached so that clearBoard can hide and detach them at the next level.
     */
    private ArrayList<ButtonSprite> animatedCards;
    private LevelDataContainer levelDataContainer;
    private Text scorePopupText;
    /**
     * One-based world number. Each world holds 15 levels, so level 15 gives (15 + 14) / 15 = 1 and
     * level 16 gives 2.
     */
    private int worldNumber;
    private Sprite textSprite;
    /**
     * Sound id to play with the current praise text, or NO_MATCHING_SOUND when the chosen text has
     * none.
     */
    private int textSound;

    /**
     * Counts how many times each card took part in a failed attempt, at slot key *
     * numberOfCardsToMatch + index. The array holds MAX_CARDS entries, so a level may have at most
     * 24 cards.
     */
    private int[] clickedGameCardsArray;

    //-------------------------------------
    // static defines
    //-------------------------------------

    private final int MAX_CARDS = 24;
    /**
     * Marker value in textSound that means no sound should be played for the praise text.
     */
    private final int NO_MATCHING_SOUND = -99;

    //-------------------------------------
    // constructors
    //-------------------------------------

    public GameBoard(GameScene gameScene) {
        // The constructor only allocates empty containers. No cards exist until initGame builds a
        // level.
        this.gameScene = gameScene;
        this.gameCardArray = new ArrayList<>();
        // Placeholder level data. extractLevelDataFromPlist replaces this object on each initGame,
        // so callers should fetch it again through the getter rather than keep the old reference.
        this.levelDataContainer = new LevelDataContainer();
        this.flippedGameCardArray = new ArrayList<>();
        this.animatedCards = new ArrayList<>();
        this.clickedGameCardsArray = new int[MAX_CARDS];
    }

    //-------------------------------------
    // getters & setters
    //-------------------------------------

    public ArrayList<GameCard> getGameCardArray() {
        return gameCardArray;
    }

    public ArrayList<GameCard> getFlippedGameCardArray() {
        return flippedGameCardArray;
    }

    public LevelDataContainer getLevelDataContainer() {
        return levelDataContainer;
    }

    public GameScene getGameScene() {
        return gameScene;
    }

    //-------------------------------------
    // public methods
    //-------------------------------------


    public void initGame(final int levelNumber) {
        // Clearing comes first so that the previous level's sprites and textures are gone before
        // the new deck is built and new textures are loaded.
        clearBoard();
        worldNumber = (levelNumber + 14) / 15;
        // Level data must be loaded before the world check below, because both deck builders read
        // rows, columns, group sizes and scale from it.
        extractLevelDataFromPlist(levelNumber);
        // clean clicked cards array
        for (int i = 0; i < clickedGameCardsArray.length; i++) {
            clickedGameCardsArray[i] = 0;
        }
        // World index is zero-based, so level 16 checks mDownloadedWorlds[1]. When the world is
        // missing the method returns without building cards, and it hands this board and the level
        // number to startDownload.
        if (!gameScene.getMainApplication().mDownloadedWorlds[(levelNumber-1)/15]){
            if(((GameActivity) gameScene.getActivity()).isNetworkConnected()){
                // startDownload is run on the Android UI thread through runOnUiThread instead of
                // being called directly from the current thread.
                gameScene.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((GameActivity)gameScene.getActivity()).startDownload((levelNumber-1)/15+1,GameBoard.this,levelNumber);

                    }
                });
            }
            else{
                gameScene.showNoInternetConnWindow();
            }
            return;
        }
        else{
            // Levels up to 30 read cards from bundled resources and choose the memory or
            // association deck from the level flag. Later levels always use association cards
            // loaded from the app's files directory.
            if (levelNumber <= 30) {
                if(!levelDataContainer.isAssociationWorld) {
                    initMemoryGame(gameScene.getResourcesManager().loadLevelCardsByLevelNumber(levelNumber, levelDataContainer.numberOfCardsToMatch * levelDataContainer.numberOfCardGroups, levelDataContainer.numberOfCardsToMatch),
                            gameScene.getResourcesManager().loadQuestionMarkCardByWorldNumber(worldNumber), levelDataContainer.numberOfCardsToMatch);
                }
                else{
                    initAssociationGame(gameScene.getResourcesManager().loadAssociationLevelCardsByLevelNumber(levelNumber, levelDataContainer.numberOfCardsToMatch * levelDataContainer.numberOfCardGroups, levelDataContainer.numberOfCardsToMatch),
                            gameScene.getResourcesManager().loadQuestionMarkCardByWorldNumber(worldNumber), levelDataContainer.numberOfCardsToMatch);
                }
            }
            else{
                gameScene.getActivity().getFilesDir().toString();
                initAssociationGame(gameScene.getResourcesManager().loadAssociationLevelCardsByLevelNumberFromStorage(levelNumber, levelDataContainer.numberOfCardsToMatch * levelDataContainer.numberOfCardGroups, levelDataContainer.numberOfCardsToMatch,gameScene.getActivity().getFilesDir().toString()),
                        gameScene.getResourcesManager().loadQuestionMarkCardByWorldNumber(worldNumber), levelDataContainer.numberOfCardsToMatch);
            }

            // The level's music starts only after a deck has been built, and never on the download
            // or no-connection path.
            gameScene.getMainApplication().playTargetMusic();}
    }

    /**
     * Builds a memory deck in which every card of a group shows the same image,
     * textureRegionArray[imgAndKey]. For example, 3 rows by 2 columns with 2 cards to match gives
     * keys 0,0,1,1,2,2.
     */
    public void initMemoryGame(final ArrayList<ITextureRegion> textureRegionArray, final ITextureRegion questionMarkCardTextureRegion, final int numberOfCardsToMatch) {
        // init memory vars

        gameCardArray.clear();
        // indexInGroup is a card's position inside its group and imgAndKey is the group key. With 2
        // cards to match, the keys run 0,0,1,1,2,2 and indexInGroup runs 0,1,0,1,0,1. rows * columns
        // must equal cardsToMatch * cardGroups, or the texture list runs short.
        int imgAndKey = 0;
        int indexInGroup = 0;

        // init games cards
        for (int i = 0; i < levelDataContainer.rows; i++) {
            for (int j = 0; j < levelDataContainer.columns; j++) {
                // zero the indexInGroup before key change
                if (indexInGroup == numberOfCardsToMatch) {
                    indexInGroup = 0;
                    imgAndKey++;
                }

                // Both sprites start at (100, -250), which is the start point of the fly-in
                // MoveModifier in initPairsCoordinates.
                gameCardArray.add(new GameCard(
                        new ButtonSprite(100, -250, questionMarkCardTextureRegion, gameScene.getVbom()),
                        new ButtonSprite(100, -250, textureRegionArray.get(imgAndKey), gameScene.getVbom()),
                        imgAndKey, levelDataContainer.cardScaleX, levelDataContainer.cardScaleY,
                        indexInGroup, (GameActivity) gameScene.getActivity()));

                // increment indexInGroup after adding game card to the array
                indexInGroup++;

                // The list is in build order here, so i * columns + j is the card that was just
                // added. Only the question-mark sprite gets a click listener and later a touch
                // area.
                gameCardArray.get(i * levelDataContainer.columns + j).getQuestionMarkCard().setOnClickListener(new MyCardFlipOnClickListener(gameCardArray.get(i * levelDataContainer.columns + j), this, gameScene.getMainApplication()));
                // The image is attached before the question mark so that the question mark is
                // drawn on top and hides it until the card is flipped.
                gameScene.attachChild(gameCardArray.get(i * levelDataContainer.columns + j).getImageCard());
                gameScene.attachChild(gameCardArray.get(i * levelDataContainer.columns + j).getQuestionMarkCard());
            }
        }

        // card size used to lay out the success animation
        currentCardWidth = gameCardArray.get(0).getQuestionMarkCard().getWidth();
        currentCardWidthScaled = gameCardArray.get(0).getQuestionMarkCard().getWidthScaled();
        currentCardHeight = gameCardArray.get(0).getQuestionMarkCard().getHeight();


        // The shuffle runs after the listeners are attached, so each listener stays bound to its
        // own card. Shuffling decides which grid slot each card lands in.
        shuffleGameCardArray();

        // The target menu is updated only after numberOfCardsToMatch and the level mode are known.
        gameScene.updateTargetMenuScene();
        // set pairs coordinates
        initPairsCoordinates();
    }

    /**
     * Builds an association deck, in which each card has its own picture,
     * textureRegionArray[slot], while cards still share a group key in runs of
     * numberOfCardsToMatch. The texture list must hold rows * columns entries.
     */
    public void initAssociationGame(final ArrayList<ITextureRegion> textureRegionArray, final ITextureRegion questionMarkCardTextureRegion, final int numberOfCardsToMatch) {
        // init memory vars

        gameCardArray.clear();
        // Group keys are counted the same way as in initMemoryGame, so matching and the
        // clicked-card slots use the same numbering.
        int groupKey = 0;
        int indexInGroup = 0;

        // init game's cards
        for (int i = 0; i < levelDataContainer.rows; i++) {
            for (int j = 0; j < levelDataContainer.columns; j++) {
                // zero the indexInGroup
                if (indexInGroup == numberOfCardsToMatch) {
                    indexInGroup = 0;
                    groupKey++;
                }

                // Unlike the memory deck, the image comes from the grid slot index, not from the
                // group key.
                gameCardArray.add(new GameCard(
                        new ButtonSprite(100, -250, questionMarkCardTextureRegion, gameScene.getVbom()),
                        new ButtonSprite(100, -250, textureRegionArray.get((i * levelDataContainer.columns) + j), gameScene.getVbom()),
                        groupKey, levelDataContainer.cardScaleX, levelDataContainer.cardScaleY,
                        indexInGroup, (GameActivity) gameScene.getActivity()));

                indexInGroup++;

                gameCardArray.get(i * levelDataContainer.columns + j).getQuestionMarkCard().setOnClickListener(new MyCardFlipOnClickListener(gameCardArray.get(i * levelDataContainer.columns + j), this, gameScene.getMainApplication()));
                gameScene.attachChild(gameCardArray.get(i * levelDataContainer.columns + j).getImageCard());
                gameScene.attachChild(gameCardArray.get(i * levelDataContainer.columns + j).getQuestionMarkCard());
            }
        }

        // card size used to lay out the success animation
        currentCardWidth = gameCardArray.get(0).getQuestionMarkCard().getWidth();
        currentCardWidthScaled = gameCardArray.get(0).getQuestionMarkCard().getWidthScaled();
        currentCardHeight = gameCardArray.get(0).getQuestionMarkCard().getHeight();

        // Shuffling only changes which slot each card is dealt to; keys and indices stay with
        // their cards.
        shuffleGameCardArray();

        gameScene.updateTargetMenuScene();
        // set pairs coordinates
        initPairsCoordinates();
    }

    public void shuffleGameCardArray() {
        // Reorders the list in place with the default random source, and slot positions are then
        // assigned by list order in initPairsCoordinates.
        Collections.shuffle(gameCardArray);
    }

    /**
     * Only question-mark sprites become touchable, so face-up images never receive touches. Pair
     * with unregisterCardsTouchArea to avoid registering the same sprites twice.
     */
    public void registerCardsTouchArea() {
        for (int i = 0; i < gameCardArray.size(); i++) {
            gameScene.registerTouchArea(gameCardArray.get(i).getQuestionMarkCard());
        }

    }

    public void unregisterCardsTouchArea() {
        for (int i = 0; i < gameCardArray.size(); i++) {
            gameScene.unregisterTouchArea(gameCardArray.get(i).getQuestionMarkCard());
        }
    }

    /**
     * Deals cards into the grid in list order. The image sprite is placed at its slot at once,
     * while its question-mark cover flies in from (100, -250). The cover for slot k waits 1.5 s
     * plus k / 4 s, then moves for 0.3 s.
     */
    public void initPairsCoordinates() {
        for (int i = 0; i < levelDataContainer.rows; i++) {
            for (int j = 0; j < levelDataContainer.columns; j++) {

                // last card needs to finish it's movement before enabling menus and the tutorial
                if (i + 1 == levelDataContainer.rows && j + 1 == levelDataContainer.columns) {
                    gameCardArray.get(i * levelDataContainer.columns + j).getQuestionMarkCard().registerEntityModifier(new SequenceEntityModifier(new DelayModifier(1.5f), new DelayModifier((i * levelDataContainer.columns + j) / 4f), new MoveModifier(0.3f, 100, levelDataContainer.firstCardLocationX + j * levelDataContainer.cardSpaceX, -250, levelDataContainer.firstCardLocationY + i * levelDataContainer.cardSpaceY)) {

                        @Override
                        protected void onModifierFinished(IEntity pItem) {
                            super.onModifierFinished(pItem);
                            // The target menu appears only after every card has landed.
                            showTargetMenuScene();
                        }
                    });

                    // Slot position is firstCardLocation + index * cardSpace. For example, column
                    // 2 with firstCardLocationX 300 and cardSpaceX 200 sits at x 700.
                    gameCardArray.get(i * levelDataContainer.columns + j).getImageCard().setPosition(levelDataContainer.firstCardLocationX + j * levelDataContainer.cardSpaceX, levelDataContainer.firstCardLocationY + i * levelDataContainer.cardSpaceY);

                } else {
                    gameCardArray.get(i * levelDataContainer.columns + j).getQuestionMarkCard().registerEntityModifier(new SequenceEntityModifier(new DelayModifier(1.5f), new DelayModifier((i * levelDataContainer.columns + j) / 4f), new MoveModifier(0.3f, 100, levelDataContainer.firstCardLocationX + j * levelDataContainer.cardSpaceX, -250, levelDataContainer.firstCardLocationY + i * levelDataContainer.cardSpaceY)));
                    gameCardArray.get(i * levelDataContainer.columns + j).getImageCard().setPosition(levelDataContainer.firstCardLocationX + j * levelDataContainer.cardSpaceX, levelDataContainer.firstCardLocationY + i * levelDataContainer.cardSpaceY);
                }
            }
        }

    }

    /**
     * Adds the new card to the current attempt and acts once at least two cards are up. A single
     * flipped card only waits. A mismatch anywhere in the attempt ends it at once, and a group is
     * complete when the list reaches numberOfCardsToMatch.
     */
    public void checkMatchingCards(GameCard lastClickedGameCard) {
        boolean allKeysMatch = true;
        flippedGameCardArray.add(lastClickedGameCard);

        if (flippedGameCardArray.size() > 1) {

            // goes through the flipped game cards array and check if the same key were selected.
            for (int i = 0; i < flippedGameCardArray.size() - 1; i++) {
                // Comparing neighbours is enough: if all adjacent keys are equal, every key in the
                // list is the same.
                if (flippedGameCardArray.get(i).getKey() != flippedGameCardArray.get(i + 1).getKey()) {
                    allKeysMatch = false;
                    break;
                }
            }

            // if allKeysMatch is false, meaning not all the card match
            if (allKeysMatch == false) {

                // flip back cards
                flipBack(new ArrayList<>(flippedGameCardArray), DELAY_MILLIS_HALF_A_SEC);

                //add 1 to the clicked game cards array in the Card Object Index;
                for (int i = 0; i < flippedGameCardArray.size(); i++) {
                    // For example, with 2 cards to match, the card with key 3 and index 1 counts
                    // at slot 3 * 2 + 1 = 7.
                    clickedGameCardsArray[flippedGameCardArray.get(i).getKey() * levelDataContainer.numberOfCardsToMatch + flippedGameCardArray.get(i).getIndex()]++;
                }

                // if the same card saved in the clickedGameCardsArray will be clicked again player will lose 10 points
                for (int i = 0; i < flippedGameCardArray.size(); i++) {
                    // The penalty is charged on every later failed attempt with that card, not
                    // only the second one, because the count keeps rising past 2.
                    if (clickedGameCardsArray[flippedGameCardArray.get(i).getKey() * levelDataContainer.numberOfCardsToMatch + flippedGameCardArray.get(i).getIndex()] >= 2) {
                        gameScene.setScore(gameScene.getScore() - 10);
                    }
                }

                // reset the continuous successful guess counter
                numberOfContinuesSuccessfulGuess = 0;

                //if moves mode add one to completed moves and if its equals to the level data finish steps than we show the failure menu
                if (levelDataContainer.isMovesMode) {
                    numberOfMovesCompleted++;
                    gameScene.updateMovesText(numberOfMovesCompleted);
                    // Running out of moves on a failed attempt always fails the level, since no
                    // group was added.
                    if (numberOfMovesCompleted == levelDataContainer.movesToFinish) {
                        gameScene.showFailedMenu(1f);
                    }
                }

                flippedGameCardArray.clear();
            }

            // allKeysMatch is true so all cards are from the same group
            else {

                // if all the flipped cards array is filled
                if (flippedGameCardArray.size() == levelDataContainer.numberOfCardsToMatch) {
                    // add score for matching cards. the amount is the number of cards to match * 50;
                    gameScene.setScore(gameScene.getScore() + levelDataContainer.numberOfCardsToMatch * 50);
                    //if moves mode add 1 to number of move completed and check the status

                    if (levelDataContainer.isMovesMode) {
                        numberOfMovesCompleted++;
                        gameScene.updateMovesText(numberOfMovesCompleted);
                    }

                    //Remove these cards from the array and from the game cards array
                    for (int j = 0; j < flippedGameCardArray.size(); j++) {
                        flippedGameCardArray.get(j).getImageCard().detachSelf();
                        // Removal uses object equality on GameCard, and the cards leave the list
                        // that registerCardsTouchArea and bombLaunch work on.
                        gameCardArray.remove(flippedGameCardArray.get(j));
                    }

                    // animate the matched cards
                    animCardSuccessful(new ArrayList<>(flippedGameCardArray), levelDataContainer.numberOfCardsToMatch, levelDataContainer.numberOfCardsToMatch * 50);

                    // reset the flipped game cards array
                    flippedGameCardArray.clear();

                    // increment the counters
                    numberOfContinuesSuccessfulGuess++;
                    numberOfTotalSuccessfulGuess++;
                    // On the last allowed move a match still fails the level, unless it leaves
                    // only the final group, in which case the win check below handles it.
                    if(levelDataContainer.isMovesMode && numberOfMovesCompleted == levelDataContainer.movesToFinish && numberOfTotalSuccessfulGuess != levelDataContainer.numberOfCardGroups - 1){
                        gameScene.showFailedMenu(1f);
                    }
                }

                /*
                 * checks if we finished the level by the total successful guess count
                 */
            }
            // Runs after every attempt of two or more cards. It fires as soon as one group is
            // left, which is then scored without being flipped: 50 points per card to match, and
            // stars taken from the current moves and time.
            if (numberOfTotalSuccessfulGuess == levelDataContainer.numberOfCardGroups - 1) {

                // only the last group is left, so the level is finished

                int stars = calculateStars();

                // adding score for the last group of cards
                gameScene.setScore(gameScene.getScore() + levelDataContainer.numberOfCardsToMatch * 50);
                saveWonLevel(stars);

                // The success menu waits 2.5 s so the last match animation can play first. stars
                // is effectively final, so the callback can capture it.
                gameScene.registerEntityModifier(new DelayModifier(2.5f) {
                    @Override
                    protected void onModifierFinished(IEntity pItem) {
                        gameScene.showSuccessMenu(0.8f, stars);
                    }
                });
                return;
            }

            // no cards are left flipped, check the continuous successful guess bonuses
            else if (flippedGameCardArray.size() == 0) {
                // smash the screen if the player have 3 continues successful guess
                if (numberOfContinuesSuccessfulGuess == 3) {
                    gameScene.bombLaunch(gameCardArray);
                }

                // add 10 sec if the player have 5 continues successful guess
                if (numberOfContinuesSuccessfulGuess == 5 && levelDataContainer.isTimerMode) {
                    gameScene.addExtraTime(10);
                }

                // add 2 moves if the player have 6 continues successful guess
                if (numberOfContinuesSuccessfulGuess == 6 && levelDataContainer.isMovesMode) {
                    gameScene.addExtraMoves(2);
                }
            }
        }
    }

    /**
     * Saves a won level: the progress, its stars and score, the total score, and the user's game info.
     */
    private void saveWonLevel(int stars) {
        // Progress only moves forward when the level just won is the one right after the last
        // completed level, so replaying an earlier level leaves it unchanged. The progress is kept
        // as a decimal string both in memory and in preferences.
        final MainApplication mApp = gameScene.getMainApplication();
        if(SceneManager.getInstance().mCurrentLevel == Integer.parseInt(mApp.mLastLevelCompleted)+1){
            mApp.mLastLevelCompleted = Integer.toString(Integer.parseInt(mApp.mLastLevelCompleted)+1);
            mApp.getPrefsEditor().putString("Level",mApp.mLastLevelCompleted).commit();
        }
        // Saving the Stars
        saveLevelStars(stars);

        // Saving Level Score
        saveLevelScore(gameScene.getScore());

        // Saving Total Score
        saveTotalScore();

        ((GameActivity) gameScene.getActivity()).updateRenbedorUserWithGameInfo(User.getCurrentUser());
    }

    /**
     * Blows up the image card in every grid slot, one after another: card k goes after 1.5 s + k /
     * 2 s. The last slot sets the full level score (groups * cardsToMatch * 50), saves the level as won and shows success
     * with 3 stars.
     */
    public void smashLevel(){
        // Walks grid slots in the same order as initPairsCoordinates, so list position k stands
        // for slot k. Each image card explodes and hides after 1.5 s + k / 2 s; with 6 cards the
        // last one goes at 1.5 + 5/2 = 4 s.
        for (int i = 0; i < levelDataContainer.rows; i++) {
            for (int j = 0; j < levelDataContainer.columns; j++) {

                // last card needs to finish it's movement before enabling menus and the tutorial
                if (i + 1 == levelDataContainer.rows && j + 1 == levelDataContainer.columns) {
                    gameCardArray.get(i * levelDataContainer.columns + j).getImageCard().registerEntityModifier(new SequenceEntityModifier(new DelayModifier(1.5f), new DelayModifier((i * levelDataContainer.columns + j) / 2f) {
                        @Override
                        protected void onModifierFinished(IEntity pItem) {
                            super.onModifierFinished(pItem);
                            // Only the last slot's callback scores and ends the level. For 6
                            // groups of 2 the score is set to 2 * 50 * 6 = 600, replacing any
                            // points earned so far.
                            new Explosion(gameCardArray.get(0).getImageCard(), (GameActivity) gameScene.getActivity(), 0, 0).createExplosion(Color.BLUE, Color.RED, Color.YELLOW, Color.GREEN, pItem.getX(), pItem.getY());
                            pItem.setVisible(false);
                            gameScene.setScore(levelDataContainer.numberOfCardsToMatch * 50 * levelDataContainer.numberOfCardGroups);
                            saveWonLevel(3);
                            gameScene.showSuccessMenu(1.5f, 3);


                        }

                    } ));
                    gameCardArray.get(i * levelDataContainer.columns + j).getImageCard().setPosition(levelDataContainer.firstCardLocationX + j * levelDataContainer.cardSpaceX, levelDataContainer.firstCardLocationY + i * levelDataContainer.cardSpaceY);

                } else {
                    gameCardArray.get(i * levelDataContainer.columns + j).getImageCard().registerEntityModifier(new SequenceEntityModifier(new DelayModifier(1.5f), new DelayModifier((i * levelDataContainer.columns + j) / 2f) {
                        @Override
                        protected void onModifierFinished(IEntity pItem) {
                            super.onModifierFinished(pItem);
                            // Every explosion is built on the first card's image sprite and placed
                            // at the exploding card's x and y.
                            Explosion e = new Explosion(gameCardArray.get(0).getImageCard(), (GameActivity) gameScene.getActivity(), 0, 0);
                            pItem.setVisible(false);
                            e.createExplosion(Color.BLUE, Color.RED, Color.YELLOW, Color.GREEN, pItem.getX(), pItem.getY());

                        }
                    } ));
                }
            }
        }
    }

    /**
     * Uses the remaining moves or time: at most steps1Star (or time1Star) gives 1 star, at most
     * steps2Star (or time2Star) gives 2, otherwise 3. Levels with neither mode always get 3.
     */
    public int calculateStars () {
        int stars = 1;
        // Remaining values may be negative when the limit was passed; they then fall into the
        // 1-star bucket.
        int remainingMoves = levelDataContainer.movesToFinish - numberOfMovesCompleted;
        int remainingTime = levelDataContainer.timeToFinish - timeElapsed;

        if (levelDataContainer.isMovesMode && !levelDataContainer.isTimerMode) {
            if (remainingMoves <= levelDataContainer.steps1Star) {
                stars = 1;
            } else if (remainingMoves <= levelDataContainer.steps2Star) {
                stars = 2;
            } else {
                stars = 3;
            }
        } else if (levelDataContainer.isTimerMode && !levelDataContainer.isMovesMode) {
            if (remainingTime <= levelDataContainer.time1Star) {
                stars = 1;
            } else if (remainingTime <= levelDataContainer.time2Star) {
                stars = 2;
            } else {
                stars = 3;
            }
        } else if (levelDataContainer.isMovesMode && levelDataContainer.isTimerMode) {
            double starsDouble = 0;
            if (remainingMoves <= levelDataContainer.steps1Star) {
                starsDouble += 1;
            } else if (remainingMoves <= levelDataContainer.steps2Star) {
                starsDouble += 2;
            } else {
                starsDouble += 3;
            }
            if (remainingTime <= levelDataContainer.time1Star) {
                starsDouble += 1;
            } else if (remainingTime <= levelDataContainer.time2Star) {
                starsDouble += 2;
            } else {
                starsDouble += 3;
            }
            // The two ratings are averaged and rounded half up. For example, 3 stars for moves and
            // 2 for time gives Math.round(2.5) = 3, and 1 and 2 give Math.round(1.5) = 2.
            stars = (int) Math.round(starsDouble / 2.0);
        } else {
            stars = 3;
        }

        return stars;
    }
    //-------------------------------------
    // private methods
    //-------------------------------------
    private void saveLevelStars(int stars){
        // Stars are only ever raised, never lowered, and stored under a zero-based key, so level 7
        // writes "Stars Level 6".
        if(gameScene.getMainApplication().mLevelsStars[SceneManager.getInstance().mCurrentLevel -1] < stars){
            gameScene.getMainApplication().mLevelsStars[SceneManager.getInstance().mCurrentLevel -1] = stars;
            gameScene.getMainApplication().getPrefsEditor().putInt("Stars Level "+ (SceneManager.getInstance().mCurrentLevel -1), stars).commit();
        }
    }
    /**
     * Both save helpers delegate to MainApplication, which decides how scores are combined and
     * stored.
     */
    private void saveLevelScore(int score) {
        gameScene.getMainApplication().saveLevelScore(score);
    }

    private void saveTotalScore() {
        gameScene.getMainApplication().saveTotalScore();
    }

    /**
     * Resets per-level counters and re-enables touch, which may still be off from a success
     * animation cut short. It then removes every card sprite from the scene.
     */
    private void clearBoard() {
        numberOfContinuesSuccessfulGuess = 0;
        numberOfTotalSuccessfulGuess = 0;
        numberOfMovesCompleted = 0;
        timeElapsed = 0;
        SceneManager.getInstance().isTouchAllowed = true;

        // Flipped cards are only detached here. Cards still in play are also disposed in the next
        // loop, and matched cards have already left gameCardArray.
        if (!flippedGameCardArray.isEmpty()) {
            for (int i = 0; i < flippedGameCardArray.size(); i++) {
                flippedGameCardArray.get(i).getImageCard().detachSelf();
                flippedGameCardArray.get(i).getQuestionMarkCard().detachSelf();
            }
            flippedGameCardArray.clear();
        }
        for (int i = 0; i < gameCardArray.size(); i++) {
            gameCardArray.get(i).getImageCard().detachSelf();
            gameCardArray.get(i).getQuestionMarkCard().detachSelf();
            gameCardArray.get(i).getImageCard().dispose();
            gameCardArray.get(i).getQuestionMarkCard().dispose();
        }

        // Finished success-animation cards are no longer in gameCardArray, so they are hidden and
        // detached here.
        for (int i = 0; i < animatedCards.size(); i++) {
            animatedCards.get(i).setVisible(false);
            animatedCards.get(i).detachSelf();
        }
        animatedCards.clear();

        gameCardArray.clear();
        // Unloading textures
        if (gameScene.getResourcesManager().dQuestionMarkCardTextureAtlas != null) {
            gameScene.getResourcesManager().unloadQuestionMarkCard();
        }
        if(gameScene.getResourcesManager().dCardTextureAtlas != null){
            gameScene.getResourcesManager().unloadLevelCards();
        }
    }

    /**
     * Turns the given cards face down after delayMillis, using a Handler on the main looper. The
     * parameter shadows the field, so the caller's copy is what gets hidden, even after the field
     * list has been cleared.
     */
    public void flipBack(final ArrayList<GameCard> flippedGameCardArray, final int delayMillis) {
        new Handler(Looper.getMainLooper())
                .postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        gameScene.getActivity().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                for (int i = 0; i < flippedGameCardArray.size(); i++) {
                                    flippedGameCardArray.get(i).hideCard();
                                }
                            }
                        });
                    }
                }, delayMillis);
    }

    /**
     * Plays the reward for one matched group. Touch is blocked from the start, and each card turns
     * it back on when its final move ends, so the last card to finish re-enables play.
     */
    private void animCardSuccessful(final ArrayList<GameCard> flippedGameCardArray, final int numberOfCardsToMatch, int score) {
        SceneManager.getInstance().isTouchAllowed = false;
        // Lines the cards up left to right around x 960. For example, with width 200, scaled width
        // 160 and 2 cards: 960 - (160 - 200)/2 - (2/2 * 200) = 780, so the cards sit at x 780 and
        // 940.
        startingPositionX = 960f - (currentCardWidthScaled - currentCardWidth) / 2 - (levelDataContainer.numberOfCardsToMatch / 2f * currentCardWidth);
        startingPositionY = 540f - currentCardHeight / 2f;

        // Sorting by index in group keeps the same left-to-right order for a group whichever order
        // its cards were flipped in.
        Collections.sort(flippedGameCardArray, new Comparator<GameCard>() {
            @Override
            public int compare(GameCard lhs, GameCard rhs) {
                return lhs.getIndex() - rhs.getIndex();
            }

        });
        // replace the previous text sprite with a new random one
        gameScene.detachChild(textSprite);
        // Picks a new praise sprite and sound for this match, hidden and at scale 0 until
        // animateRandomText shows it.
        createRandomText();

        if (scorePopupText != null) {
            scorePopupText.detachSelf();
        }
        // Only one score popup exists at a time: the previous one is detached before a new one is
        // made at (960, 540). It then slides from y 440 to 540 at x 910 over 0.4 s.
        scorePopupText = new Text(960f, 540f, ResourcesManager.getInstance().gameScoreFont, "+" + Integer.toString(score), gameScene.getVbom());
        scorePopupText.setScale(1.4f);
        gameScene.attachChild(scorePopupText);
        scorePopupText.registerEntityModifier(new MoveModifier(0.4f, 910f, 910f, 440f, 540f));
        for (int i = 0; i < flippedGameCardArray.size(); i++) {
            // attachs and detachs to put the cards in front
            final int index = i;

            // Detaching and reattaching moves each card to the end of the scene's child list, so
            // it draws above the remaining grid.
            final ButtonSprite card = flippedGameCardArray.get(i).getImageCard();
            gameScene.detachChild(card);
            gameScene.attachChild(card);

            if (i == flippedGameCardArray.size() - 1) {
                // The praise text is attached after the last card so that it draws above all of
                // them.
                gameScene.attachChild(textSprite);
            }
            // After 1 s each card slides for 0.2 s into its row slot. The card that arrives at
            // slot 0 starts the shared effects (explosion, praise text, dust, sound 4, and the
            // text's sound if it has one), so they play once per match.
            card.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(1f) {
                @Override
                protected void onModifierFinished(IEntity pItem) {
                    super.onModifierFinished(pItem);

                    card.registerEntityModifier(new MoveModifier(0.2f, flippedGameCardArray.get(index).getImageCard().getX(), startingPositionX + index * currentCardWidthScaled, flippedGameCardArray.get(index).getImageCard().getY(), startingPositionY) {
                        @Override
                        protected void onModifierFinished(IEntity pItem) {
                            super.onModifierFinished(pItem);
                            if (index == 0) {
                                new Explosion(textSprite, (GameActivity) gameScene.getActivity(), 0, 0).createExplosion(Color.BLUE, Color.RED, Color.YELLOW, Color.GREEN, pItem.getX() + 140, pItem.getY());
                                animateRandomText();
                                gameScene.animateDust();
                                gameScene.getMainApplication().playSound(4);
                                if(textSound != NO_MATCHING_SOUND){
                                    gameScene.getMainApplication().playSound(textSound);
                                }
                            }

                            // After 0.8 s on show, the card grows to 1.1 and moves to (940, 900)
                            // to join the pile of matched cards.
                            card.registerEntityModifier(new DelayModifier(0.8f) {
                                @Override
                                protected void onModifierFinished(IEntity pItem) {
                                    super.onModifierFinished(pItem);
                                    scorePopupText.setVisible(false);
                                    card.registerEntityModifier(new ScaleModifier(0.2f, card.getScaleX(), 1.1f));
                                    card.registerEntityModifier(new MoveModifier(0.2f, card.getX(), 940f, card.getY(), 900f) {
                                        @Override
                                        protected void onModifierFinished(IEntity pItem) {
                                            super.onModifierFinished(pItem);
                                            SceneManager.getInstance().isTouchAllowed = true;
                                            // The card is recorded only after its last move, so
                                            // clearBoard can later hide it.
                                            animatedCards.add(card);
                                        }
                                    });
                                }
                            });
                        }
                    });
                }
            }));
        }
    }

    private void createRandomText() {
        // nextInt(8) + 1 yields 1 to 8, so each case below is reachable and textSprite is never
        // left unset by the switch.
        int r = new Random().nextInt(8) + 1;
        switch (r) {
            case 1:
                textSprite = new Sprite(0, 0, gameScene.getResourcesManager().textAwesome, gameScene.getVbom());
                textSound = 30;
                break;
            case 2:
                textSprite = new Sprite(0, 0, gameScene.getResourcesManager().textExcellent, gameScene.getVbom());
                textSound = 20;
                break;
            case 3:
                textSprite = new Sprite(0, 0, gameScene.getResourcesManager().textCool, gameScene.getVbom());
                textSound = 22;
                break;
            case 4:
                textSprite = new Sprite(0, 0, gameScene.getResourcesManager().textWonderful, gameScene.getVbom());
                textSound = 31;
                break;
            case 5:
                textSprite = new Sprite(0, 0, gameScene.getResourcesManager().textSmashtastic, gameScene.getVbom());
                textSound = NO_MATCHING_SOUND;
                break;
            case 6:
                textSprite = new Sprite(0, 0, gameScene.getResourcesManager().textSmashing, gameScene.getVbom());
                textSound = 19;
                break;
            case 7:
                textSprite = new Sprite(0, 0, gameScene.getResourcesManager().textGreat, gameScene.getVbom());
                textSound = 21;
                break;
            case 8:
                textSprite = new Sprite(0, 0, gameScene.getResourcesManager().textGood, gameScene.getVbom());
                textSound = 32;
                break;

        }

        // Centers the text on x 960 and places it half a card height above y 540, using the card
        // height from the current deck.
        textSprite.setX(960f - textSprite.getWidthScaled() / 2);
        textSprite.setY(540f + currentCardHeight / 2);
        // Hidden at zero scale until animateRandomText runs from the first card's callback.
        textSprite.setVisible(false);
        textSprite.setScale(0);
    }

    private void animateRandomText() {
        textSprite.setVisible(true);
        // Grows from 0 to 1.6 in 0.1 s, holds for 0.8 s, shrinks back, then hides.
        textSprite.registerEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.1f, 0, 1.6f), new DelayModifier(0.8f), new ScaleModifier(0.1f, 1.6f, 0) {
            @Override
            protected void onModifierFinished(IEntity pItem) {
                super.onModifierFinished(pItem);
                textSprite.setVisible(false);
            }
        }));
    }

    //-------------------------------------
    // level data extraction methods
    //-------------------------------------
    public void showTargetMenuScene() {
        // Shows the target menu with a 1 s argument. It is called when the last card finishes its
        // deal animation.
        gameScene.showTargetMenuScene(1f);
    }

    public void extractLevelDataFromPlist(int levelNumber) {
        // Levels are one-based while mGamePlanData is zero-based, so level 1 reads entry 0. The
        // container is replaced, not updated in place.
        levelDataContainer = LevelDataContainer.initializeLevelData(
                ((MainApplication) gameScene.getActivity().getApplicationContext()).mGamePlanData.get(levelNumber-1));
    }

    //-------------------------------------
    // time methods
    //-------------------------------------

    public void setTimeElapsed(int timeElapsed) {
        // Must be kept current by the caller, because calculateStars subtracts it from
        // timeToFinish when the level is won.
        this.timeElapsed = timeElapsed;
    }

    public int getTimeElapsed() {
        return timeElapsed;
    }

    /**
     * Returns the same object as gameScene.getMainApplication(), typed as a plain Application.
     */
    public Application getMainApplication() {
        return gameScene.getMainApplication();
    }
}
