package org.melrovan.lycia.internal;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Values by key, each kept for the time given when it was put. Safe for several threads.
 */
public class Cache<T> {

	private final Map<String, Entry<T>> entries = new ConcurrentHashMap<String, Entry<T>>();

	/**
	 * Returns the value, or null when it is absent or has expired.
	 */
	public T get(final String key) {
		final Entry<T> entry = this.entries.get(key);
		if (entry == null) {
			return null;
		}
		// An entry still counts in its expiry millisecond; the first read after that drops it.
		if (entry.expiresAt < System.currentTimeMillis()) {
			this.entries.remove(key);
			return null;
		}
		return entry.value;
	}

	/**
	 * Keeps the value for expirationTime milliseconds.
	 */
	public void put(final String key, final T value, final long expirationTime) {
		// A put under an existing key replaces value and expiry; a negative time makes the entry
		// read as expired.
		this.entries.put(key, new Entry<T>(value, System.currentTimeMillis() + expirationTime));
	}

	public void clear() {
		this.entries.clear();
	}

	private static final class Entry<T> {
		private final T value;
		private final long expiresAt;

		private Entry(final T value, final long expiresAt) {
			this.value = value;
			this.expiresAt = expiresAt;
		}
	}
}
