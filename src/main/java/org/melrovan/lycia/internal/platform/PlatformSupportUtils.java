/*
 * Detects runtime features and caches each answer in a static field, where null means the check
 * has not run yet. Dalvik is recognised by the class loader's class name, and Log4j and ASM by
 * whether a known class of theirs loads. The Android API level is read from Build.VERSION.SDK_INT
 * through reflection. The fields are not synchronized, so concurrent first calls may each run the
 * check.
 */
package org.melrovan.lycia.internal.platform;

import java.lang.reflect.Field;

import org.melrovan.lycia.internal.platform.android.AndroidApiVersion;

public class PlatformSupportUtils {

	private static AndroidApiVersion androidApiVersion = null;
	private static Boolean dalvik = null;
	private static Boolean log4j = null;
	private static Boolean bytecodeGeneration = null;

	private PlatformSupportUtils() {}

	public static final boolean isDalvikDependingPlatform() {
		if (dalvik != null) {
			return dalvik.booleanValue();
		}

		final ClassLoader cl = PlatformSupportUtils.class.getClassLoader();
		final String canonicalName = cl.getClass().getCanonicalName();
		// On Android the loader is usually dalvik.system.PathClassLoader, whose name contains
		// "dalvik".
		dalvik = canonicalName.contains("dalvik");
		return dalvik.booleanValue();
	}

	public static final boolean isLog4jAvailable() {
		if (log4j != null) {
			return log4j.booleanValue();
		}

		try {
			Class.forName("org.apache.log4j.Logger");
			log4j = Boolean.TRUE;
		} catch (final ClassNotFoundException e) {
			log4j = Boolean.FALSE;
		}

		return log4j.booleanValue();
	}

	public static final boolean isBytecodeGenerationAvailable() {
		if (bytecodeGeneration != null) {
			return bytecodeGeneration.booleanValue();
		}

		try {
			Class.forName("org.objectweb.asm.ClassReader");
			bytecodeGeneration = Boolean.TRUE;
		} catch (final ClassNotFoundException e) {
			bytecodeGeneration = Boolean.FALSE;
		}

		return bytecodeGeneration.booleanValue();
	}

	public static final AndroidApiVersion getAndroidApiVersion() {
		if (!isDalvikDependingPlatform()) {
			// Off Dalvik this answer is returned without being cached.
			return AndroidApiVersion.IllegalPlatform;
		}
		if (androidApiVersion != null) {
			return androidApiVersion;
		}

		try {
			final Class<?> clazz = Class.forName("android.os.Build$VERSION");
			// SDK_INT is static, so getInt ignores the instance passed to it.
			final Object version = clazz.newInstance();
			final Field sdkVersion = clazz.getField("SDK_INT");
			sdkVersion.setAccessible(true);

			final int level = sdkVersion.getInt(version);
			androidApiVersion = AndroidApiVersion.getByApiLevel(level);
			return androidApiVersion;
		} catch (final ClassNotFoundException e) {
			return AndroidApiVersion.IllegalPlatform;
		} catch (final InstantiationException e) {
			return AndroidApiVersion.IllegalPlatform;
		} catch (final IllegalAccessException e) {
			return AndroidApiVersion.IllegalPlatform;
		} catch (final SecurityException e) {
			return AndroidApiVersion.IllegalPlatform;
		} catch (final NoSuchFieldException e) {
			return AndroidApiVersion.IllegalPlatform;
		}
	}
}
