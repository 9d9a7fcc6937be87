/*
 * Handles a click on a card: while the scene manager allows touches it reveals the card, plays
 * sound 14 and hands the card to the board's match check.
 */
package com.fenbevo.smashingcardssaga.extensions;

import com.fenbevo.smashingcardssaga.MainApplication;
import com.fenbevo.smashingcardssaga.objects.GameBoard;
import com.fenbevo.smashingcardssaga.objects.GameCard;
import com.fenbevo.smashingcardssaga.scene.SceneManager;

import org.andengine.entity.sprite.ButtonSprite;

public class MyCardFlipOnClickListener implements ButtonSprite.OnClickListener {
	
	private GameCard gameCard;
	private GameBoard gameBoard;
	private MainApplication mApp;
	
	public MyCardFlipOnClickListener(GameCard gameCard, GameBoard gameBoard, MainApplication mApp) {
		this.gameCard = gameCard;
		this.gameBoard = gameBoard;
		this.mApp = mApp;
	}
	
	@Override
	public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX,	float pTouchAreaLocalY) {
		// Clicks while isTouchAllowed is false are dropped without any effect.
		if(SceneManager.getInstance().isTouchAllowed) {
			gameCard.revealCard();
			mApp.playSound(14);
			// revealCard runs before checkMatchingCards receives the card.
			gameBoard.checkMatchingCards(gameCard);
		}
	}
}
