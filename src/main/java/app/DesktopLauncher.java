/*
 * Opens the game in a 360 by 640 desktop window titled Lines, with every ad call going to
 * ConsoleAdController.
 */
package app;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import core.Game;

public class DesktopLauncher {

	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Lines");
		config.setWindowedMode(360, 640);
		new Lwjgl3Application(new Game(new ConsoleAdController()), config);
	}
}
