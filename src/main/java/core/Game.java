/*
 * Holds the state that every screen reads through static fields and Game.instance, and starts the
 * app. create must run before anything reads instance, the stages, the fonts or the sounds,
 * because all of them are set there and not in the constructor. It then hands a fresh AssetManager
 * and a second stage to LoadingScreen. Both stages fit a 720 by 1280 virtual area into whatever
 * window the backend opens.
 */
package core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.FitViewport;

import java.util.Random;

import app.board.LoadingScreen;
import app.ui.ActorFactory;

/**
 * Main class: holds what the screens share and starts with LoadingScreen. Several names stand for
 * one value, as the screens read them.
 */
public class Game extends com.badlogic.gdx.Game {

	public static Game instance;
	public AdController ads;

	public static float width = 720, height = 1280, edgeRatio = 1;
	/**
	 * These aliases copy the line above once, at class load, so later writes to width, height or
	 * edgeRatio don't reach sceneWidth, sceneHeight or scale.
	 */
	public static float sceneWidth = width, sceneHeight = height, scale = edgeRatio;
	public static String assetPath = "", assetPrefix = assetPath, assetFolder = assetPath;

	public static Stage backgroundStage;
	public static BitmapFont font, mainFont, hudFont, resultFont, buttonFont;
	public static Sound sound, clickSound, placeSound, winSound;

	// The setup dialog's defaults: a 3 by 3 board, Easy, one user against the CPU, pieces s0 and s3.
	public static boolean soundOff;
	public static int boardSize = 3, difficulty = 0, gameMode = 0, humanCount = 1, cpuCount = 1, playerTotal = 2;
	public static String player1Piece = "s0", player2Piece = "s3";
	public static Random random = new Random();

	public Game(AdController ads) {
		this.ads = ads;
	}

	@Override
	public void create() {
		instance = this;
		backgroundStage = new Stage(new FitViewport(width, height));
		Stage stage = new Stage(new FitViewport(width, height));

		// The names on each line share one BitmapFont object, so rescaling or disposing it affects
		// all of them.
		font = mainFont = buttonFont = ActorFactory.loadFont("com/badlogic/gdx/utils/lsans-15.fnt", 2.4f);
		hudFont = resultFont = ActorFactory.loadFont("com/badlogic/gdx/utils/lsans-15.fnt", 2f);

		sound = Gdx.audio.newSound(Gdx.files.internal(assetPath + "sound.wav"));
		clickSound = Gdx.audio.newSound(Gdx.files.internal(assetPath + "click.wav"));
		placeSound = Gdx.audio.newSound(Gdx.files.internal(assetPath + "place.wav"));
		winSound = Gdx.audio.newSound(Gdx.files.internal(assetPath + "win.wav"));

		setScreen(new LoadingScreen(new AssetManager(), stage));
	}
}
