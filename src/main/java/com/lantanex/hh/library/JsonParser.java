/*
 * Issues a blocking HTTP GET and decodes the whole body as UTF-8, putting a newline after each
 * line. The stream and the result are held in fields between the two steps, and the method blocks
 * until the full body has been read.
 */
package com.lantanex.hh.library;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Fetches a URL and returns the whole body as a String, null when nothing came back.
 */
public class JsonParser {

	InputStream is = null;
	String json = null;

	public String getJSONFromUrl(String url) {

		// Making HTTP request
		try {
			// A new client is created for each call, so nothing is pooled across calls.
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(url);

			HttpResponse httpResponse = httpClient.execute(httpGet);
			HttpEntity httpEntity = httpResponse.getEntity();
			is = httpEntity.getContent();

		} catch (IOException e) {
			e.printStackTrace();
		}

		// When the request failed, is is null and json stays null.
		try {
			// The body is decoded as UTF-8 whatever charset the response declares.
			BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"), 8);
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				// A newline follows every line, the last one included, so a one-line body "x" is
				// returned as "x\n".
				sb.append(line + "\n");
			}
			is.close();
			json = sb.toString();
		} catch (Exception e) {
			// The broad catch also takes the NullPointerException from a null stream, so the
			// method returns instead of throwing.
			Log.e("Buffer Error", "Error converting result " + e.toString());
		}

		return json;
	}
}
