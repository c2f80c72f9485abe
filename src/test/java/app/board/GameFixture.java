/*
 * Base for the board and menu tests. It starts a headless libGDX app once per class. For each test
 * it mocks the GL, graphics, input, net and ad services, resets Game's static settings and calls
 * create. Tests move time with advance or loadToMenu, which call Game.render, and they feed input
 * to the processor that the current screen registered. The finders walk the whole stage tree,
 * including nested and hidden actors.
 */
package app.board;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.mockito.Mockito.withSettings;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.Before;
import org.junit.BeforeClass;
import org.mockito.invocation.InvocationOnMock;
import org.mockito.stubbing.Answer;

import core.AdController;
import core.Game;

/**
 * Runs Game on libGDX's headless backend with GL20 mocked: time goes by in frames of 1/30 s
 * through Game.render, and taps and keys go to the input processor that the screen registers.
 */
public abstract class GameFixture {

	protected AdController ads;
	protected Game game;
	/**
	 * The input mock sets this whenever a screen calls setInputProcessor, so it holds the latest
	 * processor.
	 */
	protected InputProcessor input;
	/**
	 * stage and assets come from the menu in loadToMenu and stay null until then.
	 */
	protected Stage stage;
	protected AssetManager assets;

	@BeforeClass
	public static void startHeadless() {
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		// A negative rate keeps the backend from rendering by itself, and its listener is empty;
		// it only sets up Gdx's globals such as app and files.
		config.updatesPerSecond = -1;
		new HeadlessApplication(new ApplicationAdapter() {}, config);
	}

	@Before
	public void createGame() {
		// stubOnly skips recording calls, which these many GL calls never need.
		GL20 gl = mock(GL20.class, withSettings().stubOnly());
		// Non-zero handles let shader and program creation carry on as if the GPU had returned
		// them.
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		// Writes 1 into the status buffer for compile and link queries, so every shader the
		// batches build reports success.
		Answer<Void> status = new Answer<Void>() {
			@Override
			public Void answer(InvocationOnMock call) {
				int name = call.getArgument(1);
				if (name == GL20.GL_COMPILE_STATUS || name == GL20.GL_LINK_STATUS) {
					((IntBuffer) call.getArgument(2)).put(0, 1);
				}
				return null;
			}
		};
		doAnswer(status).when(gl).glGetShaderiv(anyInt(), anyInt(), any(IntBuffer.class));
		doAnswer(status).when(gl).glGetProgramiv(anyInt(), anyInt(), any(IntBuffer.class));
		// Both globals point at the mock because libGDX code reads either one.
		Gdx.gl = Gdx.gl20 = gl;

		Gdx.graphics = mock(Graphics.class, withSettings().stubOnly());
		// Each frame reports 1/30 s, so advance's frame counts map to seconds; the 360 by 640 size
		// matches the desktop window.
		when(Gdx.graphics.getDeltaTime()).thenReturn(1 / 30f);
		when(Gdx.graphics.getWidth()).thenReturn(360);
		when(Gdx.graphics.getHeight()).thenReturn(640);
		Gdx.input = mock(Input.class);
		doAnswer(new Answer<Void>() {
			@Override
			public Void answer(InvocationOnMock call) {
				input = call.getArgument(0);
				return null;
			}
		}).when(Gdx.input).setInputProcessor(any(InputProcessor.class));
		// Mocked so that tests can verify openURI calls.
		Gdx.net = mock(Net.class);

		ads = mock(AdController.class);
		when(ads.getStoreUrl()).thenReturn("http://localhost/store");
		// Game's settings are static and outlive each test, so each test starts from the setup
		// dialog's defaults; the fixed seed repeats the same random draws.
		Game.soundOff = false;
		Game.boardSize = 3;
		Game.difficulty = 0;
		Game.gameMode = 0;
		Game.humanCount = 1;
		Game.player1Piece = "s0";
		Game.player2Piece = "s3";
		Game.random = new Random(7);
		game = new Game(ads);
		// create is called by hand, as the backend would call it, and leaves LoadingScreen as the
		// current screen.
		game.create();
	}

	protected void advance(float seconds) {
		// Renders seconds times 30 frames, so advance(1) is 30 frames and advance(0.5f) is 15. A
		// fractional product runs one extra frame; for example, 0.25 s gives 8 frames.
		for (int i = 0; i < seconds * 30; i++) {
			game.render();
		}
	}

	protected MenuScreen loadToMenu() {
		// Renders until the menu appears, for at most 100000 frames, then runs one more second for
		// its entry.
		for (int i = 0; i < 100000 && !(game.getScreen() instanceof MenuScreen); i++) {
			game.render();
		}
		advance(1);
		MenuScreen menu = (MenuScreen) game.getScreen();
		// Later boards are built on the menu's stage and asset manager, so they are kept here.
		stage = menu.stage;
		assets = menu.assets;
		return menu;
	}

	/** Opens the setup dialog from the menu, taps each named choice, then Play, and waits for the board. */
	protected BoardScreen play(String... choices) {
		loadToMenu();
		// Start opens the setup dialog and each choice is a named actor tapped once; the six
		// seconds after Play cover the switch to the board.
		tap(named("Start"));
		for (String choice : choices) {
			tap(named(choice));
		}
		tap(named("play"));
		advance(6);
		return (BoardScreen) game.getScreen();
	}

	protected void press(Actor actor) {
		// Converts the actor's centre from its own coordinates to stage and then to screen
		// coordinates, which the input processor expects.
		Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		stage.stageToScreenCoordinates(p);
		// Down and up land on the same point with no frame between them, so a click listener sees
		// a click.
		input.touchDown((int) p.x, (int) p.y, 0, Input.Buttons.LEFT);
		input.touchUp((int) p.x, (int) p.y, 0, Input.Buttons.LEFT);
	}

	protected void tap(Actor actor) {
		press(actor);
		// The extra second lets any actions that the tap started finish.
		advance(1);
	}

	protected void key(int keyCode) {
		// Only keyDown is sent, with no keyUp.
		input.keyDown(keyCode);
		advance(1);
	}

	protected Actor named(String name) {
		// findActor searches the whole tree by name and returns the first match, or null if there
		// is none.
		return stage.getRoot().findActor(name);
	}

	protected Label label(String text) {
		for (Actor actor : actors(stage.getRoot(), new ArrayList<Actor>())) {
			// Text is trimmed before comparing, so padded labels still match; the first match in
			// depth-first order wins.
			if (actor instanceof Label && ((Label) actor).getText().toString().trim().equals(text)) {
				return (Label) actor;
			}
		}
		return null;
	}

	protected List<String> labelTexts() {
		List<String> texts = new ArrayList<String>();
		for (Actor actor : actors(stage.getRoot(), new ArrayList<Actor>())) {
			if (actor instanceof Label) {
				// Texts are kept untrimmed here, unlike in label.
				texts.add(((Label) actor).getText().toString());
			}
		}
		return texts;
	}

	protected Cell cell(int row, int column) {
		for (Actor actor : actors(stage.getRoot(), new ArrayList<Actor>())) {
			if (actor instanceof Cell && ((Cell) actor).row == row && ((Cell) actor).column == column) {
				return (Cell) actor;
			}
		}
		return null;
	}

	protected int cellCount() {
		int count = 0;
		for (Actor actor : actors(stage.getRoot(), new ArrayList<Actor>())) {
			if (actor instanceof Cell) {
				count++;
			}
		}
		return count;
	}

	protected boolean showsTexture(String file) {
		// assets.get fails for a file that was never loaded. Textures are compared by identity,
		// and only visible images with a region drawable count.
		Texture texture = assets.get(Game.assetPath + file, Texture.class);
		for (Actor actor : actors(stage.getRoot(), new ArrayList<Actor>())) {
			if (actor instanceof Image && actor.isVisible() && ((Image) actor).getDrawable() instanceof TextureRegionDrawable
					&& ((TextureRegionDrawable) ((Image) actor).getDrawable()).getRegion().getTexture() == texture) {
				return true;
			}
		}
		return false;
	}

	protected int pieces(int player) {
		int count = 0;
		for (int[] row : BoardScreen.board) {
			for (int value : row) {
				// Because -1 marks an empty cell, pieces(-1) counts the free cells.
				if (value == player) {
					count++;
				}
			}
		}
		return count;
	}

	private List<Actor> actors(Group group, List<Actor> found) {
		// Parents come before their children, and actors are added whether visible or not.
		for (Actor actor : group.getChildren()) {
			found.add(actor);
			if (actor instanceof Group) {
				actors((Group) actor, found);
			}
		}
		return found;
	}
}
