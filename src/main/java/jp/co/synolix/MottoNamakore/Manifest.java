package jp.co.synolix.MottoNamakore;

public final class Manifest {
	public static final class permission {
		/**
		 * Folded at compile time into one constant ending in ".permission.C2D_MESSAGE".
		 */
		public static final String C2D_MESSAGE = "jp.co.synolix." + "MottoNamakore" + ".permission.C2D_MESSAGE";
	}
}
