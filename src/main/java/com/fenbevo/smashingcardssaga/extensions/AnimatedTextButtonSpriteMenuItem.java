/*
 * Builds a menu item whose sprite carries a text label as a child entity and which keeps the label
 * string so getText can return it. One constructor centres the label and shifts it 5 units toward
 * the top-left; the other places it at caller-given coordinates. Either way the label is created
 * at 0,0 and then moved, and the position is relative to the item.
 */
package com.fenbevo.smashingcardssaga.extensions;

import org.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class AnimatedTextButtonSpriteMenuItem extends SpriteMenuItem {
	private Text buttonText;
	private float textX = 0f;
	private float textY = 0f;
	private String text = "";
		
	public AnimatedTextButtonSpriteMenuItem(int pId, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager, String pText, Font pFont) {
		super(pId, pTextureRegion,  pVertexBufferObjectManager);	
		
		this.text = pText;

		buttonText = new Text( 0, 0, pFont , pText, pVertexBufferObjectManager);	
		
		// Example: a 256x64 item with 100x24 text gives textX = (256-100)/2 - 5 = 73 and textY =
		// (64-24)/2 - 5 = 15.
		textX = ((getWidth() - buttonText.getWidth())/2) - 5f;
		textY = ((getHeight() - buttonText.getHeight())/2) - 5f;
		buttonText.setPosition(textX , textY);						
		
		attachChild(buttonText);
	}
	
	/**
	 * Skips centring and uses pTextX, pTextY as given; the int arguments widen into the float
	 * fields.
	 */
	public AnimatedTextButtonSpriteMenuItem(int pId, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager, String pText, Font pFont, int pTextX, int pTextY) {
		super(pId, pTextureRegion,  pVertexBufferObjectManager);
		
		
		this.textX = pTextX;
		this.textY = pTextY;
		this.text = pText;
		
		buttonText = new Text( 0, 0, pFont , pText, pVertexBufferObjectManager);			
		buttonText.setPosition(textX , textY);						
		
		attachChild(buttonText);
	}
	
	/**
	 * Returns the string passed at construction; the Text entity is not read here.
	 */
	public String getText() {
		return text;
	}
}
