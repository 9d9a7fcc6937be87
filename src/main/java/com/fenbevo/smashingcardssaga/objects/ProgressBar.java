/*
 * Builds a bar entity from plain rectangles: a background, a fill whose reported width follows a
 * stored percentage, and four thin frame sides drawn over both. Callers colour the three parts
 * separately and move the fill with setProgress.
 */
package com.fenbevo.smashingcardssaga.objects;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * A horizontal bar: a background, a fill as wide as the progress (0..100 percent of the width)
 * and a thin frame around both.
 */
public class ProgressBar extends Entity {
	private static final float FRAME_WIDTH = 2;
	private final float mWidth;
	/**
	 * Starts at 100, so a new bar is full.
	 */
	private float mProgress = 100;
	private final Rectangle mBack, mFill;
	private final Rectangle[] mFrame = new Rectangle[4];

	public ProgressBar(Camera camera, float x, float y, float width, float height, VertexBufferObjectManager vbom) {
		super(x, y);
		mWidth = width;
		mBack = new Rectangle(0, 0, width, height, vbom);
		mFill = new Rectangle(0, 0, width, height, vbom) {
			@Override
			public float getWidth() {
				// The width follows the progress: a 200-wide bar at 40 percent reports 200 * 40 /
				// 100 = 80.
				return mWidth * mProgress / 100;
			}
		};
		// The four sides lie inside the bar's bounds, each FRAME_WIDTH thick, in the order top,
		// bottom, left, right.
		mFrame[0] = new Rectangle(0, 0, width, FRAME_WIDTH, vbom);
		mFrame[1] = new Rectangle(0, height - FRAME_WIDTH, width, FRAME_WIDTH, vbom);
		mFrame[2] = new Rectangle(0, 0, FRAME_WIDTH, height, vbom);
		mFrame[3] = new Rectangle(width - FRAME_WIDTH, 0, FRAME_WIDTH, height, vbom);
		// Attach order is drawing order, so the frame lies over the fill and the fill lies over
		// the background.
		attachChild(mBack);
		attachChild(mFill);
		for (Rectangle side : mFrame) {
			attachChild(side);
		}
	}

	private static void paint(Rectangle r, float red, float green, float blue, float alpha) {
		r.setColor(red, green, blue);
		r.setAlpha(alpha);
	}

	public void setBackColor(float red, float green, float blue, float alpha) {
		paint(mBack, red, green, blue, alpha);
	}

	public void setProgressColor(float red, float green, float blue, float alpha) {
		paint(mFill, red, green, blue, alpha);
	}

	public void setFrameColor(float red, float green, float blue, float alpha) {
		for (Rectangle side : mFrame) {
			paint(side, red, green, blue, alpha);
		}
	}

	/**
	 * @param percent 0..100; values outside are clamped
	 */
	public void setProgress(float percent) {
		// Out-of-range input is clamped, so 130 becomes 100 and -5 becomes 0. The fill reads the
		// new value on its next getWidth call.
		mProgress = Math.max(0, Math.min(100, percent));
	}
}
