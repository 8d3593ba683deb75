package com.zenlenix.blurbokehbackground;

public final class BuildConfig {
	@SuppressWarnings("unused")
	public static final boolean DEBUG = false;
}
