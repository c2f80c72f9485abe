/*
 * Checks the loading screen and the menu. It covers the progress bar and percentage while assets
 * load, the sound, rate and exit buttons, the back key's exit dialog, the setup dialog's choices
 * and defaults, and the banner calls. Each test starts on the loading screen of GameFixture's
 * fresh game until render or loadToMenu moves it on.
 */
package app.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.LinkedHashSet;
import java.util.Set;

import org.junit.Test;

import core.Game;

public class MenuScreenTest extends GameFixture {

	@Test
	public void loadingFillsTheBarWithThePercentageThenFadesToTheMenu() {
		LoadingScreen loading = (LoadingScreen) game.getScreen();
		// The fill image is the second child of the label's parent group.
		Image fill = (Image) loading.label.getParent().getChildren().get(1);
		Set<String> shown = new LinkedHashSet<String>();
		float lastFill = 0;
		// Renders frame by frame until the screen changes, collecting each percentage shown and
		// checking that the fill never shrinks.
		while (game.getScreen() == loading) {
			game.render();
			shown.add(loading.label.getText().toString().trim());
			assertTrue(fill.getWidth() >= lastFill);
			lastFill = fill.getWidth();
		}
		assertTrue(shown.size() > 2);
		assertTrue(shown.contains("100 %"));
		// The full bar is 48% of Game.width, which is 345.6 for the 720 default.
		assertEquals(Game.width * 0.48f, lastFill, 0.01f);
		assertTrue(game.getScreen() instanceof MenuScreen);
		// Every listed asset must be loaded as a Texture under Game.assetFolder by the time the
		// menu shows.
		for (String name : LoadingScreen.assetNames) {
			assertTrue(name, ((MenuScreen) game.getScreen()).assets.isLoaded(Game.assetFolder + name, Texture.class));
		}
	}

	@Test
	public void soundButtonFlipsTheSoundAndThePausePanelShowsIt() {
		loadToMenu();
		Actor sound = named("son");
		// The tap renames the button soff and greys it, along with the actor held by its Container
		// user object.
		tap(sound);
		assertTrue(Game.soundOff);
		assertEquals("soff", sound.getName());
		assertEquals(Color.GRAY, sound.getColor());
		assertEquals(Color.GRAY, ((Container) sound.getUserObject()).getActor().getColor());

		tap(named("Start"));
		tap(named("play"));
		advance(6);
		// Escape opens the board's pause panel, which shows the same off state.
		key(Input.Keys.ESCAPE);
		assertEquals(Color.GRAY, named("soff").getColor());

		tap(named("soff"));
		// Turning sound back on and choosing Yes returns to the menu, where the button is son and
		// white again.
		tap(named("Yes"));
		advance(1);
		assertFalse(Game.soundOff);
		assertEquals(Color.WHITE, named("son").getColor());
	}

	@Test
	public void rateButtonOpensTheStoreAddress() {
		loadToMenu();
		tap(named("Rate"));
		// The address checked here is the one the ads mock returns.
		verify(Gdx.net).openURI("http://localhost/store");
	}

	@Test
	public void exitButtonOpensTheDialogAndYesQuits() {
		// Gdx.app is replaced with a mock so that exit can be verified without stopping the run.
		Gdx.app = mock(Application.class);
		loadToMenu();
		tap(named("Exit"));
		assertNotNull(named("yes"));
		tap(named("yes"));
		verify(Gdx.app).exit();
	}

	@Test
	public void backKeyOpensTheExitDialogWhoseRateAndNotCloseIt() {
		Gdx.app = mock(Application.class);
		loadToMenu();
		key(Input.Keys.BACK);
		// Back and then Escape both reach the exit dialog, and the count below shows that only one
		// dialog is open.
		key(Input.Keys.ESCAPE);
		assertEquals(2, stage.getRoot().getChildren().size); // the menu and one dialog
		// The dialog's button is lowercase rate, unlike the menu's Rate; it opens the store and
		// closes the dialog.
		tap(named("rate"));
		verify(Gdx.net).openURI("http://localhost/store");
		assertNull(named("rate"));

		key(Input.Keys.ESCAPE);
		// not closes the dialog without quitting, and the menu's Rate still works afterwards.
		tap(named("not"));
		assertNull(named("not"));
		verify(Gdx.app, never()).exit();
		tap(named("Rate"));
		verify(Gdx.net, times(2)).openURI("http://localhost/store");
	}

	@Test
	public void playStartsTheBoardWithTheSetupChoices() {
		// b5 gives 25 cells, u2 two users and d1 Hard, and color2 replaces the default s0 piece so
		// that s2 and s5 show.
		play("b5", "u2", "d1", "color2");
		assertEquals(25, cellCount());
		assertNotNull(label("Hard"));
		assertTrue(label("USER 1 TURN") != null || label("USER 2 TURN") != null);
		assertTrue(showsTexture("s2.png"));
		assertTrue(showsTexture("s5.png"));
		assertFalse(showsTexture("s0.png"));
	}

	@Test
	public void crossClosesTheSetupAndEachOpenStartsFromTheDefaults() {
		loadToMenu();
		tap(named("Start"));
		tap(named("u2"));
		tap(named("b4"));
		// cross closes the dialog, and the choices made in it are not kept.
		tap(named("cross"));
		advance(1);
		assertNull(named("play"));

		tap(named("Start"));
		// Playing straight after reopening gives the defaults: a 3 by 3 board against the CPU.
		tap(named("play"));
		advance(6);
		assertEquals(9, cellCount());
		assertEquals(0, Game.gameMode);
		assertTrue(label("YOUR TURN") != null || label("CPU TURN") != null);
	}

	@Test
	public void menuAndBoardHideTheBanner() {
		loadToMenu();
		// The menu hides the banner at once; after the calls are cleared, the board must do the
		// same.
		verify(ads).showBanner(false, true);
		tap(named("Start"));
		clearInvocations(ads);
		tap(named("play"));
		advance(6);
		verify(ads).showBanner(false, true);
	}
}
