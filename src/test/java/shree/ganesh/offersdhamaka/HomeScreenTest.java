/*
 * Stands up a local HTTP server at the port and path of offers_service_url so the offers load gets
 * a chosen JSON answer, then launches MenuActivity and waits for the popup. It checks the rows,
 * the price text, Details opening the offer's url and Close dismissing the popup. It also checks
 * the single No Data row for an empty list, including when a row built earlier is reused after its
 * list has emptied.
 */
package shree.ganesh.offersdhamaka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alnotro.breatheasy.MenuActivity;
import com.alnotro.breatheasy.R;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

	HttpServer server;
	MenuActivity menu;

	@After
	public void tearDown() {
		// Stopping at once frees the port for the next test's server.
		server.stop(0);
	}

	/** Serves the answer at the offers service's address, launches the app and waits for the popup. */
	Dialog launchWithOffers(String answer) throws Exception {
		String address = RuntimeEnvironment.getApplication().getString(R.string.offers_service_url);
		// The port comes from the configured URL; a URL without an explicit port gives -1, which
		// InetSocketAddress rejects.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", Uri.parse(address).getPort()), 0);
		server.createContext(Uri.parse(address).getPath(), exchange -> {
			byte[] body = answer.getBytes(StandardCharsets.UTF_8);
			// The declared length is the UTF-8 byte count, so the client reads exactly the body.
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		// Polls up to 100 times, 50 ms apart, idling the main looper so the popup posted from the
		// load thread can appear; returns null if it never does.
		for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return ShadowDialog.getLatestDialog();
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void popupListsTheOffersDetailsOpensAnOfferAndCloseDismisses() throws Exception {
		Dialog popup = launchWithOffers("[{\"title\":\"Calm\",\"revenueRate\":\"0.99\",\"urlImg\":\"\",\"url\":\"http://127.0.0.1/1\"},"
				+ "{\"title\":\"Sleep\",\"revenueRate\":\"1.49\",\"urlImg\":\"\",\"url\":\"http://127.0.0.1/2\"}]");
		assertTrue(popup.isShowing());
		ListView list = (ListView) popup.findViewById(R.id.listview);
		ListAdapter adapter = list.getAdapter();
		assertEquals(2, adapter.getCount());
		assertEquals("Calm", text(adapter.getView(0, null, list), R.id.txt_app_name));
		View row = adapter.getView(1, null, list);
		assertEquals("Sleep", text(row, R.id.txt_app_name));
		// The price shows revenueRate prefixed with a dollar sign.
		assertEquals("$1.49", text(row, R.id.txt_app_price));

		row.findViewById(R.id.btn_details).performClick();
		// The adapter's listener is the activity, so the offer's intent is recorded as started
		// from the menu.
		Intent offer = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, offer.getAction());
		assertEquals("http://127.0.0.1/2", offer.getDataString());

		popup.findViewById(R.id.btn_close).performClick();
		assertFalse(popup.isShowing());
		menu.findViewById(R.id.mBtnBegineer).performClick();
		assertTrue(menu.isFinishing());
	}

	@Test
	public void noOffersShowTheNoDataRowAlsoInARecycledRow() throws Exception {
		// An empty array gives one row rather than zero.
		Dialog popup = launchWithOffers("[]");
		ListView list = (ListView) popup.findViewById(R.id.listview);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("No Data", text(list.getAdapter().getView(0, null, list), R.id.txt_app_name));

		ArrayList<MyApps> offers = new ArrayList<MyApps>();
		offers.add(new MyApps("Calm", "0.99", "", "http://127.0.0.1/1"));
		// A fresh adapter over a one-offer list yields a row view built for a real offer.
		CustomAdapter adapter = new CustomAdapter(menu, offers, menu);
		View row = adapter.getView(0, null, list);
		// The backing list is emptied after the row is built, so passing that row back as
		// convertView must reuse it and fill it with No Data and an empty price.
		offers.clear();
		assertSame(row, adapter.getView(0, row, list));
		assertEquals("No Data ", text(row, R.id.txt_app_name) + " " + text(row, R.id.txt_app_price));
		row.findViewById(R.id.btn_details).performClick();
		// Details on the No Data row starts nothing.
		assertNull(shadowOf(menu).getNextStartedActivity());
	}
}
