/*
 * Builds and sends one HTTP request with Apache HttpClient: a GET with a URL-encoded query, a form
 * POST, or a multipart POST when a file is set. Parameters and an optional file are collected
 * first. Then SendRequest, or SendRequestAsync on a new thread, calls getJSONData. Every
 * registered HttpEventListener gets the body stream, or has its error callback called when no
 * stream came back. With the async form, listeners run on that new thread, not the caller's.
 */
package com.syvarex.paritus.helpers;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.URI;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpRequest {

	/**
	 * Defaults to true, so a request made with the timeout-only constructor is a POST unless
	 * changed.
	 */
	public Boolean isPost = true;
	public String requestUrl;

	protected DefaultHttpClient httpClient;
	Boolean reqSent = false;
	File file = null;
	String fileParamName = null;

	/**
	 * Pairs are kept in insertion order and duplicates are allowed; the 2 is only the starting
	 * capacity.
	 */
	List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

	ArrayList<HttpEventListener> httpEventListeners = new ArrayList<HttpEventListener>();

	/**
	 * requestUrl starts as an empty string, so a URL must be set before sending.
	 */
	public HttpRequest(int timeoutMiliseconds) {
		HttpParams httpParams = new BasicHttpParams();
		// Connect and socket timeouts are timeoutMiliseconds each.
		HttpConnectionParams.setConnectionTimeout(httpParams,
				timeoutMiliseconds);
		// Both timeouts use the same value; for example, 30000 gives 30 s to connect and up to 30
		// s of silence while reading.
		HttpConnectionParams.setSoTimeout(httpParams, timeoutMiliseconds);
		httpClient = new DefaultHttpClient(httpParams);
		requestUrl = "";
	}

	public HttpRequest(String srequestUrl, Boolean visPost, int timeoutMiliseconds) {
		this(timeoutMiliseconds);
		requestUrl = srequestUrl;
		isPost = visPost;
	}

	/**
	 * Appends the pair; adding the same key twice sends it twice.
	 */
	public void AddParam(String key, String value) {
		nameValuePairs.add(new BasicNameValuePair(key, value));
	}

	/**
	 * Once a file is set, a POST goes out as multipart; a GET ignores the file.
	 */
	public void SetFile(String fileParamName, File file) {
		this.fileParamName = fileParamName;
		this.file = file;
	}
	
	/**
	 * value is first turned into JSON text using objectClass, then added as an ordinary string
	 * parameter under key.
	 */
	public <T> void AddParam(String key, T value, Type objectClass) {
		JSONConverter<T> converter = new JSONConverter<T>(objectClass);
		String val = converter.ToJson(value);

		nameValuePairs.add(new BasicNameValuePair(key, val));
	}

	/**
	 * Removes every pair named key, not just the first, through the iterator so that removing
	 * during the loop does not throw.
	 */
	public void RemoveParam(String key) {
		Iterator<NameValuePair> iterator = nameValuePairs.iterator();
		while (iterator.hasNext()) {
			if (iterator.next().getName().equals(key))
				iterator.remove();
		}
	}

	/**
	 * Clears only the parameters; a file set with SetFile stays.
	 */
	public void CleanParams() {
		nameValuePairs.clear();
	}

	public void addReqFinishListener(HttpEventListener listener) {
		httpEventListeners.add(listener);
	}

	public void removeReqFinishListener(HttpEventListener listener) {
		httpEventListeners.remove(listener);
	}
	
	/**
	 * Overwrites the stored URL and method, so later sends reuse them.
	 */
	public void SendRequestAsync(String reqUrl, Boolean isPost) {
		this.requestUrl = reqUrl;
		this.isPost = isPost;
		SendRequestAsync();
	}

	/**
	 * Each call starts a new thread. That thread reads requestUrl, isPost, the parameters and the
	 * file when it runs, not when it is started.
	 */
	public void SendRequestAsync() {
		Thread thread = new RequestThread();
		thread.start();
		reqSent = true;
	}

	/**
	 * Blocks the calling thread. Every listener is handed the same stream object, so whichever
	 * reads it first consumes it.
	 */
	public void SendRequest() {
		InputStream cont = getJSONData(requestUrl);
		if (cont != null)
			for (HttpEventListener item : httpEventListeners) {
				item.OnHttpRequestFinished(cont);
			}
		else
			for (HttpEventListener item : httpEventListeners) {
				item.OnHttpRequestError();
			}
	}

	private class RequestThread extends Thread {
		@Override
		public void run() {
			SendRequest();
		}
	}

	/**
	 * Returns the response body stream, or null when anything throws: a bad URI, a network
	 * failure, a timeout or a missing entity. The HTTP status code is not checked, so any response
	 * with a body counts as data.
	 */
	public InputStream getJSONData(String url) {
		InputStream data = null;

		try {
			if (!isPost) {
				String paramString = URLEncodedUtils.format(nameValuePairs,
						"UTF-8");
				// "?" is always appended, even with no parameters. For example, the pair q="a b"
				// makes url + "?q=a+b", since the format uses form encoding.
				url += "?" + paramString;
				URI uri = new URI(url);
				HttpGet method = new HttpGet(uri);
				HttpResponse response = httpClient.execute(method);
				data = response.getEntity().getContent();
			} else {
				HttpPost httppost = new HttpPost(url);
				// In multipart mode, each parameter becomes a UTF-8 text part, followed by the
				// file under fileParamName.
				if(file != null) {
					MultipartEntity reqEntity = new MultipartEntity();
					
					for(NameValuePair pair : nameValuePairs){
						reqEntity.addPart(pair.getName(), new StringBody(pair.getValue(), Charset.forName("UTF-8")));
					}
					reqEntity.addPart(fileParamName, new FileBody(file));
					 httppost.setEntity(reqEntity);
				} else {
					// Without a file, the parameters are sent as a UTF-8 form-encoded body.
					httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,
							"UTF-8"));
				}
				HttpResponse response = httpClient.execute(httppost);
				data = response.getEntity().getContent();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}


}
