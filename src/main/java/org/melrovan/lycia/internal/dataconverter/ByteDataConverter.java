/*
 * Base64-decodes a byte array or a String, whatever the requested type is; a value of any other
 * class fails the String cast.
 */
package org.melrovan.lycia.internal.dataconverter;

import org.melrovan.lycia.DataConverter;
import org.melrovan.lycia.internal.bundled.Base64EnDecoder;

public class ByteDataConverter implements DataConverter {

	public final static DataConverter BASE_BYTE_DATA_CONVERTER = new ByteDataConverter();

	private ByteDataConverter() {}

	@Override
	public Object convert(final Object value, final Class<?> type) throws Exception {
		if (value.getClass().equals(byte[].class)) {
			return Base64EnDecoder.decode((byte[]) value);
		}
		return Base64EnDecoder.decode((String) value);
	}

}
