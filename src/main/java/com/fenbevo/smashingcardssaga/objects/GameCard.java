/*
 * Models one memory card as two button sprites at the same point, a question-mark face and an
 * image face, together with a key for comparing cards and an index. A flip squeezes the shown face
 * horizontally to 0.1, swaps visibility when that ends, and grows the other face back to the card
 * scale, each half taking 0.1 s. isRevealed follows the requested side at once, before the
 * animation finishes. explode starts an explosion at the image face and then detaches that face.
 */
package com.fenbevo.smashingcardssaga.objects;

import com.fenbevo.smashingcardssaga.activity.GameActivity;
import com.fenbevo.smashingcardssaga.extensions.Explosion;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.util.color.Color;

public class GameCard {

	private ButtonSprite questionMarkCard;
	private ButtonSprite imageCard;

	private GameActivity activity;
	/**
	 * isKeyEqual compares cards by this value.
	 */
	private int key;

	private boolean isRevealed;
	
	private int index;
	private static final float CARD_FLIP_ANIMATION_DURATION = 0.1f;
	private static final float CARD_SHRINK_SCALE_VALUE = 0.1f;
	
	private float cardScaleX;
	private float cardScaleY;
	
	public GameCard(ButtonSprite questionMarkCard, ButtonSprite imageCard,
			int key, float cardScaleX, float cardScaleY, int index, GameActivity activity) {
		this.activity = activity;
		this.questionMarkCard = questionMarkCard;
		this.imageCard = imageCard;
		this.key = key;
		this.index = index;
		this.isRevealed = false;
		
		this.cardScaleX = cardScaleX;
		this.cardScaleY = cardScaleY;

		// The image face starts hidden and already squeezed to 0.1 in x, which is the state
		// revealCard grows it from.
		this.imageCard.setVisible(false);
		this.questionMarkCard.setScaleX(cardScaleX);
		this.questionMarkCard.setScaleY(cardScaleY);
		this.imageCard.setScaleY(cardScaleY);
		this.imageCard.setScaleX(CARD_SHRINK_SCALE_VALUE);
	}

	public int getKey() {
		return key;
	}

	public int getIndex() {
		return index;
	}

	
	public ButtonSprite getQuestionMarkCard() {
		return questionMarkCard;
	}

	public ButtonSprite getImageCard() {
		return imageCard;
	}
	
	public void setIsRevealed(boolean value){
		this.isRevealed = value;
	}

	public boolean getIsRevealed() {
		return isRevealed;
	}
	
	/**
	 * Shrinks the question mark in x from cardScaleX to 0.1 with y unchanged, then hides it, shows
	 * the image face and grows that from 0.1 back to cardScaleX, so the whole flip takes 0.2 s.
	 */
	public void revealCard() {
			questionMarkCard.registerEntityModifier(new ScaleModifier(
					CARD_FLIP_ANIMATION_DURATION, cardScaleX, CARD_SHRINK_SCALE_VALUE, cardScaleY, cardScaleY) {
				@Override
				protected void onModifierFinished(IEntity pItem) {
					super.onModifierFinished(pItem);

					questionMarkCard.setVisible(false);

					imageCard.setVisible(true);
					imageCard.registerEntityModifier(new ScaleModifier(
							CARD_FLIP_ANIMATION_DURATION, CARD_SHRINK_SCALE_VALUE, cardScaleX, cardScaleY, cardScaleY) {
					});
				}
			});
		// Set before the flip finishes, so a caller checking getIsRevealed sees the new side right
		// away.
		isRevealed = true;
	}

	/**
	 * The reverse of revealCard: the image face shrinks and the question mark grows back.
	 */
	public void hideCard() {
			imageCard.registerEntityModifier(new ScaleModifier(
					CARD_FLIP_ANIMATION_DURATION, cardScaleX, CARD_SHRINK_SCALE_VALUE, cardScaleY, cardScaleY) {
				@Override
				protected void onModifierFinished(IEntity pItem) {
					super.onModifierFinished(pItem);
					
					imageCard.setVisible(false);
					questionMarkCard.setVisible(true);
					questionMarkCard.registerEntityModifier(new ScaleModifier(
							CARD_FLIP_ANIMATION_DURATION, CARD_SHRINK_SCALE_VALUE,  cardScaleX, cardScaleY, cardScaleY));
				}
			});
		isRevealed = false;
	}
	
	/**
	 * The explosion starts at the image face's current position before that face is hidden and
	 * detached from its parent.
	 */
	public void explode() {
		new Explosion(imageCard, activity, imageCard.getX(), imageCard.getY()).createExplosion(Color.BLUE, Color.RED, Color.GREEN, Color.YELLOW);
		
		imageCard.setVisible(false);
		imageCard.detachSelf();
	}
	
	/**
	 * The listener goes on the question-mark face, so taps reach the card through its hidden side.
	 */
	public void setOnClickListener(ButtonSprite.OnClickListener onClickListener) {
		questionMarkCard.setOnClickListener(onClickListener);
	}

	/**
	 * Both faces share one position, so a flip looks like it happens in place.
	 */
	public void setCoordinates(int x, int y) {
		questionMarkCard.setPosition(x, y);
		imageCard.setPosition(x, y);
	}

	public boolean isKeyEqual(GameCard obj) {
		return this.key == obj.key;
	}

}
