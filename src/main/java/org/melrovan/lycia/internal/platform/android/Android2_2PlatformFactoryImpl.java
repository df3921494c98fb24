package org.melrovan.lycia.internal.platform.android;

import javax.xml.parsers.DocumentBuilderFactory;

import org.melrovan.lycia.LyciaParser;
import org.melrovan.lycia.internal.logging.LyciaLoggerWrapper;
import org.melrovan.lycia.internal.platform.PlatformSchemaFactory;
import org.melrovan.lycia.internal.platform.base.BasicPlatformFactoryImpl;

/**
 * The platform parts for Android from API level 8: as the basic ones, but Android has no W3C XML
 * Schema factory, so schema validation is only warned about.
 */
public class Android2_2PlatformFactoryImpl<B> extends BasicPlatformFactoryImpl<B> {

	private static final LyciaLoggerWrapper LOGGER = LyciaLoggerWrapper.getLogger(Android2_2PlatformFactoryImpl.class);

	public Android2_2PlatformFactoryImpl(final LyciaParser<B> lyciaParser) {
		super(lyciaParser);
	}

	@Override
	public PlatformSchemaFactory<B> newPlatformSchemaFactory() {
		return new PlatformSchemaFactory<B>() {
			@Override
			public void build(final DocumentBuilderFactory factory, final LyciaParser<B> xmlParser) {
				// Only warns. setSchema is never called here, so documents are parsed without
				// schema validation whether or not it was requested.
				if (xmlParser.isValidatingSchema()) {
					LOGGER.warn("Warning: Schema validation isn't supported on Android");
				}
			}
		};
	}
}
