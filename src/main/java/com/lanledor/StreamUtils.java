/*
 * Static helper that reads a whole stream into a String.
 */
package com.lanledor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class StreamUtils {

	private StreamUtils() {}

	/** Reads the whole stream as UTF-8 text and closes it. */
	public static String convertToString(InputStream inputStream) throws IOException {
		StringBuilder sb = new StringBuilder();
		BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
		try {
			char[] buffer = new char[4096];
			int n;
			// read blocks until some text comes and returns -1 at the end, so the loop stops only
			// at the end of the stream.
			while ((n = reader.read(buffer)) > 0) {
				sb.append(buffer, 0, n);
			}
		} finally {
			// Closing the reader closes the wrapped stream too, even when reading throws.
			reader.close();
		}
		return sb.toString();
	}
}
