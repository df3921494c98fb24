/*
 * Chooses a platform factory class by its name and builds it through reflection. On Dalvik, an API
 * level below Android 2.2's selects the 1.6 factory, and any other level selects the 2.2 factory.
 * Other platforms get the basic factory. The class is referenced only by its name, so it must be
 * present at run time.
 */
package org.melrovan.lycia.internal.platform;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import org.melrovan.lycia.LyciaParser;
import org.melrovan.lycia.exceptions.LyciaInitializationException;
import org.melrovan.lycia.internal.platform.android.AndroidApiVersion;

public class PlatformFactoryProvider {

	private static final String ANDROID1_6PLATFORM_FACTORY_CLASS = "org.melrovan.lycia.internal.platform.android.Android1_6PlatformFactoryImpl";
	private static final String ANDROID2_2PLATFORM_FACTORY_CLASS = "org.melrovan.lycia.internal.platform.android.Android2_2PlatformFactoryImpl";
	private static final String BASIC_PLATFORM_FACTORY_CLASS = "org.melrovan.lycia.internal.platform.base.BasicPlatformFactoryImpl";

	private PlatformFactoryProvider() {}

	public static final <B> PlatformFactory<B> newInstance(final LyciaParser<B> lyciaParser) {
		try {
			final Class<? extends PlatformFactory<B>> factoryClass;
			if (PlatformSupportUtils.isDalvikDependingPlatform()) {
				// The level comes from getAndroidApiVersion, which reads the device's level and
				// caches it.
				if (PlatformSupportUtils.getAndroidApiVersion().getApiLevel() < AndroidApiVersion.Android2_2.getApiLevel()) {
					factoryClass = ((Class<? extends PlatformFactory<B>>) Class.forName(ANDROID1_6PLATFORM_FACTORY_CLASS));
				} else {
					factoryClass = ((Class<? extends PlatformFactory<B>>) Class.forName(ANDROID2_2PLATFORM_FACTORY_CLASS));
				}
			} else {
				factoryClass = ((Class<? extends PlatformFactory<B>>) Class.forName(BASIC_PLATFORM_FACTORY_CLASS));
			}

			// Only a public constructor taking exactly a LyciaParser is found. If there is none,
			// NoSuchMethodException is raised.
			final Constructor<? extends PlatformFactory<B>> constructor = factoryClass
					.getConstructor(new Class<?>[] {LyciaParser.class});
			// An exception thrown inside that constructor arrives wrapped in
			// InvocationTargetException.
			return constructor.newInstance(new Object[] {lyciaParser});
		} catch (final ClassNotFoundException e) {
			// Each reflective failure below is passed to a new LyciaInitializationException, so
			// callers see that single type for these cases.
			throw new LyciaInitializationException(e);
		} catch (final SecurityException e) {
			throw new LyciaInitializationException(e);
		} catch (final NoSuchMethodException e) {
			throw new LyciaInitializationException(e);
		} catch (final IllegalArgumentException e) {
			throw new LyciaInitializationException(e);
		} catch (final InstantiationException e) {
			throw new LyciaInitializationException(e);
		} catch (final IllegalAccessException e) {
			throw new LyciaInitializationException(e);
		} catch (final InvocationTargetException e) {
			throw new LyciaInitializationException(e);
		}
	}
}
