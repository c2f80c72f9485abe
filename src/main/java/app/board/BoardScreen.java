/*
 * Runs one match of a three-in-a-row style game on a square board with Game.boardSize cells per
 * side. Game.gameMode 0 is a user against the CPU, and mode 1 is two users on one device. show
 * slides in the frame and player icons, then initBoard sizes the grid, builds the top bar and
 * reveals the cells one at a time, and advanceTurn starts play once the last cell appears. Every
 * move, tapped or chosen by the CPU, goes through placeCell, which writes the static board, runs
 * checkWin and then opens the result panel or hands on the turn. For the CPU, computeSystemMoves
 * lists the lines each side can still complete and advanceTurn picks a cell from them by
 * difficulty. Scene2D action sequences drive the timing, while the busy flag and group
 * touchability hold back input during animations.
 */
package app.board;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;

import app.ui.ActorFactory;

import com.badlogic.gdx.math.Interpolation;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;

import com.badlogic.gdx.assets.AssetManager;

import core.Game;

import com.badlogic.gdx.graphics.Texture;

/**
 * Works both as the libGDX Screen and, through InputAdapter, as the key handler placed after the
 * stage in an InputMultiplexer, so stage actors get touches first and keyDown gets the back and
 * escape keys.
 */
public class BoardScreen extends InputAdapter implements Screen {
	private final AssetManager assets;
	/**
	 * Set while an entrance, menu or screen change is running, and keyDown opens the pause menu
	 * only while it is false. initBoard sets it, and the end of the cell reveal clears it.
	 */
	boolean busy;
	private final Stage stage;
	private Image player2Icon;
	private Image player1Icon;
	private Group boardRoot;
	/**
	 * Set by the lifecycle pause and cleared by resume. While it is true, render still draws both
	 * stages but skips act, so every action, the timer included, stands still.
	 */
	boolean paused;
	/**
	 * Cursor of the cell reveal in showBoardBackground: each repeat builds the Cell at (row,
	 * column) and then moves column on, wrapping to the next row.
	 */
	int row;
	int column;
	/**
	 * Static, so the grid size, the board and the layout values below are shared by every
	 * BoardScreen instance. initBoard sets both counts to Game.boardSize, and the check methods
	 * rely on them being equal.
	 */
	public static int rowCount;
	public static int columnCount;
	/**
	 * showResultPanel shows one entry, picked at random, under the result message.
	 */
	public static String[] quotes = new String[]{
			"We must find time to stop and thank the people who make a difference in our lives.",
			"Very little is needed to make a happy life, it is all within yourself in your way of thinking.",
			"You lose nothing when fighting for a cause. In my mind the losers are those who don't have a cause they care about.",
			"Kind words don't cost much, yet they accomplish much",
			"Common looking people are the best in the world: that is the reason the Lord makes so many of them.",
			"Education is the most powerful weapon which you can use to change the world.",
			"I think goals should never be easy, they should force you to work, even if they are uncomfortable at the time.",
			"The biggest adventure you can ever take is to live the life of your dreams.",
			"When I had nothing to lose, I had everything. When I stopped being who I am, I found myself.",
			"Find the good. It's all around you. Find it, showcase it and you'll start believing in it.",
			"The advantage of a bad memory is that one enjoys several times the same good thing for the first time.",
			"All the great things are simple, and many can be expressed in a single word: freedom, justice, honor, duty, mercy, hope.",
			"Never help a child with a task at which he feels he can succeed.",
			"A superior man is modest in his speech, but exceeds in his actions.",
			"If youre in the luckiest one per cent of humanity, you owe it to the rest of humanity to think about the other 99 per cent.",
			"Genius is one percent inspiration and ninety nine percent perspiration.",
			"If you tell the truth, you don't have to remember anything.",
			"The difference between stupidity and genius is that genius has its limits.",
			"When you arise in the morning think of what a privilege it is to be alive, to think, to enjoy, to love.",
			"The best ideas come as jokes. Make your thinking as funny as possible",
			"A person always doing his or her best becomes a natural leader, just by example.",
			"I have found the best way to give advice to your children is to find out what they want and then advise them to do it.",
			"Keep your face to the sunshine and you cannot see a shadow.",
			"The person who can bring the spirit of laughter into a room is indeed blessed.",
			"It does not matter how slowly you go as long as you do not stop.",
			"Keep your eyes on the stars, and your feet on the ground.",
			"The best time for you to hold your tongue is the time you feel you must say something or bust",
			"Always do your best. What you plant now, you will harvest later."
	};
	/**
	 * Holds the top bar, the board background, the Cells and the placed pieces. The check methods
	 * find Cells by scanning its children, and its touchability decides whether a human tap
	 * reaches a cell.
	 */
	private Group boardGroup;
	/**
	 * lineValue, winFound and winDirection are scratch values of checkWin: the value of the first
	 * cell of the line being scanned, whether every cell so far matched it, and a direction tag
	 * for the log.
	 */
	int lineValue = -1;
	boolean winFound;
	String winDirection = "";
	/**
	 * lastIndex holds the last matched cell of a found line as row * 10 + column (row 1, column 2
	 * gives 12) and is printed in placeCell's log lines. emptyCount and ownCount are the per-line
	 * tallies of the check methods.
	 */
	int lastIndex, emptyCount, ownCount;
	ArrayList<Cell> currentLine = new ArrayList<Cell>();  // reused for every line scan
	/**
	 * Number of cells that addLineIfNew finds shared between a stored line and the candidate line.
	 */
	int matchCount = 0;

	// -1 marks an empty cell, otherwise the index of the player who took it
	public static int[][] board;
	/**
	 * Grid layout set by initBoard, in stage units. Cell and piece positions both use the same
	 * formula built from these values, so a piece lands exactly on its Cell.
	 */
	public static float boardLeft, boardTop, cellGapX, cellGapY, cellWidth, cellHeight;
	/**
	 * Static, so clearScreenState and startTimer reach the timer label of whichever top bar was
	 * built last.
	 */
	private static Label timerLabel, titleLabel, turnLabel;
	public static int hitCount;
	private Group pauseGroup;
	/**
	 * 0 is player 1 (the user in mode 0) and 1 is player 2 (the CPU in mode 0). A taken board cell
	 * stores this value.
	 */
	public static int currentPlayer;
	private Group resultGroup;
	private Group backgroundGroup;
	/**
	 * Cells not yet played, in reveal order. placeCell removes each taken Cell, so an empty list
	 * after a move with no win means a draw.
	 */
	private ArrayList<Cell> availableCells;
	/**
	 * Rebuilt by computeSystemMoves. Each entry lists the empty Cells of one row, column or
	 * diagonal that holds no piece of the other side, and the entries are sorted fewest cells
	 * first. enemyLines is for player 0 and myLines for player 1.
	 */
	private ArrayList<ArrayList<Cell>> enemyLines;
	private ArrayList<ArrayList<Cell>> myLines;
	private InputMultiplexer inputHandler;

	/**
	 * Seconds shown by the timer label: startTimer resets it and each tick adds one.
	 */
	private int elapsedSeconds = 0;

	/**
	 * Adds the root, board and background groups to the stages at once, so each instance owns
	 * actors on stages it shares with other screens until dispose removes them. boardRoot starts
	 * shifted along x by Game.edgeRatio * Game.width, and show slides it back to 0.
	 */
	public BoardScreen(Stage stage, AssetManager assets) {
		this.assets = assets;
		this.stage = stage;
		boardRoot = new Group();
		stage.addActor(boardRoot);
		boardRoot.setPosition(Game.edgeRatio * Game.width, 0);
		boardGroup = new Group();
		boardGroup.setSize(Game.width, Game.height);
		boardGroup.setOrigin(boardGroup.getWidth() / 2, boardGroup.getHeight() / 2);
		// Starts untouchable, so no cell or top-bar button reacts until advanceTurn grants a human
		// turn with childrenOnly.
		boardGroup.setTouchable(Touchable.disabled);
		stage.addActor(boardGroup);
		availableCells = new ArrayList<Cell>();
		enemyLines = new ArrayList<ArrayList<Cell>>();
		myLines = new ArrayList<ArrayList<Cell>>();
		backgroundGroup = new Group();
		// Lives on Game.backgroundStage, which render draws before the main stage, so it stays
		// behind the board.
		Game.backgroundStage.addActor(backgroundGroup);
	}

	@Override
	public void hide() {
		// Stops the timer and icon animations first, then dispose empties the groups and detaches
		// them from their stages.
		clearScreenState();
		dispose();
	}

	@Override
	public void render(float delta) {
		// Clears to opaque black every frame before the two stages are drawn.
		Gdx.gl.glClearColor(0, 0, 0, 1.f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// Actions advance only while not paused, but drawing continues so the last frame stays on
		// screen.
		if (!paused) {
			Game.backgroundStage.act();
			stage.act();
		}
		Game.backgroundStage.draw();
		stage.draw();

	}

	@Override
	public void resize(int width, int height) {
		stage.getViewport().update(width, height);
		// Pins the camera center at 360, 640 after each viewport update, so the same world point
		// stays centered whatever the window size.
		stage.getCamera().position.x = 360;
		stage.getCamera().position.y = 640;
		stage.getCamera().update();
	}

	@Override
	public void pause() {
		paused = true;
	}

	@Override
	public void show() {
		// Blocks the back key until the board has been revealed.
		busy = true;
		ActorFactory.addScaledNamedImage(backgroundGroup, Game.assetPath + "backg.png", 0, 0,
				Game.width, Game.height, 1.0f, true, Touchable.disabled, assets, "bg");

		// Upper player bar: the board and light images share one rectangle, and the player 1 icon
		// sits inside it on the left.
		ActorFactory.addScaledNamedImage(boardRoot, Game.assetPath + "board.png", Game.width * .15f,
				Game.height * .795f, Game.width * .7f, Game.width * .125f, 1.0f, true, Touchable.disabled, assets, "bg");

		ActorFactory.addScaledNamedImage(boardRoot, Game.assetPath + "light.png", Game.width * .15f, Game.height * .795f
				, Game.width * .7f, Game.width * .125f, 1.0f, true, Touchable.disabled, assets, "bg");
		player1Icon = ActorFactory.addScaledNamedImage(boardRoot, Game.assetPath + Game.player1Piece + ".png", Game.width * .2f,
				Game.height * .8025f, Game.width * .1f, Game.width * .1f, 1.0f, true, Touchable.disabled, assets, "bg");

		// lower
		ActorFactory.addScaledNamedImage(boardRoot, Game.assetPath + "board.png", Game.width * .15f,
				Game.height * .145f - .01f * Game.width, Game.width * .7f, Game.width * .125f, 1.0f, true, Touchable.disabled, assets, "bg");
		// Lower player bar, matching the upper one, with the player 2 icon at its right end.
		ActorFactory.addScaledNamedImage(boardRoot, Game.assetPath + "light.png", Game.width * .15f,
				Game.height * .145f - .01f * Game.width
				, Game.width * .7f, Game.width * .125f, 1.0f, true, Touchable.disabled, assets, "bg");

		player2Icon = ActorFactory.addScaledNamedImage(boardRoot, Game.assetPath + Game.player2Piece + ".png", Game.width * .7f,
				Game.height * .147f, Game.width * .1f, Game.width * .1f, 1.0f, true, Touchable.disabled, assets, "bg");


		// The title label stays empty, and advanceTurn fills and moves the turn label.
		titleLabel = ActorFactory.addLabelToGroup("", Game.mainFont, Color.WHITE
				, Game.width * .5f, Game.height * .920f, Game.width * .05f, Align.center, true, Touchable.disabled, boardRoot);

		turnLabel = ActorFactory.addLabelToGroup("", Game.mainFont, Color.WHITE
				, Game.width * .5f, Game.height * .800f, Game.width * .25f, Align.center, true, Touchable.disabled, boardRoot);

		// Slides boardRoot to 0 in half a second with a swing. initBoard runs only after the slide
		// ends, because a sequence starts each step once the previous one has finished.
		boardRoot.addAction
				(Actions.sequence(
						Actions.parallel(
								Actions.moveTo(0, 0, .5f, Interpolation.swingOut)
						)
						, Actions.run(new Runnable() {
							@Override
							public void run() {
								initBoard();
							}
						})
				));

		// Ads are optional: with no ads service configured, no banner is requested.
		if (Game.instance.ads != null) {
			Game.instance.ads.showBanner(false, true);
		}

		// The stage comes first, so taps reach actors before this screen, and keyDown here sees
		// only keys the stage did not consume.
		inputHandler = new InputMultiplexer(stage, this);
		// Makes libGDX deliver the Android back key to keyDown instead of letting the system
		// handle it.
		Gdx.input.setCatchBackKey(true);
		Gdx.input.setInputProcessor(inputHandler);


	}

	@Override
	public void resume() {
		paused = false;
	}

	/**
	 * Empties and detaches the groups this instance added. resultGroup is also set to null, so a
	 * later showResultPanel builds a fresh panel.
	 */
	public void dispose() {
		if (boardRoot != null) {
			boardRoot.clear();
			boardRoot.remove();
		}

		if (boardGroup != null) {
			boardGroup.clear();
			boardGroup.remove();
		}

		if (resultGroup != null) {
			resultGroup.clear();
			resultGroup.remove();
			resultGroup = null;
		}

		if (pauseGroup != null) {
			pauseGroup.clear();
		}

		if (backgroundGroup != null) {
			backgroundGroup.clear();
			backgroundGroup.remove();
		}

		// Drops every Cell reference held by the move lists.
		availableCells.clear();
		enemyLines.clear();
		myLines.clear();

	}

	/**
	 * Stops the timer and the pulsing of both icons and returns the icons to scale 1 and rotation
	 * 0, leaving the board and the pieces as they are.
	 */
	public void clearScreenState() {
		if (boardGroup != null) {
			boardGroup.clear();
		}

		if (timerLabel != null) {
			timerLabel.clearActions();
			timerLabel.setText("");
		}
		elapsedSeconds = 0;
		hitCount = 0;

		if (player1Icon != null) {
			player1Icon.clearActions();
			player1Icon.setScale(1.0f);
			player1Icon.setRotation(.0f);
		}

		if (player2Icon != null) {
			player2Icon.clearActions();
			player2Icon.setScale(1.0f);
			player2Icon.setRotation(.0f);
		}
	}

	@Override
	public boolean keyDown(int keyCode) {
		// Back or escape opens the pause menu only when nothing is running and no menu is already
		// shown, and busy is set before building it so a second press is ignored.
		if ((keyCode == Input.Keys.BACK || keyCode == Input.Keys.ESCAPE) && !busy) {
			if (pauseGroup == null) {
				busy = true;
				showPauseMenu();
			}

		}
		// Returning false leaves the key unconsumed for any later processor.
		return false;
	}

	/**
	 * Sets up a new match: picks the starting player, fills the board with -1, derives the layout,
	 * builds the top bar and starts the cell reveal. busy stays true until the reveal ends.
	 */
	public void initBoard() {
		busy = true;
		rowCount = columnCount = Game.boardSize;
		// nextInt(2) gives 0 or 1, and advanceTurn(false) at the end of the reveal keeps this
		// value, so either side may move first.
		currentPlayer = Game.random.nextInt(2);
		turnLabel.setText("");
		board = new int[rowCount][columnCount];
		for (int i = 0; i < rowCount; i++) {
			for (int j = 0; j < columnCount; j++) {
				board[i][j] = -1;
			}
		}

		// With Game.width 720 and 3 columns: cellWidth = 432 / 3 = 144, cellGapX = 72 / 4 = 18 and
		// boardLeft = 108, so the grid spans 3 * 144 + 4 * 18 = 504 and ends at 612, with 108 on
		// each side. With 4 columns it is 126 wide and 14.4 apart from 72, ending at 648, so each
		// extra column widens the grid but keeps it centered.
		cellWidth = cellHeight = ((Game.width * .6f) + ((columnCount - 3) * (Game.width * .05f * 2f))) / columnCount;
		// Horizontal gaps split 0.1 * width into columnCount + 1 pieces, one before each column
		// and one after the last. Vertical gaps split 0.06 * height the same way over the rows.
		cellGapX = (Game.width * .1f) / (columnCount + 1);
		cellGapY = (Game.height * .06f) / (rowCount + 1);
		boardLeft = (Game.width * .15f) - ((columnCount - 3) * (Game.width * .05f));
		// The grid height G is rowCount * cellHeight plus all vertical gaps (0.06 * height).
		// (height - G) / 2 is the margin below, adding G reaches the grid's top edge, and
		// subtracting cellHeight gives the base y of a cell at that edge. With height 1280, 3 rows
		// and cellHeight 144: G = 508.8, so boardTop = 385.6 + 508.8 - 144 = 750.4.
		boardTop = (Game.height - ((rowCount * cellHeight) + Game.height * .06f)) / 2 + (rowCount * cellHeight) + Game.height * .06f - cellHeight;
		buildTopBar();
		showBoardBackground();
	}

	/**
	 * Resets the reveal cursor to (0, 0) and starts from an empty availableCells, then builds the
	 * board background. When that settles, it queues the cell-by-cell reveal whose last step
	 * starts play.
	 */
	public void showBoardBackground() {
		availableCells.clear();
		row = 0;
		column = 0;

		// The background starts one screen width to the left at the grid's top edge, with a
		// negative height so it spans downward over the whole grid. It then slides to boardLeft
		// while scaling up to 1.
		ActorFactory.addScaledNamedImage(boardGroup, Game.assetPath + "bg.png", -Game.width, boardTop + cellHeight,
				Game.width - boardLeft * 2f, -(cellHeight * rowCount + cellGapY * (rowCount + 1)), 0.0f,
				true, Touchable.disabled, assets, "bg")
				.addAction(
						Actions.sequence(
								Actions.parallel(
										Actions.moveTo(boardLeft, boardTop + cellHeight, .7f, Interpolation.swingOut),
										Actions.scaleTo(1.0f, 1.0f, .85f, Interpolation.bounceOut)
								),
								Actions.run(new Runnable() {
									// Runs once the background has settled. It queues rowCount *
									// columnCount steps on boardGroup, each building one Cell and
									// then waiting 0.08 s, so a 3x3 board takes about 0.72 s to
									// fill.
									@Override
									public void run() {
										// cells appear one by one, row after row
										boardGroup.addAction(
												Actions.sequence(
														Actions.repeat(rowCount * columnCount,
																Actions.sequence(
																		Actions.run(new Runnable() {
																			@Override
																			public void run() {
																				// Parity of row + column gives a checkerboard: (0,0)
																				// uses light, (0,1) dark and (1,1) light again.
																				Texture texture = ActorFactory.loadTexture(Game.assetPath + (((row + column) % 2 == 0) ? "light" : "dark") + ".png", assets);
																				// Row 0 is placed highest because y falls by
																				// cellHeight plus one gap for each row. The board
																				// value passed in is the -1 set by initBoard.
																				final Cell cell = new Cell(texture, boardGroup, row, column, board[row][column],
																						boardLeft + column * cellWidth + ((column + 1) * cellGapX),
																						boardTop - row * cellHeight - ((row + 1) * cellGapY),
																						cellWidth,
																						cellHeight,
																						0.0f
																						, true, Touchable.enabled);

																				availableCells.add(cell);

																				cell.addAction(
																						Actions.sequence(
																								Actions.scaleTo(1.0f, 1.0f, .17f, Interpolation.pow2Out)
																						));
																				// The cursor moves only after this Cell has taken
																				// its row and column. With 3 columns, the step after
																				// (0,2) sets column to 3, which wraps to (1,0).
																				column++;
																				if (column >= columnCount) {
																					column = 0;
																					row++;
																				}

																				// Each Cell gets its own listener, and the anonymous
																				// classes capture the final cell.
																				cell.addListener(new InputListener() {
																					@Override
																					public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
																						// Only the first finger places pieces, so a second
																						// simultaneous touch is ignored.
																						if (pointer == 0) {
																							// Taps count on the user's turn against the CPU, or
																							// on either turn in two-user mode.
																							if ((Game.gameMode == 0 && currentPlayer == 0) || Game.gameMode == 1) {
																								if (cell.isTouchable()) {
																									// The Cell and the whole board are disabled at once
																									// so no second tap can place a piece during the
																									// bounce. advanceTurn re-enables the board for the
																									// next human turn.
																									cell.setTouchable(Touchable.disabled);
																									boardGroup.setTouchable(Touchable.disabled);
																									// A short grow-and-shrink of 0.1 s each way plays
																									// before placeCell commits the move.
																									cell.addAction(
																											Actions.sequence(
																													Actions.scaleBy(0.1f, 0.1f, 0.1f),
																													Actions.scaleBy(-0.1f, -0.1f, 0.1f),
																													Actions.run(new Runnable() {
																														@Override
																														public void run() {
																															placeCell(cell);
																														}
																													})
																											));
																								}
																							}
																						}
																						// Returning false means the Cell does not take over
																						// the touch.
																						return false;
																					}
																				});

																			}
																		})
																		, Actions.delay(.08f)
																)
														)
														, Actions.delay(.0f)
														, Actions.run(new Runnable() {
															@Override
															public void run() {
																// Runs after the final Cell appears: input is
																// unblocked, the turn goes to the starter chosen in
																// initBoard without switching, and the timer starts.
																busy = false;
																advanceTurn(false);
																startTimer();
															}
														})
												));
									}
								}),
								Actions.delay(.0f)
						));
	}

	/**
	 * Adds the difficulty and time readouts plus the back and reset buttons to boardGroup. Because
	 * they share its touchability, the buttons also stop responding during CPU turns.
	 */
	public void buildTopBar() {
		ActorFactory.addLabelToGroup("Difficulty", Game.hudFont, Color.WHITE, Game.width * .35f, Game.height * .975f
				, Game.width * .05f, Align.center, true, Touchable.disabled, boardGroup);
		ActorFactory.addLabelToGroup(Game.difficulty == 0 ? "Easy" : "Hard", Game.hudFont, Color.WHITE, Game.width * .35f, Game.height * .935f
				, Game.width * .05f, Align.center, true, Touchable.disabled, boardGroup);

		ActorFactory.addLabelToGroup("Time", Game.hudFont, Color.WHITE, Game.width * .575f, Game.height * .975f
				, Game.width * .05f, Align.center, true, Touchable.disabled, boardGroup);
		timerLabel = ActorFactory.addLabelToGroup("00:00", Game.hudFont, Color.WHITE, Game.width * .575f, Game.height * .935f
				, Game.width * .05f, Align.center, true, Touchable.disabled, boardGroup);

		// The button's name "back" selects its action, and its user object is the label Container,
		// which is animated together with the button.
		Image hereBack = ActorFactory.addNamedImage(boardGroup, Game.assetPath + "bar.png", Game.width * 0f,
				Game.height * .932f, Game.width * .15f, Game.width * .09f, 1.0f, true, Touchable.enabled, "back", assets);

		hereBack.setUserObject(ActorFactory.addWrappedLabel(boardGroup, "Back", Game.hudFont, Color.WHITE,
				hereBack.getX() + (hereBack.getWidth() * .35f), hereBack.getY() + (hereBack.getHeight() * .465f)
				, Game.width * .05f, true, Touchable.disabled, false, Align.top, ""));

		final Image reset = ActorFactory.addNamedImage(boardGroup, Game.assetPath + "bar.png", Game.width * .79f,
				Game.height * .932f, Game.width * .2f, Game.width * .09f, 1.0f, true, Touchable.enabled, "reset", assets);

		reset.setUserObject(ActorFactory.addWrappedLabel(boardGroup, "Reset", Game.hudFont, Color.WHITE,
				reset.getX() + (reset.getWidth() * .36f), reset.getY() + (reset.getHeight() * .465f)
				, Game.width * .05f, true, Touchable.disabled, false, Align.top, ""));

		// One listener on boardGroup serves both buttons by finding the actor under the touch.
		boardGroup.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if (pointer == 0) {
					// hit with touchable true skips actors set to Touchable.disabled, so labels
					// and placed pieces are never returned.
					final Actor actor = boardGroup.hit(x, y, true);
					// Only named actors are handled, and anything else is left to its own
					// listeners.
					if (actor == null || actor.getName() == null) {
						return false;
					}
					// busy stays set after back until the pause menu is closed with Not, which
					// clears it.
					busy = true;

					if (!Game.soundOff) {
						Game.clickSound.play();
					}

					// The user object of a named actor here must be a Container or null, because
					// the cast fails on anything else.
					final Container container = ((Container) actor.getUserObject());
					if (container != null) {
						container.addAction(
								Actions.sequence(
										Actions.scaleTo(0.95f, 0.95f, .1f),
										Actions.scaleTo(1.0f, 1.0f, .1f)
								));
					}

					// The action runs after the 0.2 s press animation finishes.
					actor.addAction(
							Actions.sequence(
									Actions.scaleTo(0.95f, 0.95f, .1f),
									Actions.scaleTo(1.0f, 1.0f, .1f),
									Actions.run(new Runnable() {
										@Override
										public void run() {
											// Reset fades the stage out, builds a new BoardScreen
											// on the same stage and assets, then fades back in.
											if ("reset".equalsIgnoreCase(actor.getName())) {
												stage.addAction(Actions.sequence(
														Actions.fadeOut(.35f),
														Actions.run(new Runnable() {
															@Override
															public void run() {
																Game.instance.setScreen(new BoardScreen(stage, assets));
																busy = false;
															}
														}),
														Actions.fadeIn(.35f)
												));
											} else if ("back".equalsIgnoreCase(actor.getName())) {
												showPauseMenu();
											}
										}
									})
							)
					);
				}
				return false;
			}
		});
	}

	/**
	 * Starts the once-a-second tick on timerLabel. The empty-actions test keeps a second call from
	 * stacking another tick, and elapsedSeconds restarts at zero only when a new tick is added.
	 */
	public void startTimer() {
		if (timerLabel != null && timerLabel.getActions().size == 0) {
			elapsedSeconds = 0;
			timerLabel.addAction(
					Actions.forever(
							Actions.sequence(
								Actions.delay(1.0f),
									Actions.run(new Runnable() {
										@Override
										public void run() {
											elapsedSeconds++;
											// Formats as mm:ss with zero padding: 75 seconds gives
											// 75 / 60 = 1, shown as "01", and 75 % 60 = 15, so
											// "01:15". Past 99 minutes the minute part simply
											// grows, for example "100:00".
											timerLabel.setText((elapsedSeconds / 60 < 10 ? ("0" + elapsedSeconds / 60) : "" + elapsedSeconds / 60) + ":" +
													(elapsedSeconds % 60 < 10 ? "0" + ((elapsedSeconds % 60)) : "" + ((elapsedSeconds % 60))));
										}
									})
							)
					)
			);
		}
	}

	/**
	 * Commits a move for currentPlayer on the given Cell. After the piece's pop-in animation, the
	 * outcome is decided: win, draw, or next turn.
	 */
	public void placeCell(Cell cell) {
		// Also disables the Cell when the CPU picks it, since only a tap disables it beforehand.
		cell.setTouchable(Touchable.disabled);
		boardGroup.addAction(
				Actions.sequence(
						Actions.delay(Game.gameMode == 0 && currentPlayer == 0 || Game.gameMode == 1 ? .0f : 1.2f),
						Actions.run(new Runnable() {
							@Override
							public void run() {
								if (!Game.soundOff) {
									Game.placeSound.play();
								}
								// The Cell leaves availableCells before the draw test below reads
								// its size.
								availableCells.remove(cell);
								board[cell.row][cell.column] = currentPlayer;
								// The piece image is named from the row and column, so (1, 2)
								// gives "12", and it uses the same position formula as its Cell.
								ActorFactory.addScaledNamedImage(boardGroup, Game.assetPath + ((currentPlayer == 0) ? Game.player1Piece : Game.player2Piece) + ".png"
										, boardLeft + cell.column * cellWidth + ((cell.column + 1) * cellGapX),
										boardTop - cell.row * cellHeight - ((cell.row + 1) * cellGapY),
										cellWidth,
										cellHeight,
										0.0f
										, true, Touchable.disabled,
										assets, "" + (cell.row) + (cell.column))

										.addAction(
												Actions.sequence(
														Actions.scaleTo(1.0f, 1.0f, .25f, Interpolation.swingOut),
														Actions.run(new Runnable() {
															@Override
															public void run() {
																// The win test comes first, so a move that fills the
																// last cell and completes a line counts as a win,
																// not a draw.
																if (checkWin()) {
																	System.out.println("pass hurray  " + winDirection + "  " + lastIndex);
																	// Picks the banner from mode and player: mode 0
																	// gives YOU WIN or CPU WIN, mode 1 gives USER 1 WIN
																	// or USER 2 WIN.
																	showResultPanel(Game.gameMode == 0 && currentPlayer == 0 ? "YOU WIN" : Game.gameMode == 0 && currentPlayer == 1 ? "CPU WIN" :
																			(Game.gameMode == 1 && currentPlayer == 0) ? "USER 1 WIN" : "USER 2 WIN");
																} else if (availableCells.size() == 0) {
																	System.out.println("draw  " + winDirection + "  " + lastIndex);
																	showResultPanel("Match Drawn");
																} else {
																	System.out.println("nothing found so game continues  " + winDirection + "  " + lastIndex);
																	// The turn passes to the other side only when the
																	// game goes on.
																	advanceTurn(true);
																}
															}
														})

												));
							}
						})
				));
	}

	/**
	 * Returns true when any row, column or either diagonal is completely filled with one value
	 * other than -1. It is called right after a move, so the line belongs to the player who just
	 * moved. On a 3x3 board, row 1 holding 0, 0, 0 ends the row scan with winFound true and
	 * lastIndex 12.
	 */
	public boolean checkWin() {
		lineValue = -1;
		winFound = false;
		winDirection = "";
		// Each row starts from cleared flags, so a partial match in one row cannot carry into the
		// next.
		for (int i = 0; i < rowCount; i++) {
			lineValue = -1;
			winFound = false;
			winDirection = "";
			for (int j = 0; j < columnCount; j++) {
				// The first cell of the row sets the value that every other cell must equal.
				if (j == 0) {
					lineValue = board[i][j];
				}

				// A row that starts with an empty cell cannot be complete, so it is dropped at
				// once.
				if (lineValue <= -1) {
					winFound = false;
					break;
				} else if (lineValue > -1 && lineValue == board[i][j]) {
					winFound = true;
					winDirection = "forward";
					lastIndex = i * 10 + j;
				} else if (lineValue > -1 && lineValue != board[i][j]) {
					winFound = false;
					break;
				}
			}
			if (winFound) {
				return true;
			}
		}
		lineValue = -1;
		winFound = false;
		winDirection = "";
		// Column scan: here i is the column and j the row, so board[j][i] walks down column i.
		for (int i = 0; i < rowCount; i++) {
			for (int j = 0; j < columnCount; j++) {
				if (j == 0) {
					lineValue = board[j][i];

				}

				if (lineValue <= -1) {
					winFound = false;
					winDirection = "";

					break;
				} else if (board[j][i] == lineValue) {
					winFound = true;
					winDirection = "down";
					lastIndex = j * 10 + i;

				} else {
					winFound = false;
					winDirection = "";
					break;
				}

			}
			if (winFound) {
				return true;
			}
		}

		lineValue = -1;
		winFound = false;
		winDirection = "";
		// Main diagonal: cells (i, i) from (0,0) down to (n-1, n-1).
		for (int i = 0; i < columnCount; i++) {
			if (i == 0) {
				lineValue = board[i][i];
			}

			if (lineValue <= -1) {
				winFound = false;
				break;
			} else if (lineValue > -1 && lineValue == board[i][i]) {
				winFound = true;
				winDirection = "diagonalfor";
				lastIndex = i * 10 + i;
			} else if (lineValue > -1 && lineValue != board[i][i]) {
				winFound = false;
				break;
			}
		}
		if (winFound) {
			return true;
		}

		// check back right diagonal
		lineValue = -1;
		winFound = false;
		winDirection = "";
		// Anti-diagonal: starts at (0, columnCount - 1) and visits (rowCount - 1 - i, i), so a 3x3
		// board checks (0,2), (1,1) and then (2,0).
		for (int i = columnCount - 1; i >= 0; i--) {
			if (i == columnCount - 1) {
				lineValue = board[0][i];
			}

			if (lineValue <= -1) {
				winFound = false;
				break;
			} else if (lineValue > -1 && lineValue == board[(rowCount - 1) - i][i]) {
				winFound = true;
				winDirection = "diagonalback";
				lastIndex = i * 10 + i;
			} else if (lineValue > -1 && lineValue != board[(rowCount - 1) - i][i]) {
				winFound = false;
				break;
			}
		}
		if (winFound) {
			return true;
		}

		// Reached when no row, column or diagonal is complete.
		return false;
	}// checkWin ends

	/**
	 * Hands the turn to the next side and prepares it. With incrementTurn true, player 1 becomes 0
	 * because 2 wraps to 0. For a human it highlights the icon and unlocks the board, and for the
	 * CPU it chooses and plays a cell through placeCell.
	 */
	public void advanceTurn(boolean incrementTurn) {
		if (incrementTurn) {
			currentPlayer++;
		}
		if (currentPlayer > 1) {
			currentPlayer = 0;
		}

		// user's turn, tell the user to make a move
		if ((Game.gameMode == 0 && currentPlayer == 0) || Game.gameMode == 1) {
			player1Icon.clearActions();
			player1Icon.setScale(1.0f);
			player2Icon.clearActions();
			player2Icon.setScale(1.0f);
			player1Icon.setRotation(.0f);
			player2Icon.setRotation(.0f);

			turnLabel.clearActions();
			// The board is locked first and unlocked again only in the branch that matches the
			// player to move.
			boardGroup.setTouchable(Touchable.disabled);

			// highlight the icon of the player to move
			if (currentPlayer == 0) {
				// childrenOnly lets the Cells and buttons take touches while boardGroup itself
				// does not.
				boardGroup.setTouchable(Touchable.childrenOnly);
				// The pulse repeats forever until the next advanceTurn or the result panel clears
				// the icon's actions.
				player1Icon.addAction(
						Actions.forever(
								Actions.sequence(Actions.parallel(
														Actions.scaleTo(1.21f, 1.21f, .12f),
														Actions.rotateTo(90, .12f)
												),
										Actions.parallel(Actions.scaleTo(1.0f, 1.0f, .2f),
												Actions.rotateTo(-90, .12f)
										))
						)
				);

				turnLabel.setText(Game.gameMode == 0 ? "YOUR TURN " : "USER 1 TURN");
				turnLabel.setPosition(Game.width * .47f, Game.height * .775f);
			} else {
				if (Game.gameMode == 1 && currentPlayer == 1) {
					boardGroup.setTouchable(Touchable.childrenOnly);
					player2Icon.addAction(
							Actions.forever(
									Actions.sequence(Actions.parallel(
															Actions.scaleTo(1.21f, 1.21f, .12f),
															Actions.rotateTo(90, .12f)
													),
											Actions.parallel(Actions.scaleTo(1.0f, 1.0f, .2f),
													Actions.rotateTo(-90, .12f)
											))
							)
					);
					turnLabel.setText(" USER 2 TURN ");
					turnLabel.setPosition(Game.width * .30f, Game.height * .120f);
				}

			}

			System.out.println(" user turn ");
		}
		//  system is playing and doing its move
		else if (Game.gameMode == 0 && currentPlayer == 1) {
			boardGroup.setTouchable(Touchable.disabled);
			player1Icon.clearActions();
			player1Icon.setScale(1.0f);
			player2Icon.clearActions();
			player2Icon.setScale(1.0f);
			player1Icon.setRotation(.0f);
			player2Icon.setRotation(.0f);

			if (Game.gameMode == 0 && currentPlayer == 1) {
				player2Icon.addAction(
						Actions.forever(
								Actions.sequence(
										Actions.parallel(
														Actions.scaleTo(1.21f, 1.21f, .52f, Interpolation.swingOut),
														Actions.rotateTo(90, .52f, Interpolation.swingOut)
												),
										Actions.parallel(
														Actions.scaleTo(1.0f, 1.0f, .52f, Interpolation.pow2Out),
														Actions.rotateTo(-90, .52f, Interpolation.bounceOut)
												)
								)
						)
				);
				turnLabel.setText(" CPU TURN ");
				turnLabel.setPosition(Game.width * .30f, Game.height * .120f);
			}

			System.out.println(" system turn ");
			// Player 0 is the enemy and player 1 is the CPU, so enemyLines holds the lines the
			// user can still complete.
			computeSystemMoves(0, 1);
			// easy level: blocks a random one of the two shortest open enemy lines
			if (Game.difficulty == 0) {

				// no open enemy line, so any free cell will do
				if (enemyLines.size() == 0) {
					ArrayList<Cell> targetLine = availableCells;
					placeCell(targetLine.get(Game.random.nextInt(targetLine.size())));
				}
				// only one empty cell left in my own line: take it and win
				else if (myLines.size() > 0 && myLines.get(0).size() == 1) {
					// The CPU's shortest open line with one empty cell means that cell completes
					// its line, so the random pick over one element takes it.
					ArrayList<Cell> targetLine = myLines.get(0);
					placeCell(targetLine.get(Game.random.nextInt(targetLine.size())));
				}
				else {
					// With more than one enemy line the index is 0 or 1, picking one of the two
					// shortest. For example, sizes [1, 2, 3] can lead to blocking the 2-cell line
					// while the 1-cell threat stays open.
					ArrayList<Cell> targetLine = enemyLines.get(Game.random.nextInt(enemyLines.size() > 1 ? 2 : enemyLines.size()));
					placeCell(targetLine.get(Game.random.nextInt(targetLine.size())));
				}

			} else if (Game.difficulty == 1) {

				// hard level: always blocks the shortest open enemy line
				if (enemyLines.size() == 0) {
					// The free-cell and winning-move checks match the easy level. The difference
					// lies in the blocking choice below.
					ArrayList<Cell> targetLine = availableCells;
					placeCell(targetLine.get(Game.random.nextInt(targetLine.size())));
				} else if (myLines.size() > 0 && myLines.get(0).size() == 1) {
					ArrayList<Cell> targetLine = myLines.get(0);
					placeCell(targetLine.get(Game.random.nextInt(targetLine.size())));
				} else {
					// Index 0 is the enemy line with the fewest empty cells after sorting, and a
					// random cell of it is taken.
					ArrayList<Cell> targetLine = enemyLines.get(0);
					placeCell(targetLine.get(Game.random.nextInt(targetLine.size())));
				}

			}
		}

	}


	/**
	 * Rebuilds enemyLines and myLines for the given player values. A line is open for a side when
	 * every cell is empty or holds that side's piece, and its empty Cells are stored. For example,
	 * with player 0 at (0,0) and the CPU at (1,1) on 3x3, enemy lines are row 0 and column 0 (two
	 * cells each) plus row 2 and column 2 (three each). The sorted sizes are therefore [2, 2, 3,
	 * 3].
	 */
	public void computeSystemMoves(int enemy, int mine) {
		printMatrix(board, " finding for system move ");

		enemyLines.clear();
		myLines.clear();

		// Each row and column is probed once per cell it contains, so the same line is found
		// columnCount times, and addLineIfNew drops the repeats.
		for (int i = 0; i < rowCount; i++) {
			for (int j = 0; j < columnCount; j++) {
				// forward check
				if (checkRow(i, j, enemy, false, enemyLines)) // return true or false
				{
					checkRow(i, j, enemy, true, enemyLines);
				} else {
					System.out.println(" not found forward at " + i + j);
				}


				// downward check
				if (checkColumn(i, j, enemy, false, enemyLines)) {
					checkColumn(i, j, enemy, true, enemyLines);
				} else {
					System.out.println(" not found downward at " + i + j);
				}


				// process main diagonal
				if (i == 0 && j == 0) {
					if (checkMainDiagonal(enemy, false, enemyLines)) {
						checkMainDiagonal(enemy, true, enemyLines);
					}
				}

				// anti diagonal
				if (i == 0 && j == columnCount - 1) {
					if (checkAntiDiagonal(enemy, false, enemyLines)) {
						checkAntiDiagonal(enemy, true, enemyLines);
					}
				}


				// for my rows and columns
				// forward check
				if (checkRow(i, j, mine, false, myLines)) // return true or false
				{
					checkRow(i, j, mine, true, myLines);
				}

				// downward check
				if (checkColumn(i, j, mine, false, myLines)) {
					checkColumn(i, j, mine, true, myLines);
				}


				// process main diagonal
				if (i == 0 && j == 0) {
					if (checkMainDiagonal(mine, false, myLines)) {
						checkMainDiagonal(mine, true, myLines);
					}
				}

				// anti diagonal
				if (i == 0 && j == columnCount - 1) {
					if (checkAntiDiagonal(mine, false, myLines)) {
						checkAntiDiagonal(mine, true, myLines);
					}
				}

			}
		}
		System.out.println();

		// sort lines by their number of empty cells, fewest first
		sortByLength(enemyLines);
		// myLines is sorted the same way, so index 0 is the CPU's closest line.
		sortByLength(myLines);


		System.out.println(" enemy list new " + enemyLines);
		System.out.println(" mine " + myLines);

	}

	/**
	 * Sorts in place by list size, smallest first, by comparing every pair (i, j) and swapping
	 * when entry i is smaller than entry j. For sizes [2, 1]: at i = 0 nothing swaps, then at i =
	 * 1, j = 0 the test 1 < 2 swaps them into [1, 2]. It takes n * n comparisons, which stays
	 * small for the few lines of one board.
	 */
	public void sortByLength(ArrayList<ArrayList<Cell>> linesList) {
		for (int i = 0; i < linesList.size(); i++) {
			for (int j = 0; j < linesList.size(); j++) {
				if (linesList.get(i).size() < linesList.get(j).size()) {
					ArrayList<Cell> temp = linesList.get(i);
					linesList.set(i, linesList.get(j));
					linesList.set(j, temp);
				}
			}
		}
	}

	/**
	 * Builds the confirm-quit overlay once, while pauseGroup is null. Its listener is attached
	 * only after the slide-in ends, so taps during the animation do nothing.
	 */
	public void showPauseMenu() {
		if (pauseGroup == null) {

			pauseGroup = new Group();
			stage.addActor(pauseGroup);
			// Starts shifted along x like boardRoot and slides to 0.
			pauseGroup.setPosition(Game.edgeRatio * Game.width, 0);
			// The dim overlay covers twice the edge ratio of the screen from a negative corner, so
			// it also reaches the edges beyond the view. It stays hidden until the slide-in
			// completes.
			final Image dim = ActorFactory.addImage(pauseGroup, Game.assetPath + "transparent.png", -Game.width * Game.edgeRatio, -Game.height * Game.edgeRatio, Game.edgeRatio * 2f * Game.width,
					Game.height * (Game.edgeRatio * 2f), 1.0f,
					1.0f, false, Touchable.enabled, assets);
			ActorFactory.addTintedImage(pauseGroup, Game.assetPath + "backg.png", Color.YELLOW, Game.width * .05f, Game.height * .4f,
					Game.width * .9f, Game.width * .5f, 1.0f, 1.0f, true, Touchable.enabled, assets);
			ActorFactory.addLabel(pauseGroup, "End Current Progress ? " , Game.mainFont, Color.WHITE,
					Game.width * .485f, Game.height * .66f, Game.width * .025f, Game.width * .025f, true, Touchable.disabled, false, Align.top);
			String texts[] = new String[]{"Yes", "Sound", "Not"};

			for (byte i = 0; i < 3; i+=1) {


				// Buttons sit at 0.1, 0.4 and 0.7 of the width. The middle one is named "soff" or
				// "son" from the current sound state, and the other two keep their captions as
				// names.
				final Image hereRect = ActorFactory.addNamedImage(pauseGroup, Game.assetPath + "bar.png", Game.width * .1f + (i * (Game.width * .3f)),
						Game.height * .47f, Game.width * .2f, Game.width * .09f, 1.0f, true, Touchable.enabled, i == 1 ? Game.soundOff ? "soff" : "son" : texts[i], assets);

				hereRect.setUserObject(ActorFactory.addWrappedLabel(pauseGroup, texts[i], Game.mainFont, Color.WHITE,
						hereRect.getX() + (hereRect.getWidth() * .38f), hereRect.getY() + (hereRect.getHeight() * .54f)
						, Game.width * .05f, true, Touchable.disabled, false, Align.top, ""));

				// A sound button that is off starts grey, matching the grey the toggle below sets.
				if (i == 1) {
					if (Game.soundOff) {
						hereRect.setColor(Color.GRAY);
						((Label)((Container) hereRect.getUserObject()).getActor()).setColor(Color.GRAY);
					}
				}

			}

			pauseGroup.addAction(
					Actions.sequence(
							Actions.moveTo(0, 0, .5f, Interpolation.swingOut),
							Actions.run(new Runnable() {
								@Override
								public void run() {
									dim.setVisible(true);
									pauseGroup.addListener(new InputListener() {
										@Override
										public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
											if (pointer == 0) {
												final Actor actor = pauseGroup.hit(x, y, true);
												if (actor == null || actor.getName() == null) {
													return false;
												}

												final Container container = ((Container) actor.getUserObject());
												if (container != null) {
													container.addAction(
															Actions.sequence(
																	Actions.scaleTo(0.95f, 0.95f, .1f),
																	Actions.scaleTo(1.0f, 1.0f, .1f)
															));
												}

												actor.addAction(
														Actions.sequence(
																Actions.scaleTo(0.95f, 0.95f, .1f),
																Actions.scaleTo(1.0f, 1.0f, .1f),
																Actions.run(new Runnable() {
																	@Override
																	public void run() {
																		// Yes removes the menu and fades to the MenuScreen.
																		if ("yes".equalsIgnoreCase(actor.getName())) {
																			if (pauseGroup != null) {
																				pauseGroup.clear();
																				pauseGroup.remove();
																				pauseGroup = null;
																			}
																			stage.addAction(Actions.sequence(
																					Actions.fadeOut(.35f),
																					Actions.run(new Runnable() {
																						@Override
																						public void run() {
																							Game.instance.setScreen(new MenuScreen(stage, assets));
																						}
																					}),
																					Actions.fadeIn(.35f)
																			));
																		} else if ("soff".equalsIgnoreCase(actor.getName())) {
																			// Swaps the name so the next tap takes the other
																			// branch, turning sound on and the button white.
																			actor.setName("son");
																			Game.soundOff = false;
																			actor.setColor(Color.WHITE);
																			((Label) container.getActor()).setColor(Color.WHITE);
																			pauseGroup.setTouchable(Touchable.enabled);
																		} else if ("son".equalsIgnoreCase(actor.getName())) {
																			actor.setName("soff");
																			Game.soundOff = true;
																			actor.setColor(Color.GRAY);
																			((Label) container.getActor()).setColor(Color.GRAY);
																			pauseGroup.setTouchable(Touchable.enabled);
																		} else if ("not".equalsIgnoreCase(actor.getName())) {
																			// Not hides the dim at once, slides the menu out,
																			// then removes it and clears busy so back can open
																			// it again.
																			dim.setVisible(false);
																			pauseGroup.addAction(
																					Actions.sequence(
																							Actions.moveTo(-Game.width * Game.edgeRatio, 0, .51f, Interpolation.swingOut),
																							Actions.run(new Runnable() {
																								@Override
																								public void run() {
																									if (pauseGroup != null) {
																										pauseGroup.clear();
																										pauseGroup.remove();
																										pauseGroup = null;
																									}
																									busy = false;
																								}
																							})
																					)
																			);

																		}
																	}
																})
														)
												);
											}
											return false;
										}
									});
								}
							})

					)
			);
		}
	}

	/**
	 * Builds the end-of-match panel once per game. It stops the timer and icon animations, locks
	 * the board, and grows the panel from scale 0. Its Home and Retry buttons are handled by one
	 * listener added after the grow animation.
	 */
	public void showResultPanel(String message) {
		if (resultGroup == null) {
			resultGroup = new Group();
			resultGroup.setSize(Game.width, Game.height);
			resultGroup.setOrigin(resultGroup.getWidth() / 2, resultGroup.getHeight() / 2);
			// childrenOnly lets only the buttons receive touches, not the panel group itself.
			resultGroup.setTouchable(Touchable.childrenOnly);
			stage.addActor(resultGroup);
			busy = true;

			if (boardGroup != null) {
				boardGroup.setTouchable(Touchable.disabled);
			}
			if (timerLabel != null) {
				// Clearing the timer's actions freezes the displayed time at the final value.
				timerLabel.clearActions();
			}

			if (player1Icon != null) {
				player1Icon.clearActions();
				player1Icon.setScale(1.0f);
				player1Icon.setRotation(.0f);
			}

			if (player2Icon != null) {
				player2Icon.clearActions();
				player2Icon.setScale(1.0f);
				player2Icon.setRotation(.0f);
			}

			resultGroup.setScale(0.0f);
			if (!Game.soundOff) {
				// The same sound plays for wins and draws.
				Game.winSound.play();  // play win sound
			}

			// The dim layer starts hidden and is shown only once the panel has grown.
			final Image dim = ActorFactory.addScaledNamedImage(resultGroup, Game.assetPath + "dark.png",
					-Game.width * Game.edgeRatio, -Game.height * Game.edgeRatio,
					Game.width * (Game.edgeRatio * 2f),
					Game.height * (Game.edgeRatio * 2f), 1.0f,
					false, Touchable.disabled, assets, "pf bg");

			ActorFactory.addScaledNamedImage(resultGroup, Game.assetPath + "bg.png",
					Game.width * .05f, Game.height * .25f,
					Game.width * .9f,
					Game.height * .5f, 1.0f,
					true, Touchable.disabled, assets, "pf bg");

			ActorFactory.addTintedScaledNamedImage(resultGroup, Game.assetPath + "bar.png",
					Color.WHITE, Game.width * .2f, Game.height * .675f, Game.width * .6f, Game.width * .11f, 1.0f,
					true, Touchable.disabled, assets, null);

			ActorFactory.addLabelToGroup(message.toUpperCase(), Game.resultFont, Color.WHITE,
					Game.width * .48f, Game.height * .71f, Game.width * .05f, Align.center, true, Touchable.disabled, resultGroup);

			ActorFactory.addLabel(resultGroup, quotes[Game.random.nextInt(quotes.length)], Game.resultFont, Color.WHITE,
					Game.width * .1f, Game.height * .6425f, Game.width * .8f, Game.width * .1f, true, Touchable.disabled, true, Align.top);

			String texts[] = new String[]{"Home", "Retry"};

			for (byte i = 0; i < 2; i++) {
				// The buttons sit at 0.05 and 0.65 of the width and are named "home" and "retry"
				// in lower case, which the listener compares.
				final Image hereRect = ActorFactory.addNamedImage(resultGroup, Game.assetPath + "bar.png", Game.width * .05f + (i * (Game.width * .6f + (Game.width * .0f))),
						Game.height * .28f, Game.width * .3f, Game.width * .12f, 1.0f, true, Touchable.enabled, texts[i].toLowerCase(), assets);

				hereRect.setUserObject(ActorFactory.addWrappedLabel(resultGroup, texts[i].toUpperCase(), Game.buttonFont, Color.WHITE,
						hereRect.getX() + (hereRect.getWidth() * .405f), hereRect.getY() + (hereRect.getHeight() * .55f)
						, Game.width * .05f, true, Touchable.disabled, false, Align.top, ""));
			}

			resultGroup.addAction(
					Actions.sequence(
							Actions.delay(.35f),
							Actions.scaleTo(1.0f, 1.0f, .5f, Interpolation.swingOut),
							Actions.run(new Runnable() {
								@Override
								public void run() {
									dim.setVisible(true);

									if (Game.instance.ads != null) {
										// nextInt(3) == 1 holds for one value in three, so about
										// one result in three shows an interstitial ad.
										if (Game.random.nextInt(3) == 1) {
											Game.instance.ads.showInterstitial();
										}

									}
									resultGroup.addListener(new InputListener() {
										@Override
										public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
											if (pointer == 0) {
												final Actor actor = resultGroup.hit(x, y, true);
												if (actor == null || actor.getName() == null) {
													return false;
												}
												// The panel is locked after the first valid tap, so
												// a second tap cannot start another screen change.
												resultGroup.setTouchable(Touchable.disabled);

												if (!Game.soundOff) {
													Game.clickSound.play();
												}

												final Container container = ((Container) actor.getUserObject());
												if (container != null) {
													container.addAction(
															Actions.sequence(
																	Actions.scaleTo(0.95f, 0.95f, .1f),
																	Actions.scaleTo(1.0f, 1.0f, .1f)
															));
												}

												actor.addAction(
														Actions.sequence(
																Actions.scaleTo(0.95f, 0.95f, .1f),
																Actions.scaleTo(1.0f, 1.0f, .1f),
																Actions.run(new Runnable() {
																	@Override
																	public void run() {
																		// Retry starts a new BoardScreen, and any other
																		// named actor leads home.
																		if ("retry".equals(actor.getName())) {
																			stage.addAction(Actions.sequence(
																					Actions.fadeOut(.25f),
																					Actions.run(new Runnable() {
																						@Override
																						public void run() {
																							Game.instance.setScreen(new BoardScreen(stage, assets));
																							busy = false;
																						}
																					}),
																					Actions.fadeIn(.25f)
																			));
																		} else {
																			// go home
																			stage.addAction(Actions.sequence(
																					Actions.fadeOut(.25f),
																					Actions.run(new Runnable() {
																						@Override
																						public void run() {
																							Game.instance.setScreen(new MenuScreen(stage, assets));
																							busy = false;
																						}
																					}),
																					Actions.fadeIn(.25f)
																			));
																		}
																	}
																})
														)
												);
											}
											return false;
										}
									});
								}
							})

					)
			);
		}
	}

	/**
	 * Adds a copy of newElementList to mainList unless mainList already holds a line of the same
	 * size whose Cells are all contained in it, so lines found again in a different order are
	 * stored once. For example, stored [c00, c01] against new [c01, c00] gives matchCount 2, and
	 * nothing is added.
	 */
	public void addLineIfNew(ArrayList<ArrayList<Cell>> mainList, ArrayList<Cell> newElementList) {
		boolean addingInList = true;
		matchCount = 0;

		// For an empty newElementList, matchCount 0 already equals its size, so the first
		// same-size entry ends the loop with addingInList still true.
		if (mainList.size() > 0) {

			for (int i = 0; i < mainList.size(); i++) {

				if (newElementList.size() != mainList.get(i).size()) {
					// not same size check next element in main list
					continue;
				}

				// same size: count the cells of this stored line that are also in newElementList;
				// if all of them are, the line is already stored and is not added again

				if (matchCount != newElementList.size()) {
					matchCount = 0;
					// The entry has the same size as newElementList, so j indexes both lists.
					for (int j = 0; j < newElementList.size(); j++) {

						if (newElementList.contains(mainList.get(i).get(j)))
						{
							matchCount++;
							// A single shared Cell clears the flag, and the test after the loop
							// sets it again unless every Cell matched.
							addingInList = false;
						}
					}
					if (matchCount != newElementList.size()) {
						addingInList = true;
					} else if (matchCount == newElementList.size()) {
						// A full match means this line is already stored, so the search stops with
						// addingInList false.
						break;
					}

				} else {
					break;
				}
			}
		} else if (mainList.size() == 0) {
			// setting it to true because nothing to check
			System.out.println(" main list size is 0 so adding by default ");
		}

		if (addingInList) {
			ArrayList<Cell> copy = new ArrayList<Cell>();
			for (Cell c : newElementList) {
				copy.add(c); // newElementList is reused, so store a copy
			}
			mainList.add(copy);


			System.out.println(" new added in list " + mainList);

		} else {
			System.out.println(" not added in list " );

		}

	}

	/**
	 * Tests row indexRow for piece; j is not read. On a 3x3 board the row -1, 0, -1 with piece 0 gives
	 * two empty cells and one own cell, 2 + 1 = 3, so the row is open and its two empty Cells are
	 * stored.
	 */
	public boolean checkRow(int indexRow, int j, int piece, boolean addingList, ArrayList<ArrayList<Cell>> resultList)  // return true or false

	{
		// The tallies and currentLine are instance fields shared by all four check methods, so
		// each call resets them first.
		ownCount = 0;
		emptyCount = 0;


		currentLine.clear();


		// Cells of the other side are counted in neither tally, so one of them keeps the sum below
		// rowCount.
		for (int k = 0; k < columnCount; k++) {

			if (board[indexRow][k] == -1) {
				emptyCount++;
			} else {
				if (board[indexRow][k] == piece) {
					ownCount++;
				}
			}

		}


		if (emptyCount + ownCount == rowCount)   // every cell is empty or holds the piece
		{
			if (addingList) {

				currentLine.clear();

				for (int k = 0; k < columnCount; k++) // k = column
				{
					// Cells are found by scanning boardGroup's children, because the board array
					// holds only values.
					for (int n = 0; n < boardGroup.getChildren().size; n++) {
						if (boardGroup.getChildren().get(n) instanceof Cell) {
							Cell cell = (Cell) boardGroup.getChildren().get(n);
							// Only empty cells of this row are collected, in column order, so the
							// list holds exactly the moves still needed.
							if (cell.row == indexRow && board[indexRow][k] == -1 && cell.column == k) {
								currentLine.add(cell);
							}
						}
					}
				}

				// addLineIfNew stores a copy, so the next check may clear currentLine again.
				addLineIfNew(resultList, currentLine);

			}

			return true;
		}

		return false;


	}

	/**
	 * Works like checkRow but for column columnIndex; j is not read. The loop bound columnCount counts rows,
	 * which is equal on the square board.
	 */
	public boolean checkColumn(int columnIndex, int j, int piece, boolean addingList, ArrayList<ArrayList<Cell>> resultList)

	{
		ownCount = 0;
		emptyCount = 0;
		currentLine.clear();



		for (int k = 0; k < columnCount; k++) {

			// Here k walks the rows of column columnIndex.
			if (board[k][columnIndex] == -1) {
				emptyCount++;
			} else {
				if (board[k][columnIndex] == piece) {
					ownCount++;
				}
			}

		}


		if (emptyCount + ownCount == rowCount)   // every cell is empty or holds the piece
		{
			if (addingList) {

				currentLine.clear();

				for (int k = 0; k < columnCount; k++) // k = row
				{
					for (int n = 0; n < boardGroup.getChildren().size; n++) {
						if (boardGroup.getChildren().get(n) instanceof Cell) {
							Cell cell = (Cell) boardGroup.getChildren().get(n);
							// Only empty cells of this column are collected, in row order.
							if (cell.row == k && board[k][columnIndex] == -1 && cell.column == columnIndex) {
								currentLine.add(cell);
							}
						}
					}
				}

				addLineIfNew(resultList, currentLine);

			}

			return true;
		}

		return false;
	}

	/**
	 * Tests the main diagonal (i, i) for piece, with the same open-line rule as checkRow. On a 3x3
	 * board with -1, 0, -1 along it and piece 0, the tallies give 2 + 1 = 3, so it is open. The
	 * Cells at (0,0) and (2,2) are collected when addingList is true.
	 */
	public boolean checkMainDiagonal(int piece, boolean addingList, ArrayList<ArrayList<Cell>> resultList)

	{
		ownCount = 0;
		emptyCount = 0;
		// 0 0 to check diagonally

		printMatrix(board, "from diagonal ");
		System.out.println(" checking diagonally at 00 for " + piece);

		for (int i = 0; i < columnCount; i++) {

			if (board[i][i] == -1) {
				emptyCount++;
			} else {
				if (board[i][i] == piece) {
					ownCount++;
				}
			}

		}


		if (emptyCount + ownCount == rowCount)   // every cell is empty or holds the piece
		{
			System.out.println(" found diagonal ");

			if (addingList) {

				currentLine.clear();

				for (int k = 0; k < columnCount; k++)
				{
					for (int n = 0; n < boardGroup.getChildren().size; n++) {
						if (boardGroup.getChildren().get(n) instanceof Cell) {
							Cell cell = (Cell) boardGroup.getChildren().get(n);
							if (cell.row == k && board[k][k] == -1 && cell.column == k) {
								currentLine.add(cell);
							}
						}
					}
				}

				addLineIfNew(resultList, currentLine);

			}

			return true;
		}

		return false;
	}


	/**
	 * Tests the anti-diagonal (rowCount - 1 - i, i) for piece, with the same open-line rule as
	 * checkRow. On 3x3 it reads (0,2), (1,1) and (2,0), and when addingList is true it collects
	 * their empty Cells in that order.
	 */
	public boolean checkAntiDiagonal(int piece, boolean addingList, ArrayList<ArrayList<Cell>> resultList)

	{
		ownCount = 0;
		emptyCount = 0;


		for (int i = rowCount - 1; i >= 0; i--) {


			if (board[rowCount - 1 - i][i] == -1) {
				emptyCount++;
			} else {
				if (board[rowCount - i - 1][i] == piece) {
					ownCount++;
				}
			}

		}


		if (emptyCount + ownCount == rowCount)   // every cell is empty or holds the piece
		{
			if (addingList) {

				currentLine.clear();

				for (int k = rowCount - 1; k >= 0; k--) // k = column
				{
					for (int n = 0; n < boardGroup.getChildren().size; n++) {
						if (boardGroup.getChildren().get(n) instanceof Cell) {
							Cell cell = (Cell) boardGroup.getChildren().get(n);
							if (cell.row == rowCount - 1 - k && board[rowCount - k - 1][k] == -1 && cell.column == k) {
								currentLine.add(cell);
							}
						}
					}
				}

				addLineIfNew(resultList, currentLine);

			}

			return true;
		}

		return false;
	}

	/**
	 * Logs the first rowCount by columnCount values of arr, one row per line, under the given
	 * heading.
	 */
	public void printMatrix(int[][] arr, String name) {
		System.out.println(" matrix text  " + name);

		for (int i = 0; i < rowCount; i++) {
			for (int j = 0; j < columnCount; j++) {
				System.out.print(arr[i][j] + "  ");
			}
			System.out.println();
		}

	}



}
