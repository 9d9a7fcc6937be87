/*
 * Draws a static sprite with a text label attached as a child, centred on the sprite and then
 * shifted 5 units toward its top-left corner.
 */
package com.fenbevo.smashingcardssaga.extensions;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class SpriteTextButton extends Sprite {
	private Text buttonText;
	private float textX = 0f;
	private float textY = 0f;
		
	public SpriteTextButton(float pX, float pY, ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager, String pText, Font pFont) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);	
		buttonText = new Text( 0, 0, pFont , pText, pVertexBufferObjectManager);		
		// The position is relative to the sprite: a 150x50 sprite with 90x20 text gives textX =
		// (150-90)/2 - 5 = 25 and textY = (50-20)/2 - 5 = 10.
		textX = ((getWidth() - buttonText.getWidth())/2) - 5f;
		textY = ((getHeight() - buttonText.getHeight())/2) - 5f;
		buttonText.setPosition(textX , textY);	
		attachChild(buttonText);
	}
}
