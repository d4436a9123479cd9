/*
 * Sends the SDK's HTTP requests and reads each answer into a WebServiceResponse holding the status
 * and the whole body as UTF-8 text. postAPIResponse writes the body and always disconnects
 * afterwards. readResponse is shared with Functions, which disconnects on its own.
 */
package com.jalsafen.perksdk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The SDK's HTTP calls.
 */
public class WebService {

	/**
	 * POSTs a form-encoded body. The answer's body is returned also for an error status.
	 */
	public static WebServiceResponse postAPIResponse(String url, String body) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			return readResponse(connection);
		} finally {
			connection.disconnect();
		}
	}

	static WebServiceResponse readResponse(HttpURLConnection connection) throws IOException {
		WebServiceResponse response = new WebServiceResponse();
		response.responseStatusCode = connection.getResponseCode();
		// Statuses of 400 and up carry their body on the error stream, and getInputStream would
		// throw for them. When that stream is null the body stays empty, so responseString is ""
		// rather than null.
		InputStream in = response.responseStatusCode < 400 ? connection.getInputStream() : connection.getErrorStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		if (in != null) {
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1; ) {
				bytes.write(buffer, 0, n);
			}
			in.close();
		}
		response.responseString = bytes.toString("UTF-8");
		return response;
	}
}
