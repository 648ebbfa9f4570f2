/*
 * Stand-in for the Facebook SDK's Facebook class: the sign-in service and the Graph server can't
 * be had here. Sign-in grants a session at once, and the feed is kept in this process.
 */
package com.facebook.android;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.os.NetworkOnMainThreadException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Facebook {

	public static final int FORCE_DIALOG_AUTH = -1;

	/** How long a granted session lasts, in milliseconds. */
	private static final long SESSION_LENGTH = 60 * 60 * 1000;

	/** The messages posted to the feed. */
	private static final List<String> FEED = new ArrayList<String>();

	private final String mAppId;
	private String mAccessToken;
	private long mAccessExpires;

	public Facebook(String appId) {
		mAppId = appId;
	}

	public String getAccessToken() {
		return mAccessToken;
	}

	public void setAccessToken(String token) {
		mAccessToken = token;
	}

	public long getAccessExpires() {
		return mAccessExpires;
	}

	public void setAccessExpires(long time) {
		mAccessExpires = time;
	}

	/** A token, and an expiry not yet passed; 0 means it never expires. */
	public boolean isSessionValid() {
		return mAccessToken != null
				&& (mAccessExpires == 0 || System.currentTimeMillis() < mAccessExpires);
	}

	/**
	 * In this stub permissions and activityCode are ignored, and expires_in holds an absolute time
	 * in milliseconds, where the SDK reports seconds left.
	 */
	public void authorize(Activity activity, String[] permissions,
			int activityCode, DialogListener listener) {
		mAccessToken = mAppId + "-" + System.nanoTime();
		mAccessExpires = System.currentTimeMillis() + SESSION_LENGTH;
		Bundle values = new Bundle();
		values.putString("access_token", mAccessToken);
		values.putLong("expires_in", mAccessExpires);
		listener.onComplete(values);
	}

	public String request(String graphPath) throws IOException {
		return request(graphPath, new Bundle(), "GET");
	}

	/**
	 * A POST to "me/feed" keeps the message and answers the new post's id; any other request
	 * answers the feed. Without a valid session the answer is an error object. As every network
	 * request, it is refused on the main thread.
	 */
	public String request(String graphPath, Bundle parameters,
			String httpMethod) throws IOException {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			throw new NetworkOnMainThreadException();
		}
		try {
			JSONObject answer = new JSONObject();
			if (!isSessionValid()) {
				answer.put("error", new JSONObject().put("message",
						"An active access token must be used."));
			} else if ("POST".equals(httpMethod) && "me/feed".equals(graphPath)) {
				synchronized (FEED) {
					FEED.add(parameters.getString("message"));
					answer.put("id", String.valueOf(FEED.size()));
				}
			} else {
				synchronized (FEED) {
					answer.put("data", new JSONArray(FEED));
				}
			}
			return answer.toString();
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	public static interface DialogListener {

		public void onComplete(Bundle values);

		public void onFacebookError(FacebookError e);

		public void onError(DialogError e);

		public void onCancel();
	}
}
