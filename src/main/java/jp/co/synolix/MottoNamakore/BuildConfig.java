package jp.co.synolix.MottoNamakore;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
