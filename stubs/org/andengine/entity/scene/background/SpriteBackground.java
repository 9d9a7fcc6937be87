// Stand-in for the AndEngine engine: a sprite drawn full screen behind the scene (not a child of it).
package org.andengine.entity.scene.background;

import org.andengine.entity.sprite.Sprite;

public class SpriteBackground implements IBackground {
    private final Sprite mSprite;

    public SpriteBackground(Sprite pSprite) {
        mSprite = pSprite;
    }

    @Override
    public void describe(StringBuilder pOut, int pDepth) {
        pOut.append("  ".repeat(pDepth)).append("Background\n");
        mSprite.describe(pOut, pDepth + 1);
    }
}
