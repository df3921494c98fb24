package org.melrovan.lycia.internal.platform.android;

/**
 * Android releases by API level; IllegalPlatform stands for a platform that is no Android.
 */
public enum AndroidApiVersion {
	IllegalPlatform(-1),
	Android1_0(1),
	Android1_1(2),
	Android1_5(3),
	Android1_6(4),
	Android2_0(5),
	Android2_0_1(6),
	Android2_1(7),
	Android2_2(8),
	Android2_3(9),
	Android2_3_3(10),
	Android3_0(11),
	Android3_1(12),
	Android3_2(13),
	Android4_0(14),
	Android4_0_3(15);

	private final int apiLevel;

	private AndroidApiVersion(final int apiLevel) {
		this.apiLevel = apiLevel;
	}

	public int getApiLevel() {
		return this.apiLevel;
	}

	/**
	 * Returns the release of the given level; a level above the newest listed gives the newest
	 * listed, one below the first gives IllegalPlatform.
	 */
	public static AndroidApiVersion getByApiLevel(final int apiLevel) {
		// Relies on declaration order: the last constant must hold the highest level.
		final AndroidApiVersion[] versions = values();
		if (apiLevel > versions[versions.length - 1].apiLevel) {
			return versions[versions.length - 1];
		}
		for (final AndroidApiVersion version : versions) {
			if (version.apiLevel == apiLevel) {
				return version;
			}
		}
		// Reached for levels below 1, except -1, which matches IllegalPlatform itself. For
		// example, 20 gives Android4_0_3 and 0 gives IllegalPlatform.
		return IllegalPlatform;
	}
}
