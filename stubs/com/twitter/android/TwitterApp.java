/*
 * Stand-in for TwitterApp, the Twitter sign-in and posting helper: the sign-in service and the
 * Twitter server can't be had here. Sign-in grants a token at once, and the posted statuses are
 * kept in this process.
 */
package com.twitter.android;

import android.app.Activity;
import android.os.Looper;
import android.os.NetworkOnMainThreadException;

import java.util.HashSet;
import java.util.Set;

public class TwitterApp {

	/** The statuses posted so far; the server refuses the same status twice. */
	private static final Set<String> STATUSES = new HashSet<String>();

	private final String mConsumerKey;
	private String mAccessToken;
	private TwDialogListener mListener;

	public TwitterApp(Activity context, String consumerKey, String secretKey) {
		mConsumerKey = consumerKey;
	}

	public void setListener(TwDialogListener listener) {
		mListener = listener;
	}

	public boolean hasAccessToken() {
		return mAccessToken != null;
	}

	public void resetAccessToken() {
		mAccessToken = null;
	}

	public void authorize() {
		mAccessToken = mConsumerKey + "-" + System.nanoTime();
		mListener.onComplete(mAccessToken);
	}

	/** As every network request, refused on the main thread. */
	public void updateStatus(String status) throws Exception {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			throw new NetworkOnMainThreadException();
		}
		if (!hasAccessToken()) {
			throw new Exception("Not signed in");
		}
		synchronized (STATUSES) {
			if (!STATUSES.add(status)) {
				throw new Exception("Status is a duplicate.");
			}
		}
	}

	public static interface TwDialogListener {

		public void onComplete(String value);

		public void onError(String value);
	}
}
