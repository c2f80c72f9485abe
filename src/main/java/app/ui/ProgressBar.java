/*
 * Draws a single fill image at a fixed x inside the given group. The caller works out the fill's
 * width from getWidth and chooses its y.
 */
package app.ui;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * A fill image added to the group; width is the full bar's, and updateFill sets how much of it
 * the fill covers.
 */
public class ProgressBar {

	private Image fill;
	private float width;

	public ProgressBar(Group group, Texture texture, float x, float y, float width, float height){
		this.width = width;
		fill = new Image(texture);
		fill.setPosition(x, y);
		// The fill starts at zero width, so the bar looks empty until the first updateFill.
		fill.setSize(0, height);
		group.addActor(fill);
	}

	public void updateFill(float fillWidth, float fillY){
		fill.setWidth(fillWidth);
		fill.setY(fillY);
	}

	public float getWidth(){
		return width;
	}

	public float getY(){
		return fill.getY();
	}
}
