/*
 * Holds a permission name as a compile-time string constant, so code can refer to it.
 */
package jp.co.synolix.MottoNamakore;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "jp.co.synolix.MottoNamakore.permission.C2D_MESSAGE";
	}
}
