/*
 * Tests the win check, the open-line scans and the CPU's move choice by driving BoardScreen's
 * static board directly, plus one fully tapped game that ends in a draw. Pieces are set with
 * place, which fixes whose turn it is before placeCell, so a position can be built in any order.
 * In the board, -1 marks an empty cell and 0 or 1 marks a player's piece.
 */
package app.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import org.junit.Test;

import core.Game;

public class BoardRulesTest extends GameFixture {

	@Test
	public void checkWinFindsEveryFullLineAndNoneWithAGapOrAForeignPiece() {
		// checkWin runs on the static board and sizes set below, so this screen gets the
		// background stage and no asset manager.
		BoardScreen screen = new BoardScreen(Game.backgroundStage, null);
		for (int n : new int[] {3, 4, 5}) {
			BoardScreen.rowCount = BoardScreen.columnCount = n;
			// Line indexes 0 to n-1 are rows, n to 2n-1 are columns, 2n is the main diagonal and
			// 2n+1 the anti-diagonal, so n = 3 gives eight lines.
			for (int line = 0; line < 2 * n + 2; line++) {
				// 1 fills the whole line with player 1, -1 leaves its last cell empty, and 0 puts
				// player 0's piece there; only the first case should win.
				for (int breaker : new int[] {1, -1, 0}) {
					BoardScreen.board = new int[n][n];
					for (int[] row : BoardScreen.board) {
						Arrays.fill(row, -1);
					}
					for (int k = 0; k < n; k++) {
						int r = line < n ? line : line < 2 * n ? k : k;
						int c = line < n ? k : line < 2 * n ? line - n : line == 2 * n ? k : n - 1 - k;
						BoardScreen.board[r][c] = breaker != 1 && k == n - 1 ? breaker : 1;
					}
					assertEquals(n + "x" + n + " line " + line + " last " + breaker, breaker == 1, screen.checkWin());
				}
			}
		}
	}

	@Test
	public void lineScansKeepTheEmptyCellsOfOpenLinesOnceAndSortThemShortestFirst() {
		BoardScreen screen = twoUserBoard();
		// Player 0 holds (0,0) and player 1 holds (2,0); every other cell is empty.
		place(screen, 0, 0, 0);
		place(screen, 1, 2, 0);
		ArrayList<ArrayList<Cell>> lines = new ArrayList<ArrayList<Cell>>();
		// Three scans of row 0 add its two empty cells only once, so a line already in the list is
		// skipped.
		for (int j = 0; j < 3; j++) {
			assertTrue(screen.checkRow(0, j, 0, true, lines));
		}
		assertEquals(Arrays.asList(Arrays.asList(cell(0, 1), cell(0, 2))), lines);
		// Row 2 and column 0 each hold a foreign piece, so they add nothing; column 2 is empty and
		// adds all three of its cells.
		assertFalse(screen.checkRow(2, 0, 0, true, lines));
		assertFalse(screen.checkColumn(0, 0, 0, true, lines));
		assertTrue(screen.checkColumn(2, 0, 0, true, lines));
		// The main diagonal holds player 0's (0,0), so it is closed for player 1 but open for
		// player 0, leaving (1,1) and (2,2). The anti-diagonal is the mirror case, through player
		// 1's (2,0).
		assertFalse(screen.checkMainDiagonal(1, true, lines));
		assertTrue(screen.checkMainDiagonal(0, true, lines));
		assertFalse(screen.checkAntiDiagonal(0, true, lines));
		assertTrue(screen.checkAntiDiagonal(1, true, lines));
		assertEquals(Arrays.asList(
				Arrays.asList(cell(0, 1), cell(0, 2)),
				Arrays.asList(cell(0, 2), cell(1, 2), cell(2, 2)),
				Arrays.asList(cell(1, 1), cell(2, 2)),
				Arrays.asList(cell(0, 2), cell(1, 1))), lines);

		// The same column 2 cells in reverse order count as the same line, so the list stays at
		// four.
		screen.addLineIfNew(lines, new ArrayList<Cell>(Arrays.asList(cell(2, 2), cell(1, 2), cell(0, 2))));
		assertEquals(4, lines.size());
		// The three two-cell lines end up ahead of the three-cell column.
		screen.sortByLength(lines);
		assertEquals(Arrays.asList(2, 2, 2, 3), Arrays.asList(lines.get(0).size(), lines.get(1).size(),
				lines.get(2).size(), lines.get(3).size()));
	}

	@Test
	public void cpuOnEasyAndHardTakesItsOwnLastCellToWin() {
		for (int difficulty = 0; difficulty < 2; difficulty++) {
			BoardScreen screen = twoUserBoard();
			// Player 1 holds (1,0) and (1,1), so the CPU, as player 1, completes row 1 at (1,2) on
			// both levels.
			place(screen, 0, 0, 0);
			place(screen, 1, 1, 0);
			place(screen, 1, 1, 1);
			cpuMoves(screen, difficulty);
			assertEquals(1, BoardScreen.board[1][2]);
			assertNotNull(label("CPU WIN"));
		}
	}

	@Test
	public void hardBlocksTheShortestOpenLineAndEasyOneOfTheTwoShortest() {
		// Every draw returns its last option, which fixes Easy's random pick among lines and
		// cells.
		Game.random = new Random() {
			@Override
			public int nextInt(int bound) {
				return bound - 1;
			}
		};
		int[][] blocked = {{0, 2}, {2, 0}};
		for (int difficulty = 1; difficulty >= 0; difficulty--) {
			BoardScreen screen = twoUserBoard();
			// Player 0 needs only (0,2) to finish row 0, and needs (1,0) and (2,0) to finish
			// column 0. Player 1's (1,1) and (2,1) close player 0's other lines.
			place(screen, 0, 0, 0);
			place(screen, 0, 0, 1);
			place(screen, 1, 1, 1);
			place(screen, 1, 2, 1);
			cpuMoves(screen, difficulty);
			// Hard, which runs first, must block (0,2). Easy's last-option draws land on (2,0) in
			// column 0.
			int[] cell = blocked[1 - difficulty];
			assertEquals("difficulty " + difficulty, 1, BoardScreen.board[cell[0]][cell[1]]);
		}
	}

	@Test
	public void cpuOnEasyAndHardTakesAFreeCellWhenTheUserHasNoOpenLine() {
		for (int difficulty = 0; difficulty < 2; difficulty++) {
			BoardScreen screen = twoUserBoard();
			// Each of the user's lines through (0,0) or (0,2) holds a CPU piece, so the user has
			// no open line to block.
			int[][] cpu = {{0, 1}, {1, 0}, {1, 1}, {2, 2}};
			for (int[] rc : cpu) {
				place(screen, 1, rc[0], rc[1]);
			}
			place(screen, 0, 0, 0);
			place(screen, 0, 0, 2);
			// The copy lets the loop below check that exactly one empty cell was filled and
			// nothing else changed.
			int[][] before = copy(BoardScreen.board);
			cpuMoves(screen, difficulty);
			int changed = 0;
			for (int r = 0; r < 3; r++) {
				for (int c = 0; c < 3; c++) {
					if (before[r][c] != BoardScreen.board[r][c]) {
						assertEquals(-1, before[r][c]);
						changed++;
					}
				}
			}
			assertEquals(1, changed);
		}
	}

	@Test
	public void aFullBoardWithNoLineIsADrawAndHomeGoesToTheMenu() {
		play("u2");
		// The taps alternate between the users, and neither user's cells complete a line, so the
		// ninth tap fills the board with no winner.
		int[][] order = {{0, 0}, {0, 1}, {0, 2}, {1, 1}, {1, 0}, {1, 2}, {2, 1}, {2, 0}, {2, 2}};
		for (int[] rc : order) {
			tap(cell(rc[0], rc[1]));
		}
		advance(1);
		assertNotNull(label("MATCH DRAWN"));
		tap(named("home"));
		assertTrue(game.getScreen() instanceof MenuScreen);
	}

	/** A 3 by 3 board for two users, as Retry makes it, where nothing moves by itself. */
	private BoardScreen twoUserBoard() {
		// Loads the menu only once per test and reuses its stage and asset manager for every later
		// board.
		if (stage == null) {
			loadToMenu();
		}
		// gameMode 1 keeps the CPU from moving while place builds the position.
		Game.gameMode = 1;
		BoardScreen screen = new BoardScreen(stage, assets);
		game.setScreen(screen);
		advance(5);
		return screen;
	}

	private void place(BoardScreen screen, int player, int row, int column) {
		// Setting currentPlayer first lets one side place several pieces in a row.
		BoardScreen.currentPlayer = player;
		screen.placeCell(cell(row, column));
		advance(0.5f);
	}

	private void cpuMoves(BoardScreen screen, int difficulty) {
		// Switching to gameMode 0 with player 1 to move, then advanceTurn plus two seconds of
		// frames, lets the CPU, as player 1, make its move.
		Game.gameMode = 0;
		Game.difficulty = difficulty;
		BoardScreen.currentPlayer = 1;
		screen.advanceTurn(false);
		advance(2);
	}

	private int[][] copy(int[][] board) {
		int[][] copy = new int[board.length][];
		for (int i = 0; i < board.length; i++) {
			copy[i] = board[i].clone();
		}
		return copy;
	}
}
