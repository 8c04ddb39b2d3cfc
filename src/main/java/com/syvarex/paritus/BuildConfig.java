package com.syvarex.paritus;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
