/*
 * Plays whole games through GameFixture's taps and frames and checks what the board screen shows.
 * It covers the cells and top bar, the turn labels, the CPU's reply, a win with its quote and
 * interstitial, and the Reset, Retry and pause controls. Each test starts from the setup dialog
 * with play, so the board gets the choices named there.
 */
package app.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Container;

import java.util.Arrays;
import java.util.Random;

import org.junit.Test;

import core.Game;

public class BoardScreenTest extends GameFixture {

	/**
	 * This is the value the overriding Random returns for nextInt(3). With 1, the first win shows
	 * the interstitial; with 2, the second win adds no call.
	 */
	private int interstitialDraw;

	@Test
	public void boardBuildsItsCellsAndOneTopBarWithATimer() {
		play("b4");
		// b4 picks a 4 by 4 board, hence 16 cells, and the difficulty stays at its Easy default.
		assertEquals(16, cellCount());
		assertNotNull(label("Easy"));
		assertNotNull(label("Back"));
		assertNotNull(label("Reset"));
		assertTrue(label("YOUR TURN") != null || label("CPU TURN") != null);
		int timers = 0;
		for (String text : labelTexts()) {
			// Counts labels made of two digits, a colon and two digits.
			if (text.matches("\\d\\d:\\d\\d")) {
				timers++;
			}
		}
		assertEquals(1, timers);

		// Reaching 01:15 and then 10:15 shows that the timer keeps counting well past one minute.
		assertTrue(tickTo("01:15"));
		assertTrue(tickTo("10:15"));
	}

	@Test
	public void tapPlacesTheUsersPieceAndTheCpuAnswers() {
		play();
		// The first mover is random, so this waits up to five seconds for a CPU opening move.
		for (int i = 0; i < 10 && label("YOUR TURN") == null; i++) {
			advance(0.5f);
		}
		int cpu = pieces(1);
		Cell free = firstFreeCell();
		press(free);
		// 0.7 s is enough for the user's piece to land but short of the CPU's answer, which the
		// next two seconds bring.
		advance(0.7f);
		assertEquals(0, BoardScreen.board[free.row][free.column]);
		assertNotNull(label("CPU TURN"));
		advance(2);
		assertEquals(cpu + 1, pieces(1));
		assertNotNull(label("YOUR TURN"));
	}

	@Test
	public void twoUsersTakeTurnsAndTheTurnLabelFollows() {
		play("u2");
		int first = BoardScreen.currentPlayer;
		// Labels number users from 1, so player 0 shows as USER 1.
		assertNotNull(label("USER " + (first + 1) + " TURN"));
		Cell a = firstFreeCell();
		tap(a);
		assertEquals(first, BoardScreen.board[a.row][a.column]);
		assertNotNull(label("USER " + (2 - first) + " TURN"));
		Cell b = firstFreeCell();
		tap(b);
		assertEquals(1 - first, BoardScreen.board[b.row][b.column]);
		assertNotNull(label("USER " + (first + 1) + " TURN"));
	}

	@Test
	public void aFullRowShowsTheWinnerAQuoteAndRetryStartsANewBoard() {
		Game.random = new Random(3) {
			@Override
			public int nextInt(int bound) {
				return bound == 3 ? interstitialDraw : super.nextInt(bound);
			}
		};
		interstitialDraw = 1;
		BoardScreen board = play("u2");
		int winner = winFirstRow();
		assertNotNull(label("USER " + (winner + 1) + " WIN"));
		// removeAll returns true only if some label's text is one of the quotes.
		assertTrue(labelTexts().removeAll(Arrays.asList(BoardScreen.quotes)));
		verify(ads).showInterstitial();

		tap(named("retry"));
		advance(5);
		// Retry builds a new BoardScreen instead of clearing the old one, and it is still 3 by 3.
		assertNotSame(board, game.getScreen());
		assertEquals(9, cellCount());
		interstitialDraw = 2;
		winFirstRow();
		// Plain verify means exactly one call so far, so the second win with draw 2 added none.
		verify(ads).showInterstitial();
	}

	@Test
	public void resetStartsOneNewBoardWithTheSameChoices() {
		BoardScreen board = play("b4", "d1");
		// Clears the menu's banner call so the verify below counts only the one that Reset makes.
		clearInvocations(ads);
		tap(named("reset"));
		advance(5);
		assertNotSame(board, game.getScreen());
		verify(ads).showBanner(false, true);
		assertEquals(16, cellCount());
		assertNotNull(label("Hard"));
	}

	@Test
	public void backOrEscapeOpensThePausePanelWhoseButtonsWork() {
		play();
		Actor back = named("back");
		Container backLabel = (Container) back.getUserObject();
		Container resetLabel = (Container) named("reset").getUserObject();
		press(back);
		advance(0.1f);
		// Right after the press, only the back button's label shrinks; the panel appears about a
		// second later.
		assertTrue(backLabel.getScaleX() < 1);
		assertEquals(1, resetLabel.getScaleX(), 0);
		advance(1);
		assertNotNull(named("Yes"));

		// Not closes the panel. Escape opens it again, and there the sound button flips
		// Game.soundOff and is renamed soff.
		tap(named("Not"));
		assertNull(named("Not"));
		key(Input.Keys.ESCAPE);
		tap(named("son"));
		assertTrue(Game.soundOff);
		assertNotNull(named("soff"));
		// Yes leaves for the menu without showing an interstitial.
		tap(named("Yes"));
		advance(1);
		assertTrue(game.getScreen() instanceof MenuScreen);
		verify(ads, never()).showInterstitial();
	}

	private boolean tickTo(String time) {
		// Steps only the stage, not Game.render, for up to 30000 frames of 1/30 s. That is 1000 s,
		// which covers 10:15.
		for (int i = 0; i < 30000 && label(time) == null; i++) {
			stage.act(1 / 30f);
		}
		return label(time) != null;
	}

	private Cell firstFreeCell() {
		// Scans row by row, so it returns the free cell in the lowest row, then the lowest column,
		// and null once the board is full.
		for (int r = 0; r < BoardScreen.rowCount; r++) {
			for (int c = 0; c < BoardScreen.columnCount; c++) {
				if (BoardScreen.board[r][c] == -1) {
					return cell(r, c);
				}
			}
		}
		return null;
	}

	/** Two users: the player to move fills row 0 while the other plays row 1; returns the winner. */
	private int winFirstRow() {
		int winner = BoardScreen.currentPlayer;
		// The taps alternate, so the mover gets (0,0), (0,1) and (0,2) and wins on the fifth tap,
		// before the other user finishes row 1.
		int[][] taps = {{0, 0}, {1, 0}, {0, 1}, {1, 1}, {0, 2}};
		for (int[] rc : taps) {
			tap(cell(rc[0], rc[1]));
		}
		advance(1);
		return winner;
	}
}
