/*
 * Fetches a JSON list of offers over HTTP through callService, turns each entry into a MyApps and
 * then returns to the UI thread to show them in a dialog. The dialog's list uses CustomAdapter,
 * with this activity as the listener that gets Details clicks through myclick. myclick opens the
 * chosen offer's url with ACTION_VIEW. Any failure while loading or parsing is only logged, so no
 * popup appears and the screen stays as it is.
 */
package shree.ganesh.offersdhamaka;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import com.alnotro.breatheasy.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

import shree.ganesh.offersdhamaka.API.CommonService;

/**
 * Loads the offers from the offers service, whose address is the offers_service_url string, and
 * shows them in a popup over the screen; Details opens an offer's link.
 */
public class HomeScreen extends BaseActivity implements listClickInterface {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// CustomAdapter's displayImage needs an initialised loader.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(
					ImageLoaderConfiguration.createDefault(getApplicationContext()));
		}
		// The address is read here, on the UI thread, and kept final so the anonymous classes
		// below can capture it.
		final String serviceUrl = getString(R.string.offers_service_url);
		callService(new CommonService() {
			@Override
			public void callService() {
				try {
					// This runs off the UI thread because loadOffers does blocking network I/O.
					final ArrayList<MyApps> offers = loadOffers(serviceUrl);
					// Views may only be built on the UI thread, so the parsed list is handed back
					// there to be shown.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The activity can finish while the request is in flight; in that case
							// the answer is dropped and no dialog is created.
							if (!isFinishing()) {
								showOffers(offers);
							}
						}
					});
				} catch (Exception e) {
					// Network, HTTP and JSON errors all end here, leaving the screen without a
					// popup.
					Log.e("HomeScreen", "Offers not loaded from " + serviceUrl + ": " + e);
				}
			}
		});
	}

	/**
	 * The service answers a JSON array of offers, each with title, revenueRate, urlImg and url.
	 */
	private ArrayList<MyApps> loadOffers(String serviceUrl) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(serviceUrl)
				.openConnection();
		try {
			InputStream in = connection.getInputStream();
			// The \A delimiter matches only the start of the input, so next() returns the whole
			// body as one token; an empty body makes next() throw NoSuchElementException.
			JSONArray array = new JSONArray(new Scanner(in, "UTF-8")
					.useDelimiter("\\A").next());
			ArrayList<MyApps> offers = new ArrayList<MyApps>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject offer = array.getJSONObject(i);
				// A missing title, revenueRate or url makes getString throw, which fails the whole
				// load; a missing urlImg becomes an empty string through optString.
				offers.add(new MyApps(offer.getString("title"), offer
						.getString("revenueRate"), offer.optString("urlImg"),
						offer.getString("url")));
			}
			return offers;
		} finally {
			// The connection is released whether parsing succeeds or throws.
			connection.disconnect();
		}
	}

	private void showOffers(ArrayList<MyApps> offers) {
		final Dialog popup = new Dialog(this);
		popup.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popup.setContentView(R.layout.homescreen);
		ListView listView = (ListView) popup.findViewById(R.id.listview);
		// The activity serves as both the context and the click listener for each row's Details
		// button.
		listView.setAdapter(new CustomAdapter(this, offers, this));
		Button btnClose = (Button) popup.findViewById(R.id.btn_close);
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
			}
		});
		popup.show();
	}

	@Override
	public void myclick(MyApps app) {
		// If no installed app can handle the url, startActivity throws ActivityNotFoundException.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.get_url())));
	}
}
