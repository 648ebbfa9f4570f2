package shree.ganesh.offersdhamaka.API;

/**
 * A call to the offers service; BaseActivity.callService runs it on a background thread.
 */
public interface CommonService {

	/**
	 * Runs off the main thread, so it must reach views only through runOnUiThread.
	 */
	public void callService();
}
