/*
 * Base activity for the app's screens. It hides the title bar and offers progress-dialog helpers
 * that share one dialog field. It also gives screen-size queries, a way to run CommonService calls
 * on a new thread, alert messages and an installed-package check. loadControl and loadData are
 * empty hooks.
 */
package shree.ganesh.offersdhamaka;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;

import com.alnotro.breatheasy.R;

import org.json.JSONArray;

import shree.ganesh.offersdhamaka.API.CommonService;

public class BaseActivity extends Activity {

	protected ProgressDialog dialog = null;

	protected JSONArray listCountryState;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called after super.onCreate but before any content is set, since a window feature must
		// be requested before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	public void loadControl() {
	}

	public void loadData() {
	}

	protected int getScreenWidth() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels;
	}

	protected int getScreenHeight() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.heightPixels;
	}

	/**
	 * Estimates the screen diagonal in inches. For example, 720 px at xdpi 320 gives 2.25 in and
	 * 1280 px at ydpi 320 gives 4.0 in. The square root of 2.25² + 4.0² is about 4.59. Any
	 * Throwable leaves the result at 0.
	 */
	public double getTabletSize() {
		double size = 0;
		try {
			DisplayMetrics dm = getResources().getDisplayMetrics();
			float screenWidth = dm.widthPixels / dm.xdpi;
			float screenHeight = dm.heightPixels / dm.ydpi;
			size = Math
					.sqrt(Math.pow(screenWidth, 2) + Math.pow(screenHeight, 2));
		} catch (Throwable t) {
			Log.i("Base Activity getTabletSize throwable catch", "Called");
			t.printStackTrace();
		}
		return size;
	}

	/**
	 * A new dialog is made only when none is showing, so repeated calls do not stack dialogs.
	 */
	public void showProgressBar() {
		if (dialog == null || !dialog.isShowing()) {
			dialog = ProgressDialog.show(this, "", getString(R.string.title_loading));
		}
	}

	public void showProgressBar(Context con) {
		if (dialog == null || !dialog.isShowing()) {
			dialog = ProgressDialog.show(con, "", getString(R.string.title_loading));
		}
	}
	public void showProgressBar(Context con,String titleLoading) {
		if (dialog == null || !dialog.isShowing()) {
			dialog = ProgressDialog.show(con, "",titleLoading);
		}
	}
	
	/**
	 * The reference is kept after dismiss; showProgressBar's isShowing check then creates a fresh
	 * dialog.
	 */
	public void closeProgressBar() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	protected void startTask(Runnable run) {
		Thread thread = new Thread(run);
		thread.start();
	}

	/**
	 * callService runs on its own thread, so it does not block the main thread.
	 */
	protected void callService(final CommonService commonService) {
		startTask(new Runnable() {
			@Override
			public void run() {
				commonService.callService();
			}
		});
	}

	public void showMessage(String message) {
		AlertDialog.Builder build = new AlertDialog.Builder(this);
		build.setTitle(getString(R.string.app_name));
		build.setMessage(message);
		// A null listener means Ok only closes the dialog.
		build.setPositiveButton("Ok", null);
		build.show();
	}

	public void showMessage(String message, boolean isDisplayTitle) {
		AlertDialog.Builder build = new AlertDialog.Builder(this);
		if (isDisplayTitle)
			build.setTitle(getString(R.string.app_name));
		build.setMessage(message);
		build.setPositiveButton("Ok", null);
		build.show();
	}
	
	public boolean isAppInstalled(Context context,String packagename) {
		boolean app_installed= false;
	      try {
	          PackageManager pm = context.getPackageManager();
	          // getApplicationInfo throws NameNotFoundException for an unknown package, which is
	          // how false is produced.
	          pm.getApplicationInfo(packagename, 0);
	          app_installed=true;
	      }
	      catch(PackageManager.NameNotFoundException e) {
	          app_installed=false;
	      }
	      return app_installed ;
	}
}
