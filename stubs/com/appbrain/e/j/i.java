// Stand-in for the AppBrain SDK's notification bar data: colour theme (0 dark, 1 light), text,
// and whether the bar itself can be tapped.
package com.appbrain.e.j;

public final class i {
	private final int theme;
	private final String text;
	private final boolean clickable;

	public i(int theme, String text, boolean clickable) {
		this.theme = theme;
		this.text = text;
		this.clickable = clickable;
	}

	public int t() {
		return theme;
	}

	public String j() {
		return text;
	}

	public boolean o() {
		return clickable;
	}
}
