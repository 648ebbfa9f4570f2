/*
 * Posts a text message to Facebook or Twitter and reports the outcome as a toast. The facebook and
 * Twitter methods store the message and the caller's activity name in fields. The login callbacks,
 * postToWall and postAsToast read those fields later, so a newer call replaces what a pending
 * callback posts. Facebook credentials are kept in Configuration preferences between calls.
 * Network posts run on worker threads, and results go back to the main thread. Each finished post
 * closes the activity when the caller passed "SharingActivity".
 */
package com.alnotro.breatheasy;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.twitter.android.TwitterApp;

import org.json.JSONObject;

public class SharingClass {

	/**
	 * Outcome codes for postAsToast; no branch there handles CANCELLED, so it shows no toast.
	 */
	private enum MESSAGE{
		SUCCESS,
		DUPLICATE,
		FAILED,
		CANCELLED
	}
	/**
	 * Chooses which set of toast texts postAsToast uses.
	 */
	private enum FROM{
		TWITTER_POST,
		TWITTER_LOGIN
	}

	// Facebook APP Id
	public static final String APP_ID = "YOUR_FACEBOOK_APP_ID";
	/**
	 * Keys under which saveCredentials writes the Facebook token and expiry and restoreCredentials
	 * reads them back.
	 */
	public static final String FACEBOKKKEY = "facebook-credentials";
	public static final String FACEBOOKTOKEN = "access_token";
	public static final String FACEBOOKEXPIRES = "expires_in";
	/**
	 * Permissions requested from the login dialog in loginAndPostToWall.
	 */
	public static final String[] PERMISSIONS =
		new String[] {"publish_stream" };
	Facebook facebook;

	private TwitterApp mTwitter;
	private static final String CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";
	private static final String CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";

	Context context;
	Activity activity;
	Configuration mConfig;
	/**
	 * Read later by the login callbacks, postToWall and postAsToast, not only during the call that
	 * sets them.
	 */
	String message;
	String ActivityName;

	public SharingClass(Context ctx , Activity act) {
		context = ctx;
		activity = act;
		mConfig =  new Configuration(context);
	}

	/**
	 * A stored, unexpired session posts directly after a short progress dialog; otherwise the
	 * login dialog runs first and LoginDialogListener posts.
	 */
	public void facebook(String Msg,String activityName){

		try {
			message = Msg;
			ActivityName = activityName;

			facebook = new Facebook(APP_ID);
			// Restoring before the validity check lets a saved session skip the login dialog.
			restoreCredentials(facebook);

			if(!facebook.isSessionValid()){
				loginAndPostToWall();

			}
			else{
				// postToWall's finally block dismisses this dialog.
				Dialog = new ProgressDialog(activity);
				Dialog.setMessage("Loading");
				Dialog.show();
				Message msg = new Message();
				msg.what = 0;
				// The Handler is bound to the calling thread's looper, so postToWall is called on
				// that thread once the delay ends.
				Handler taskHandler = new Handler() {
					public void handleMessage(Message msg) {
						switch (msg.what) {
						case 0:
							Log.v("facebook","Dialog started");
							postToWall(message);
							break;
						default:
							break;
						}
						super.handleMessage(msg);
					};
				};
				taskHandler.sendMessageDelayed(msg, 1000);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Shared between facebook, which shows it, and postToWall, which dismisses it.
	 */
	ProgressDialog Dialog ;
	public boolean saveCredentials(Facebook facebook) {

		mConfig.setPreferences(FACEBOOKTOKEN, facebook.getAccessToken());
		mConfig.setLongPreferences(FACEBOOKEXPIRES, facebook.getAccessExpires());

		return true;
	}

	/**
	 * With nothing saved, the token is null and the expiry 0.
	 */
	public boolean restoreCredentials(Facebook facebook) {
		facebook.setAccessToken(mConfig.getPreferences(FACEBOOKTOKEN,null));
		facebook.setAccessExpires(mConfig.getLongPreferences(FACEBOOKEXPIRES,0L));
		return facebook.isSessionValid();
	}

	public void loginAndPostToWall() {
		facebook.authorize(activity, PERMISSIONS, Facebook.FORCE_DIALOG_AUTH,
				new LoginDialogListener());
	}

	/**
	 * Only onComplete saves the session and posts; the other outcomes only show a toast.
	 */
	class LoginDialogListener implements Facebook.DialogListener {
		public void onComplete(Bundle values) {
			saveCredentials(facebook);
			if (message != null){
				postToWall(message);
			}
		}

		public void onFacebookError(FacebookError error) {
			showToast("Authentication with Facebook failed!");
		}
		public void onError(DialogError error) {
			showToast("Authentication with Facebook failed!");
		}
		public void onCancel() {
			showToast("Authentication with Facebook cancelled!");
		}
	}

	/**
	 * The requests go over the network, which the platform refuses on the main thread, so they
	 * run on a thread of their own; showToast shows the result on the main thread.
	 */
	public void postToWall(final String message) {
		new Thread() {
			public void run() {
				Bundle parameters = new Bundle();
				parameters.putString("message", message);
				parameters.putString("description", "topic share");

				try {
					facebook.request("me");
					String response = facebook
							.request("me/feed", parameters, "POST");
					Log.d("Tests", "got response: " + response);
					// A null, empty or "false" body is reported as blank instead of being parsed
					// as JSON.
					if (response == null || response.equals("") || response.equals("false")) {
						showToast("Blank response.");
					} else {
						// Get the id for the status update and check for error codes

						JSONObject jsonObj = new JSONObject(response);
						// optString and optJSONObject return "" and null for a missing key instead
						// of throwing, so a body without "error" reaches the success branch.
						String id = jsonObj.optString("id");
						JSONObject errorObject = jsonObj.optJSONObject("error");
						Log.d("Tests", "got responsesgasfasdfasf: " + id+"error = "+errorObject);
						if (errorObject != null) {
							Log.d("Tests", "got responsesgasfasdfasf: " + errorObject.get("message"));

							showToast("Error : " + errorObject.get("message"));
						} else if (id != null) {
							showToast("Message posted to your facebook wall!");
						}
					}
				} catch (Exception e) {
					showToast("Failed to post to wall!");
					e.printStackTrace();
				}finally {
					// The dismiss has its own try, so a failure there still lets the activity
					// close.
					Log.v("facebook ","Diloag dismiss");
					try {
						if (Dialog != null && Dialog.isShowing())
							Dialog.dismiss();
					} catch (Exception e) {
					}
					if(ActivityName.equals("SharingActivity")){
						activity.finish();
					}
				}
			}
		}.start();
	}


	/**
	 * Hands the toast to the main thread, so worker threads such as postToWall's can call it.
	 */
	private void showToast(final String message) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}
		});
	}


	public void Twitter(String Msg,String activityName){
		ActivityName = activityName;
		message = Msg;
		Log.v("asfasfasfa","Twitter Msg == "+message);
		// A new TwitterApp is built on each call, and the login listener is attached before
		// authorize can report back.
		mTwitter = new TwitterApp(activity, CONSUMER_KEY,CONSUMER_SECRET);
		mTwitter.setListener(mTwLoginDialogListener);
		mTwitter.resetAccessToken();

		if(mTwitter.hasAccessToken() == true){

			try {
				mTwitter.updateStatus(message);
				postAsToast(FROM.TWITTER_POST, MESSAGE.SUCCESS);
			} catch (Exception e) {
				// An error whose message contains "duplicate" shows the duplicate toast, any other
				// failure, one without a message too, the failed one.
				if(String.valueOf(e.getMessage()).contains("duplicate")){
					postAsToast(FROM.TWITTER_POST, MESSAGE.DUPLICATE);	
				} else {
					postAsToast(FROM.TWITTER_POST, MESSAGE.FAILED);
				}
				e.printStackTrace();
			}
			// The token is cleared after each direct post.
			mTwitter.resetAccessToken();
		}else{
			// The result arrives in mTwLoginDialogListener, which then posts the stored message.
			mTwitter.authorize();
		}
	}

	private void postAsToast(final FROM from, final MESSAGE result) {
		// A post answers from its own thread; the toast and finish() belong on the main thread.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					postAsToast(from, result);
				}
			});
			return;
		}
		// Pairs with no case, such as a login DUPLICATE or any CANCELLED, show nothing but still
		// reach the finish check below.
		switch (from) {
		case TWITTER_POST:
			switch (result) {
			case SUCCESS:
				Toast.makeText(context, "Posted Successfully",
						Toast.LENGTH_LONG).show();

				break;
			case DUPLICATE:
				Toast.makeText(context,"Posting Failed because of duplicate message...",
						Toast.LENGTH_LONG).show();

				break;
			case FAILED:
				Toast.makeText(context, "Posting Failed",
						Toast.LENGTH_LONG).show();
				break;
			}
			break;

		case TWITTER_LOGIN:
			switch (result) {
			case SUCCESS:
				Toast.makeText(context, "Login Successful",
						Toast.LENGTH_LONG).show();

				break;
			case FAILED:
				Toast.makeText(context, "Login Failed",
						Toast.LENGTH_LONG).show();
				break;
			}
			break;
		}

		if(ActivityName.equals("SharingActivity")){
			activity.finish();
		}
	}

	/**
	 * On success it posts the stored message on a new thread and then clears the token. On error
	 * it reports a login failure and clears the token.
	 */
	private TwitterApp.TwDialogListener mTwLoginDialogListener = new TwitterApp.TwDialogListener() {
		@Override
		public void onComplete(String value) {
			// The status goes over the network, which the platform refuses on the main thread.
			new Thread() {
				public void run() {
					try {
						mTwitter.updateStatus(message);
						postAsToast(FROM.TWITTER_POST, MESSAGE.SUCCESS);
					} catch (Exception e) {
						if(String.valueOf(e.getMessage()).contains("duplicate")){
							postAsToast(FROM.TWITTER_POST, MESSAGE.DUPLICATE);	
						} else {
							postAsToast(FROM.TWITTER_POST, MESSAGE.FAILED);
						}
						e.printStackTrace();
					}

					mTwitter.resetAccessToken();
				}
			}.start();
		}

		@Override
		public void onError(String value) {
			// postAsToast switches to the main thread itself if needed and closes a
			// SharingActivity caller after the toast.
			postAsToast(FROM.TWITTER_LOGIN, MESSAGE.FAILED);
			Log.e("TWITTER", value);
			mTwitter.resetAccessToken();
		}
	};

};
