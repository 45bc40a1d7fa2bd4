package com.lanbevo.httpclient.net;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanbevo.httpclient.R;
import com.lanbevo.httpclient.RequestHttpException;
import com.lanbevo.httpclient.listener.OnLoadingDialogListener;
import com.lanbevo.httpclient.utils.Toaster;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a call to the hospital API server (POST &lt;api_url&gt;&lt;api&gt;, form-encoded
 * params), runs it on a background thread and hands the parsed answer to the activity, which is
 * its OnLoadingDialogListener.
 */
public class RequestBuilder {

	/**
	 * Turns the server's JSON answer into the value the activity receives.
	 */
	public interface RequestParse {
		Object parse(JSONObject json);
	}

	/** The content type of an API call's form-encoded params. */
	public static final String FORM = "application/x-www-form-urlencoded";

	/**
	 * Posts the outcome back to the main thread, where the listener and the failure handler touch
	 * views.
	 */
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	final Activity activity;
	private String api;
	/**
	 * Keeps insertion order, so the body lists params as they were added; a repeated key keeps its
	 * first place and takes the last value.
	 */
	private final Map<String, String> params = new LinkedHashMap<String, String>();
	private RequestHttpException httpException;
	RequestParse parse;

	public RequestBuilder(Activity activity) {
		this.activity = activity;
	}

	public RequestBuilder api(String api) {
		this.api = api;
		return this;
	}

	public RequestBuilder param(String key, String value) {
		params.put(key, value);
		return this;
	}

	/**
	 * The default set-up: a failure toasts a network error, unless setHttpException replaces it.
	 */
	public RequestBuilder configure() {
		// Without configure() httpException stays null, and a failure only reaches onLoadStop.
		httpException = new RequestHttpException() {
			@Override
			public void handle(Activity activity) {
				new Toaster().show(activity, R.string.network_error);
			}
		};
		return this;
	}

	/**
	 * Call after configure(), which would otherwise replace this handler.
	 */
	public RequestBuilder setHttpException(RequestHttpException httpException) {
		this.httpException = httpException;
		return this;
	}

	public RequestBuilder setParse(RequestParse parse) {
		this.parse = parse;
		return this;
	}

	public void request() {
		// The activity must implement OnLoadingDialogListener, or this cast throws before the
		// request starts.
		final OnLoadingDialogListener listener = (OnLoadingDialogListener) activity;
		listener.onLoadStart();
		new Thread() {
			@Override
			public void run() {
				Object result = null;
				boolean success = false;
				try {
					JSONObject json = post(activity, api, FORM, formBody());
					// With no parser the listener gets the raw JSONObject; an exception from the
					// parser counts as a failure.
					result = parse == null ? json : parse.parse(json);
					success = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
				final Object answer = result;
				final boolean ok = success;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (ok) {
							listener.onLoadResult(answer);
						} else if (httpException != null) {
							httpException.handle(activity);
						}
						// Sent after the result or the failure handler: 1 on success, 0 on
						// failure.
						listener.onLoadStop(Message.obtain(mainHandler, ok ? 1 : 0));
					}
				});
			}
		}.start();
	}

	private byte[] formBody() throws IOException {
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> param : params.entrySet()) {
			// Example: params {a=1, b=x y} give "a=1&b=x+y"; a null value is sent as "a=".
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
		}
		return body.toString().getBytes("UTF-8");
	}

	/**
	 * The one HTTP call of the app: posts the body to &lt;api_url&gt;&lt;api&gt;. Only HTTP 200
	 * with a JSON object answers; any other status, an I/O error or a body that is not JSON throws.
	 */
	public static JSONObject post(Context context, String api, String contentType, byte[] body)
			throws IOException, JSONException {
		// api is appended to the api_url string as is.
		URL url = new URL(context.getString(R.string.api_url) + api);
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		try {
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			// 10 s to connect and 30 s per read, in milliseconds.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(30000);
			connection.setRequestProperty("Content-Type", contentType);
			OutputStream out = connection.getOutputStream();
			out.write(body);
			out.close();
			// Any status but 200 becomes an IOException, which request() treats as a failure.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode() + " for " + api);
			}
			return new JSONObject(new String(readAll(connection.getInputStream()), "UTF-8"));
		} finally {
			// Runs on every path, including the ones that throw.
			connection.disconnect();
		}
	}

	public static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// Reads to the end of the stream, then closes it, so callers must not use the stream
		// afterwards.
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
