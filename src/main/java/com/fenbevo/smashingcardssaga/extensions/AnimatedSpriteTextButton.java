/*
 * Draws an animated sprite with a text label attached as a child, centred on the sprite and then
 * shifted 5 units toward its top-left corner.
 */
package com.fenbevo.smashingcardssaga.extensions;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class AnimatedSpriteTextButton extends AnimatedSprite {
	private Text buttonText;
	private float textX = 0f;
	private float textY = 0f;
		
	public AnimatedSpriteTextButton(float pX, float pY, ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager, String pText, Font pFont) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);	
		buttonText = new Text( 0, 0, pFont , pText, pVertexBufferObjectManager);		
		// The label is a child, so its position is relative to the sprite: with a 200x80 sprite
		// and 120x30 text, textX = (200-120)/2 - 5 = 35 and textY = (80-30)/2 - 5 = 20.
		textX = ((getWidth() - buttonText.getWidth())/2) - 5f;
		textY = ((getHeight() - buttonText.getHeight())/2) - 5f;
		buttonText.setPosition(textX , textY);	
		attachChild(buttonText);
	}
}
