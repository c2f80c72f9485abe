/*
 * An Image that records a grid row, column and kind number; the constructor sizes it, centres its
 * origin so scaling pivots on the middle, applies scale, visibility and touchability, and adds
 * itself to the given group.
 */
package app.board;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import com.badlogic.gdx.graphics.Texture;

public class Cell extends Image{
    public int row;
    public int column;

    public int kind;

    public Cell(Texture texture, Group group, int row, int column, int kind, float x, float y, float width, float height, float scale, boolean isVisible, Touchable touch){
        super(texture);
        this.row = row;
        this.column=column;
        this.kind = kind;
        this.setPosition(x, y);
        this.setSize(width,height);
        this.setOrigin(this.getWidth()/2,this.getHeight()/2);
        this.setScale(scale);
        this.setVisible(isVisible);
        this.setTouchable(touch);
        group.addActor(this);
    }

    @Override
    public String toString(){
        // The leading "" forces string concatenation, so row 1, column 2, kind 3 gives "123", not
        // 6.
        return ""+this.row+this.column + this.kind;
    }

}
