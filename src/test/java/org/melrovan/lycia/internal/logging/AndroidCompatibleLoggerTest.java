/*
 * Runs the Android logger choice of LyciaLoggerWrapper under Robolectric and reads back, through
 * ShadowLog, what reached android.util.Log: level, message, throwable and tag. The Android type is
 * chosen through a static setter before each test and cleared after it, so later tests do not run
 * with it.
 */
package org.melrovan.lycia.internal.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.melrovan.lycia.internal.logging.LyciaLoggerWrapper.LyciaLoggerType;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLog.LogItem;

import android.util.Log;

// the category runs it in surefire's Robolectric execution
@Category(RobolectricTestRunner.class)
@RunWith(RobolectricTestRunner.class)
public class AndroidCompatibleLoggerTest {

	// the last 23 characters of this class's canonical name
	private static final String TAG = "oidCompatibleLoggerTest";

	private LyciaLoggerWrapper logger;

	@Before
	public void selectAndroidLogger() {
		LyciaLoggerWrapper.setLyciaLoggerType(LyciaLoggerType.Android);
		this.logger = LyciaLoggerWrapper.getLogger(AndroidCompatibleLoggerTest.class);
	}

	@After
	public void resetLoggerType() {
		LyciaLoggerWrapper.setLyciaLoggerType(null);
	}

	@Test
	public void logsEachLevelUnderTheShortenedTag() {
		final Exception failure = new Exception("cause");
		this.logger.debug("d");
		this.logger.info("i");
		this.logger.warn("w");
		this.logger.error("e", failure);
		this.logger.fatal("f");

		final List<LogItem> logs = ShadowLog.getLogsForTag(TAG);
		// fatal has no level of its own here: the expected types show it logged at ERROR, like
		// error.
		final int[] types = {Log.DEBUG, Log.INFO, Log.WARN, Log.ERROR, Log.ERROR};
		final String[] messages = {"d", "i", "w", "e", "f"};
		// Exactly five entries appear under the tag, one per call, in call order.
		assertEquals(types.length, logs.size());
		for (int i = 0; i < types.length; i++) {
			assertEquals(types[i], logs.get(i).type);
			assertEquals(messages[i], logs.get(i).msg);
		}
		// Only the error call passed a throwable, and it must arrive as the same object at index
		// 3.
		assertSame(failure, logs.get(3).throwable);
	}

	@Test
	public void debugIsEnabledWhenLoggableForTheShortenedTag() {
		// The shadow log reports debug as not loggable for this tag until setLoggable lowers the
		// tag's level to DEBUG.
		assertFalse(this.logger.isDebugEnabled());
		ShadowLog.setLoggable(TAG, Log.DEBUG);
		assertTrue(this.logger.isDebugEnabled());
	}
}
