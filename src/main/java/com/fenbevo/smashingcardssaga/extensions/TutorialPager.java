/*
 * Shows a three-page tutorial that the player flips by swiping across a black, scaled-up
 * background sprite, with three dots below marking the current page. The pages are stacked with
 * page1 on top. A swipe right slides the top visible page off to the right and uncovers the one
 * beneath it. A swipe left slides the previous page back in over the current one. Each slide shows
 * the incoming page when it starts, hides the outgoing page when it ends and then rebuilds the
 * dots, while isAnimating blocks new swipes in between.
 */
package com.fenbevo.smashingcardssaga.extensions;

import com.fenbevo.smashingcardssaga.resources.ResourcesManager;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;

public class TutorialPager extends Entity {

	/**
	 * The constructor's attach order draws page1 on top and page3 at the bottom, and at rest only
	 * one page is visible.
	 */
	Sprite page1;
	Sprite page2;
	Sprite page3;

	/**
	 * Set true when a slide starts and false when it ends; while it is true, move events are
	 * ignored, so a second slide cannot begin on top of the first.
	 */
	boolean isAnimating = false;

	ResourcesManager rm;
	/**
	 * Page indicator sprites that updateDots throws away and rebuilds each time the page changes.
	 */
	Sprite dot1;
	Sprite dot2;
	Sprite dot3;
	/**
	 * Holds the local x of the last touch-down. A move counts as a swipe once it passes this x by
	 * more than 20 pixels either way. The swipe then sets it to NaN, which no x passes, so the
	 * same drag turns no further page until the next touch-down.
	 */
	private float firstX;
	public Sprite background;
	VertexBufferObjectManager vertexBufferObjectManager;

	public TutorialPager(ResourcesManager resourcesManager,
			VertexBufferObjectManager vbom) {

		this.rm = resourcesManager;
		this.vertexBufferObjectManager = vbom;

		// The background is the swipe surface, and its local touch x is compared against firstX.
		background = new Sprite(0, 0, resourcesManager.tutorial_settings, vbom) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {

				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					firstX = pTouchAreaLocalX;
				}
				// Moves act only while no slide is running; a touch-down just records the start
				// point.
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE
						&& isAnimating == false) {
					
					// A move more than 20 pixels right of the start counts as a swipe right, e.g.
					// from 300 to 321.
					if (pTouchAreaLocalX > firstX + 20) {
						// swipe right
						firstX = Float.NaN;

						// At most one branch runs: page1 goes to page2 and page2 goes to page3,
						// and on page3 a swipe right slides nothing.
						if (page1.isVisible()) {
							// Slides page1 over 0.3 s from its rest x of -100 to 100 past its own
							// scaled width, keeping y at 0; e.g. a 600-wide region scaled by 1.8
							// ends at 1180.
							page1
									.registerEntityModifier(new MoveModifier(
											0.3f,
											-100,
											page1
													.getWidthScaled() + 100,
											0, 0,
											new IEntityModifier.IEntityModifierListener() {

												@Override
												public void onModifierFinished(
														IModifier<IEntity> arg0,
														IEntity arg1) {
													// Hiding page1 once it is off leaves page2 as the
													// only visible page, which is what updateDots reads.
													page1
															.setVisible(false);
													isAnimating = false;
													updateDots();
												}

												@Override
												public void onModifierStarted(
														IModifier<IEntity> arg0,
														IEntity arg1) {

													// page2 lies under page1, so showing it as page1
													// starts moving makes it appear from behind.
													page2
															.setVisible(true);
													isAnimating = true;

												}

											}));
						} else if (page2.isVisible()) {
							page2
									.registerEntityModifier(new MoveModifier(
											0.3f,
											-100,
											page2
													.getWidthScaled() + 100,
											0, 0,
											new IEntityModifier.IEntityModifierListener() {

												@Override
												public void onModifierFinished(
														IModifier<IEntity> arg0,
														IEntity arg1) {
													page2
															.setVisible(false);
													isAnimating = false;
													updateDots();
												}

												@Override
												public void onModifierStarted(
														IModifier<IEntity> arg0,
														IEntity arg1) {
													page3
															.setVisible(true);
													isAnimating = true;

												}

											}));
						}

					} else if (pTouchAreaLocalX < firstX - 20) {
						// Clearing firstX lets this drag flip at most one page; a swipe left is a
						// move more than 20 pixels left of the start, e.g. from 300 to 279.
						firstX = Float.NaN;

						// Going back, the previous page slides from where the forward swipe left
						// it, scaled width plus 100, back to its rest x of -100.
						if (page3.isVisible()) {
							// page2 is attached above page3, so sliding it in covers page3, which
							// is hidden once page2 has landed.
							page2
									.registerEntityModifier(new MoveModifier(
											0.3f, page2
													.getWidthScaled() + 100,
											-100, 0, 0,
											new IEntityModifier.IEntityModifierListener() {

												@Override
												public void onModifierFinished(
														IModifier<IEntity> arg0,
														IEntity arg1) {
													page3
															.setVisible(false);
													isAnimating = false;
													updateDots();
												}

												@Override
												public void onModifierStarted(
														IModifier<IEntity> arg0,
														IEntity arg1) {
													page2
															.setVisible(true);
													isAnimating = true;
												}

											}));
						} else if (page2.isVisible()) {
							// From page2, page1 is shown and slides back in on top; when it lands,
							// page2 is hidden and page1 is current again.
							page1
									.registerEntityModifier(new MoveModifier(
											0.3f,
											page1
													.getWidthScaled() + 100,
											-100, 0, 0,
											new IEntityModifier.IEntityModifierListener() {

												@Override
												public void onModifierFinished(
														IModifier<IEntity> arg0,
														IEntity arg1) {
													page2
															.setVisible(false);
													isAnimating = false;
													updateDots();
												}

												@Override
												public void onModifierStarted(
														IModifier<IEntity> arg0,
														IEntity arg1) {
													page1
															.setVisible(true);
													isAnimating = true;
												}

											}));
						}

						// A left swipe reports the event handled even when page1 is current and
						// nothing slides.
						return true;
					}
				}
				return false;
			};
		};

		// Each page starts at x -100 with scale 1.8, and only page1 stays visible, so the tutorial
		// opens on its first page.
		page1 = new Sprite(-100, 0,
				resourcesManager.loadTutorialBylevelNumber(1), vbom);
		page1.setScale(1.8f);
		page2 = new Sprite(-100, 0,
				resourcesManager.loadTutorialBylevelNumber(16), vbom);
		page2.setScale(1.8f);
		page3 = new Sprite(-100, 0,
				resourcesManager.loadTutorialBylevelNumber(17), vbom);
		page3.setScale(1.8f);

		page2.setVisible(false);
		page3.setVisible(false);
		// The background is scaled up by 3 and tinted black.
		background.setScale(3f);
		background.setColor(0, 0, 0);

		attachChild(background);
		// Children are drawn in attach order, so page1, attached last, is drawn above page2, and
		// page2 is drawn above page3.
		attachChild(page3);
		attachChild(page2);
		attachChild(page1);

		firstX = -1;
		// Draws the first set of dots, with the first one lit.
		updateDots();

	}

	/**
	 * Rebuilds the dots instead of changing them in place: it detaches the old three and attaches
	 * new ones, each using levelsButton region 1 when its page is visible and region 0 otherwise.
	 */
	public void updateDots() {

		if (dot1 != null)
			dot1.detachSelf();
		if (dot2 != null)
			dot2.detachSelf();
		if (dot3 != null)
			dot3.detachSelf();

		ITextureRegion dotRegion;

		if (page1.isVisible())
			dotRegion = rm.levelsButton.getTextureRegion(1);
		else
			dotRegion = rm.levelsButton.getTextureRegion(0);

		dot1 = new Sprite(0, 0, dotRegion, vertexBufferObjectManager);
		// The dots sit 100 pixels apart around the background's scale center x, at y 750, drawn at
		// half size.
		dot1.setPosition(background.getScaleCenterX() - 100, 750);
		dot1.setScale(0.5f);
		attachChild(dot1);

		if (page2.isVisible())
			dotRegion = rm.levelsButton.getTextureRegion(1);
		else
			dotRegion = rm.levelsButton.getTextureRegion(0);

		dot2 = new Sprite(0, 0, dotRegion, vertexBufferObjectManager);
		dot2.setPosition(background.getScaleCenterX(), 750);
		dot2.setScale(0.5f);
		attachChild(dot2);

		if (page3.isVisible())
			dotRegion = rm.levelsButton.getTextureRegion(1);
		else
			dotRegion = rm.levelsButton.getTextureRegion(0);

		dot3 = new Sprite(0, 0, dotRegion, vertexBufferObjectManager);
		dot3.setPosition(background.getScaleCenterX() + 100, 750);
		dot3.setScale(0.5f);
		attachChild(dot3);

	}

}
