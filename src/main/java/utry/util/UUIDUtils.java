/*
 * Returns a random UUID as 32 hex characters, with its hyphens removed.
 */
package utry.util;

import java.util.UUID;

public class UUIDUtils {

	/**
	 * 32位UUID，不含"-"
	 */
	public static String getUUID() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
