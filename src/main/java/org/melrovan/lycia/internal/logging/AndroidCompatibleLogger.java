/*
 * Forwards each logging call to android.util.Log under the base class's tag, cut to its last 23
 * characters. debug, info and warn use Log.d, Log.i and Log.w, while error and fatal both use
 * Log.e. Each message becomes text through toString.
 */
package org.melrovan.lycia.internal.logging;

import android.util.Log;

public class AndroidCompatibleLogger extends LyciaLoggerWrapper {

    /**
     * The constructor is package-private, so instances come from LyciaLoggerWrapper.getLogger.
     */
    AndroidCompatibleLogger(String tag) {
        super(tag);
    }

    @Override
    public void debug(Object message) {
        Log.d(this.getTag(), this.wrapObject(message));
    }

    @Override
    public void debug(Object message, Throwable t) {
        Log.d(this.getTag(), this.wrapObject(message), t);
    }

    @Override
    public void error(Object message) {
        Log.e(this.getTag(), this.wrapObject(message));
    }

    @Override
    public void error(Object message, Throwable t) {
        Log.e(this.getTag(), this.wrapObject(message), t);
    }

    @Override
    public void fatal(Object message) {
        Log.e(this.getTag(), this.wrapObject(message));
    }

    @Override
    public void fatal(Object message, Throwable t) {
        Log.e(this.getTag(), this.wrapObject(message), t);
    }

    @Override
    public void info(Object message) {
        Log.i(this.getTag(), this.wrapObject(message));
    }

    @Override
    public void info(Object message, Throwable t) {
        Log.i(this.getTag(), this.wrapObject(message), t);
    }

    @Override
    public void warn(Object message) {
        Log.w(this.getTag(), this.wrapObject(message));
    }

    @Override
    public void warn(Object message, Throwable t) {
        Log.w(this.getTag(), this.wrapObject(message), t);
    }

    @Override
    public boolean isDebugEnabled() {
        // Checks the trimmed tag, so the answer matches the tag that debug writes under.
        return Log.isLoggable(this.getTag(), Log.DEBUG);
    }

    // Android log tags are limited to 23 characters, keep the most specific end
    @Override
	protected String getTag() {
        String tag = super.getTag();
		// A 30-character tag gives substring(7), which keeps characters 7 through 29. A tag of 23
		// characters or fewer is returned unchanged.
		if (tag.length() > 23)
            return tag.substring(tag.length() - 23);
        else
            return tag;
    }

	private String wrapObject(Object message) {
        // A null message throws NullPointerException here, before anything reaches Log.
        return message.toString();
    }
}
