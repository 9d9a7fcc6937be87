// Stand-in for the AndEngine engine: a touchable menu entry with an id.
package org.andengine.entity.scene.menu.item;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.ITouchArea;

public interface IMenuItem extends IEntity, ITouchArea {
    int getID();

    float getWidth();

    float getHeight();

    void onSelected();

    void onUnselected();
}
