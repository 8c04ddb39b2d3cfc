package com.syvarex.paritus.helpers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DocumentHelper {

	/**
	 * Reads the stream to its end as UTF-8 and closes it.
	 */
	public static String InputStreamToString(InputStream stream) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		try {
			int read;
			while ((read = stream.read(buffer)) != -1) {
				bytes.write(buffer, 0, read);
			}
		} finally {
			stream.close();
		}
		return bytes.toString("UTF-8");
	}
}
