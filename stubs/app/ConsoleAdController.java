/*
 * DesktopLauncher hands this to Game as its ad controller.
 */
package app;

import core.AdController;

/**
 * Stand-in for the phone's ad and store services, which a desktop does not have: it prints each
 * banner and interstitial call, and gives the store address from the system property store.url.
 */
public class ConsoleAdController implements AdController {

	@Override
	public void showBanner(boolean visible, boolean immediate) {
		System.out.println("ads: banner visible=" + visible + " immediate=" + immediate);
	}

	@Override
	public void showInterstitial() {
		System.out.println("ads: interstitial");
	}

	@Override
	public String getStoreUrl() {
		return System.getProperty("store.url", "http://localhost/store");
	}
}
