/*
 * Holds one offer's four strings. They are set once in the constructor, have no setters and are
 * read through getters; urlImg may be empty when the service omits it.
 */
package shree.ganesh.offersdhamaka;

/**
 * One offer of the offers service.
 */
public class MyApps {

	private String _title;
	private String _revenueRate;
	private String _urlImg;
	private String _url;

	public MyApps(String title, String revenueRate, String urlImg, String url) {
		_title = title;
		_revenueRate = revenueRate;
		_urlImg = urlImg;
		_url = url;
	}

	public String get_title() {
		return _title;
	}

	public String get_revenueRate() {
		return _revenueRate;
	}

	public String get_urlImg() {
		return _urlImg;
	}

	public String get_url() {
		return _url;
	}
}
