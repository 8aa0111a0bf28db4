package com.game.qz.tcdzz0;

public final class BuildConfig {
	public static final boolean DEBUG = false;
}
