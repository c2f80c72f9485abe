/*
 * Shows a loading screen, then hands off to MenuScreen. show synchronously loads three textures,
 * builds a background, a progress bar and a percentage label, then queues every assetNames
 * texture. Each render advances the AssetManager and mirrors its progress in the label and bar. On
 * reaching 1 it fades the stage out, switches to a MenuScreen built on the same Stage and
 * AssetManager, and fades back in.
 */
package app.board;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import com.badlogic.gdx.graphics.Texture;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;

import com.badlogic.gdx.assets.AssetManager;

import app.ui.ActorFactory;
import app.ui.ProgressBar;

import core.Game;

public class LoadingScreen extends InputAdapter implements Screen {

	/**
	 * File names appended to Game.assetFolder and queued as Textures by loadTextures, so once
	 * progress reaches 1 they can be fetched with as.get under those full paths.
	 */
	public static String[] assetNames = new String[] {
			"bg.png" //0
			,"d0.png" //1
			,"d1.png" //2
			,"title.png" //3
			,"board.png" //4
			,"s0.png" //5
			,"s1.png" //6
			,"s2.png" //7
			,"s3.png" //8
			,"s4.png" //9
			,"s5.png" //10
			,"bar.png" //11
			,"nothing.png" //12
			,"inside.png" //13
			,"trans.png" //14
			,"white.png" //15
			,"1.png" //16
			,"2.png" //17
			,"3.png" //18
			,"4.png" //19
			,"5.png" //20
			,"check.png" //21
			,"light.png" //22
			,"dark.png" //23
			,"close.png" //24
			,"transparent.png"
	};
	
	public Label label;
	float progress;
	private Stage st;
	private AssetManager as;
	private Group ui;
	private InputMultiplexer inps;
	private Group bg;
	/**
	 * Latches so the fade-and-switch sequence is queued once; without it every frame at full
	 * progress would add another.
	 */
	private boolean loaded;
	private ProgressBar pb;
	/**
	 * Set by pause and resume; while true, render still draws but neither acts the stages nor
	 * advances loading.
	 */
	boolean paused;

	public LoadingScreen(AssetManager as, Stage st) {
		this.st = st;
		this.as = as;
		this.ui = new Group();
		// ui sits on the shared stage and bg on Game.backgroundStage, which render draws first so
		// the background stays beneath the UI.
		this.st.addActor(this.ui);
		this.inps = new InputMultiplexer();
		// The stage sees input first, then this adapter.
		inps.addProcessor(st);
		inps.addProcessor(this);
		this.bg = new Group();
		Game.backgroundStage.addActor(bg);
	}

	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	public static void loadTextures(String baseFolder, String[] assetNames, AssetManager as){
		for (int i = 0;i<assetNames.length;i++){
			// Only queues; files load during later update or finishLoading calls, and because the
			// path is plain concatenation, baseFolder must end with a separator.
			as.load(baseFolder + assetNames[i], Texture.class);
		}
	}

	@Override
	public void hide() {
		as.finishLoading();
		dispose();
	}

	@Override
	public void resume() {
		paused = false;
	}

	@Override
	public void pause() {
		paused = true;
	}

	@Override
	public void show() {
		st.addAction(Actions.moveTo(0, 0));
	    Gdx.input.setInputProcessor(inps);
	    Gdx.input.setCatchBackKey(true);
		as.load(Game.assetFolder+"backg.png",Texture.class);
		as.load(Game.assetFolder+"poutside.png",Texture.class);
		as.load(Game.assetFolder+"pinside.png",Texture.class);
		// Loaded synchronously because ActorFactory.loadTexture uses as.get, which needs the
		// texture already loaded.
		as.finishLoading();
		as.update();

		float w = Game.width, h = Game.height;

		ActorFactory.addScaledImage(bg,Game.assetFolder+"backg.png",w*0,h*0,w*1,h*1,1,
		true,Touchable.disabled,as);

		// The frame spans 0.255w to 0.745w and the fill 0.26w to 0.74w, so the fill sits 0.005w
		// inside each side; heights derive from width to keep the aspect.
		ActorFactory.addImage(ui,Game.assetFolder+"pinside.png",w*0.255f,h*0.33f,w*0.49f,w*0.08f,1,1
				  ,true,Touchable.disabled,as);

		pb = new ProgressBar(ui, ActorFactory.loadTexture(Game.assetFolder+"poutside.png",as), w*0.26f,h*0.332f
						,w*0.48f,w*0.073f);

		label = ActorFactory.addLabel(ui,"0 %",Game.font,Color.WHITE,w*0.44f,h*0.24f,w*0.2f,w*0.2f,
						  true,Touchable.disabled,false,Align.top);
		loadTextures(Game.assetFolder,assetNames,as);
	}

	@Override
	public void resize(int width, int height) {
		st.getViewport().update(width, height);
		// The camera centre is pinned at (360, 640) world units whatever the window size.
		st.getCamera().position.x = 360;
		st.getCamera().position.y = 640;
		st.getCamera().update();
	}

	public void dispose() {
	    if (ui != null) {
            ui.clear();
            ui.remove();
        }

        if (bg != null) {
            bg.clear();
            bg.remove();
        }
	}

	@Override
	public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        if (!paused) {
            Game.backgroundStage.act();
            st.act();
            as.update();
        }
        Game.backgroundStage.draw();
        st.draw();

        progress = as.getProgress();

        if (label != null) {

            // Progress 0.456 shows "45 % " because the cast truncates; the fill width is progress
            // times bar width.
            label.setText((int)(as.getProgress() * 100) + " % ");
            if (pb != null) pb.updateFill(
                    progress * pb.getWidth(), pb.getY());
        }
        if (as.getProgress() == 1 && !loaded) {
            loaded = true;
            // The run step swaps screens while the stage is faded out; the final fadeIn restores
            // the root's alpha for MenuScreen, which keeps using this stage.
            st.addAction(
                    Actions.sequence(
                            Actions.fadeOut(0.35f),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    ui.clear();
                                    Game.instance.setScreen(new MenuScreen(st,as));
                                }
                            }),
                            Actions.fadeIn(0.35f)
                    )
            );
        }
    }
}
