/*
 * Builds one lazily created HTTP client that every caller gets back. The synchronized getter makes
 * it on first use, with plain http on port 80 and https on port 443, backed by a thread-safe
 * pooled connection manager so requests running at once can use it.
 */
package com.ralvarex.sexeducation.utils;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

//One http client for the whole app, shared by the AsyncTasks that run at the same time
public class CustomHttpClient extends DefaultHttpClient {

	/**
	 * Null until the first getCustomHttpClient call; the getter's lock stops two threads from each
	 * building one.
	 */
	private static CustomHttpClient customHttpClient;

	private CustomHttpClient(ClientConnectionManager manager, HttpParams params) {
		super(manager, params);
	}

	public static synchronized CustomHttpClient getCustomHttpClient() {
		if (customHttpClient == null) {
			HttpParams params = new BasicHttpParams();
			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
			customHttpClient = new CustomHttpClient(new ThreadSafeClientConnManager(params, registry), params);
		}
		return customHttpClient;
	}
}
