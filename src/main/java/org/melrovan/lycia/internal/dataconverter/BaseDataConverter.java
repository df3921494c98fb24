/*
 * Turns a raw value, normally a String, into the requested type by testing the type against a
 * fixed series of supported classes and then parsing or splitting it; any type not in the series
 * gives null.
 */
package org.melrovan.lycia.internal.dataconverter;

import org.melrovan.lycia.DataConverter;

public class BaseDataConverter implements DataConverter {

	/**
	 * Shared instance; the private constructor makes this the only one.
	 */
	public final static DataConverter BASE_DATA_CONVERTER = new BaseDataConverter();

	private BaseDataConverter() {}

	@Override
	public Object convert(final Object value, final Class<?> type) throws Exception {
		if (type.equals(String.class)) {
			return value;
		}

		if (type.equals(byte[].class)) {
			if (value.getClass().equals(byte[].class)) {
				return value;
			}
			// getBytes uses the platform default charset, so the result can differ between JVMs.
			return ((String) value).getBytes();
		}

		if (type.equals(String[].class)) {
			// No trimming is done, and split drops trailing empty strings, so "a, b," gives ["a",
			// " b"].
			return ((String) value).split(",");
		}

		if (type.equals(short.class) || type.equals(Short.class)) {
			return Short.parseShort((String) value);
		}

		if (type.equals(int.class) || type.equals(Integer.class)) {
			return Integer.parseInt((String) value);
		}

		if (type.equals(long.class) || type.equals(Long.class)) {
			return Long.parseLong((String) value);
		}

		if (type.equals(float.class) || type.equals(Float.class)) {
			return Float.parseFloat((String) value);
		}

		if (type.equals(double.class) || type.equals(Double.class)) {
			return Double.parseDouble((String) value);
		}

		if (type.equals(char[].class)) {
			return ((String) value).toCharArray();
		}
		return null;
	}

}
