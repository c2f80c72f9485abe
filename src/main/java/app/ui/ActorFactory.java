/*
 * Static helpers that create scene2d Images and Labels, configure position, size, centred origin,
 * visibility and touchability, add them to a group and return them. Image helpers take textures
 * already loaded in an AssetManager through loadTexture, which also sets linear filtering. The
 * image variants differ only in separate or uniform scale, an optional name, an optional tint and
 * argument order; the label helpers differ in sizing, wrapping and whether a Container wraps the
 * label.
 */
package app.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import com.badlogic.gdx.graphics.Texture;

import com.badlogic.gdx.Gdx;

import com.badlogic.gdx.assets.AssetManager;

public class ActorFactory {



	public static Texture loadTexture(String textureName, AssetManager as){
		// as.get needs the texture loaded already; the linear filter is set on the shared Texture,
		// so it affects every actor drawing it.
		Texture t = as.get(textureName, Texture.class);
		t.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
		return t;
	}

	public static BitmapFont loadFont(String fontName, float scale){
		// Reads the font file from internal storage, not the AssetManager; the scale goes on the
		// font data, so every label using this font shares it.
		BitmapFont font = new BitmapFont(Gdx.files.internal(fontName));
		font.getData().setScale(scale, scale);
		// Filtering is applied to the texture of the font's first region only.
		font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		return font;
	}

    /**
     * Takes separate X and Y scale; the origin is set after the size so it lands on the new centre
     * and scaling pivots there.
     */
    public static Image addImage(Group group, String textureName, float x, float y, float w, float h, float scaleX, float scaleY,
                                 boolean visible, Touchable touchable,AssetManager as){
		Image img = new Image(ActorFactory.loadTexture(textureName,as));
		img.setPosition(x, y);
		img.setSize(w, h);
		img.setOrigin(img.getWidth()/2,img.getHeight()/2);
		img.setScale(scaleX,scaleY);
		img.setVisible(visible);
		img.setTouchable(touchable);
		group.addActor(img);
		return img;
	}

	/**
	 * The name lets the actor be found later with Group.findActor.
	 */
	public static Image addNamedImage(Group group, String textureName, float x, float y, float w, float h, float scale,
									  boolean visible, Touchable touchable, String name, AssetManager as){
		Image img = new Image(ActorFactory.loadTexture(textureName,as));
		img.setPosition(x, y);
		img.setSize(w, h);
		img.setOrigin(img.getWidth()/2,img.getHeight()/2);
		img.setScale(scale,scale);
		img.setVisible(visible);
		img.setTouchable(touchable);
		img.setName(name);
		group.addActor(img);
		return img;
	}

	/**
	 * Same as addNamedImage without a name.
	 */
	public static Image addScaledImage(Group group, String textureName, float x, float y, float w, float h, float scale,
									   boolean visible, Touchable touchable, AssetManager as){
		Image img = new Image(ActorFactory.loadTexture(textureName,as));
		img.setPosition(x, y);
		img.setSize(w, h);
		img.setOrigin(img.getWidth()/2,img.getHeight()/2);
		img.setScale(scale,scale);
		img.setVisible(visible);
		img.setTouchable(touchable);
		group.addActor(img);
		return img;
	}

	/**
	 * Same result as addNamedImage but takes the AssetManager before the name, so the two argument
	 * orders are not interchangeable.
	 */
	public static Image addScaledNamedImage(Group group, String textureName, float x, float y, float w, float h, float scale,
											boolean visible, Touchable touchable,AssetManager as, String name){
		Image img = new Image(ActorFactory.loadTexture(textureName,as));
		img.setPosition(x, y);
		img.setSize(w, h);
		img.setOrigin(img.getWidth()/2,img.getHeight()/2);
		img.setScale(scale,scale);
		img.setVisible(visible);
		img.setTouchable(touchable);
		img.setName(name);
		group.addActor(img);
		return img;
	}

	/**
	 * The tint multiplies the texture colours when drawn, so white leaves them unchanged.
	 */
	public static Image addTintedImage(Group group, String textureName, Color tint, float x, float y, float w, float h, float scaleX, float scaleY,
									   boolean visible, Touchable touchable,AssetManager as){
		Image img = new Image(ActorFactory.loadTexture(textureName,as));
		img.setPosition(x, y);
		img.setSize(w, h);
		img.setColor(tint);
		img.setOrigin(img.getWidth()/2,img.getHeight()/2);
		img.setScale(scaleX,scaleY);
		img.setVisible(visible);
		img.setTouchable(touchable);
		group.addActor(img);
		return img;
	}

	/**
	 * Named, uniform-scale version of addTintedImage.
	 */
	public static Image addTintedNamedImage(Group group, String textureName, Color tint, float x, float y, float w, float h, float scale,
            boolean visible, Touchable touchable, String name, AssetManager as){
		Image img = new Image(ActorFactory.loadTexture(textureName,as));
		img.setPosition(x, y);
		img.setSize(w, h);
		img.setOrigin(img.getWidth()/2,img.getHeight()/2);
		img.setScale(scale,scale);
		img.setVisible(visible);
		img.setTouchable(touchable);
		img.setColor(tint);
		img.setName(name);
		group.addActor(img);
		return img;
	}

	/**
	 * Identical to addTintedNamedImage apart from taking the AssetManager before the name.
	 */
	public static Image addTintedScaledNamedImage(Group group, String textureName, Color tint, float x, float y, float w, float h, float scale,
												  boolean visible, Touchable touchable,AssetManager as, String name){
		Image img = new Image(ActorFactory.loadTexture(textureName,as));
		img.setPosition(x, y);
		img.setSize(w, h);
		img.setOrigin(img.getWidth()/2,img.getHeight()/2);
		img.setScale(scale,scale);
		img.setVisible(visible);
		img.setTouchable(touchable);
		img.setColor(tint);
		img.setName(name);
		group.addActor(img);
		return img;
	}

	public static Label addLabel(Group group, String text, BitmapFont font, Color color, float x, float y, float w, float h, boolean visible, Touchable touchable,
								 boolean wrap, int align){
		// A new LabelStyle per call means changing one label's style does not affect others built
		// from the same font and colour.
		Label label = new Label(text,new Label.LabelStyle(font,color));
		label.setPosition(x, y);
		label.setSize(w, h);
		label.setOrigin(label.getWidth() / 2, label.getHeight() / 2);
		label.setVisible(visible);
		label.setTouchable(touchable);
		// Wrapping breaks lines at the width set above.
		label.setWrap(wrap);
		label.setAlignment(align);
		group.addActor(label);

		return label;
	}

	/**
	 * Square label: size sets both width and height, and there is no wrap option.
	 */
	public  static Label addSquareLabel(Group group, String text, BitmapFont font, Color color, float x, float y, float size, int align, boolean visible, Touchable touchable) {
	     Label label = new Label(text,new Label.LabelStyle(font,color));
	     label.setPosition(x, y);
	     label.setSize(size, size);
	     label.setOrigin(label.getWidth() / 2, label.getHeight() / 2);
	     label.setVisible(visible);
	     label.setTouchable(touchable);
	     label.setAlignment(align);
	     group.addActor(label);
	     return label;
    }

	/**
	 * Same as addSquareLabel but with the group as the last argument and alignment before
	 * visibility.
	 */
	public static Label addLabelToGroup(String text, BitmapFont font, Color color, float x, float y, float size,
										int align, boolean isVisible, Touchable touch, Group group){
		Label l = new Label(text, new Label.LabelStyle(font, color));
		l.setPosition(x, y);
		l.setSize(size, size);
		l.setOrigin(l.getWidth()/2,l.getHeight()/2);
		l.setAlignment(align);
		l.setVisible(isVisible);
		l.setTouchable(touch);
		group.addActor(l);
		return l;
	}

	public static Container<Label> addWrappedLabel(Group group, String text, BitmapFont font, Color color, float x, float y, float size,
									     boolean visible, Touchable touchable, boolean wrap, int align, String name) {
		Label label = new Label(text, new Label.LabelStyle(font, color));
		Container<Label> container = new Container<Label>(label);
		// Container starts with transform off; turning it on lets scale and rotation about the
		// centred origin reach the label.
		container.setTransform(true);
		container.setPosition(x, y);
		container.setSize(size, size);
		container.setOrigin(container.getWidth() / 2, container.getHeight() / 2);
		container.setVisible(visible);
		container.setTouchable(touchable);
		label.setWrap(wrap);
		label.setAlignment(align);
		// The name is set on the label, not on the returned container.
		label.setName(name);
		group.addActor(container);
		return container;
	}
}
