package com.fenbevo.smashingcardssaga.extensions;

import com.fenbevo.smashingcardssaga.MainApplication;
import com.fenbevo.smashingcardssaga.scene.MainMenuScene;
import com.fenbevo.smashingcardssaga.utils.GlobalDefs;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * A horizontal slider: the track with a thumb dragged along it. The value (0..100) is where the
 * thumb's centre sits on the track. The thumb must be registered as a touch area of the scene,
 * with touch-area binding on, so a drag keeps reaching it.
 */
public class Slider extends Sprite {

	public interface OnSliderValueChangeListener {
		/** While the thumb is dragged. */
		void onSliderValueChangedToach(float value, int type);

		/** When the thumb is let go. */
		void onSliderValueChangedEnd(float value, int type);
	}

	private final Sprite mThumb;
	private final int mType;
	private float mValue;
	private OnSliderValueChangeListener mListener;

	/**
	 * @param type MainMenuScene.SLIDER_BACKGROUND_AUDIO or SLIDER_EFFECT_AUDIO; the thumb starts
	 *            at the stored music or sound-effects volume
	 */
	public Slider(ITextureRegion track, ITextureRegion thumb, VertexBufferObjectManager vbom, int type, MainApplication app) {
		super(0, 0, track, vbom);
		mType = type;
		mThumb = new Sprite(0, 0, thumb, vbom) {
			@Override
			public boolean onAreaTouched(TouchEvent event, float localX, float localY) {
				return onThumbTouched(event);
			}
		};
		attachChild(mThumb);
		setValue(100 * (type == MainMenuScene.SLIDER_BACKGROUND_AUDIO
				? app.getPrefs().getFloat(GlobalDefs.PREF_BACKGROUND_MUSIC_VOLUME, 0.3f)
				: app.getPrefs().getFloat(GlobalDefs.PREF_SOUND_EFFECTS_VOLUME, 0.5f)));
	}

	private void setValue(float value) {
		mValue = Math.max(0, Math.min(100, value));
		mThumb.setPosition(getWidth() * mValue / 100 - mThumb.getWidth() / 2, (getHeight() - mThumb.getHeight()) / 2);
	}

	private boolean onThumbTouched(TouchEvent event) {
		// A hidden slider (its panel closed) takes no touch.
		for (IEntity e = this; e != null; e = e.getParent()) {
			if (!e.isVisible()) {
				return false;
			}
		}
		setValue(100 * convertSceneToLocalCoordinates(event.getX(), event.getY())[0] / getWidth());
		if (mListener != null) {
			if (event.getAction() == TouchEvent.ACTION_UP || event.getAction() == TouchEvent.ACTION_CANCEL) {
				mListener.onSliderValueChangedEnd(mValue, mType);
			} else {
				mListener.onSliderValueChangedToach(mValue, mType);
			}
		}
		return true;
	}

	public void setOnSliderValueChangeListener(OnSliderValueChangeListener listener) {
		mListener = listener;
	}

	public ITouchArea getmThumb() {
		return mThumb;
	}
}
