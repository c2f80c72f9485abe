/*
 * Tests mock it, and the desktop launcher passes ConsoleAdController.
 */
package core;

/**
 * The phone's ad and store services, as the screens call them through Game.instance.ads.
 */
public interface AdController {

	void showBanner(boolean visible, boolean immediate);

	void showInterstitial();

	String getStoreUrl();
}
