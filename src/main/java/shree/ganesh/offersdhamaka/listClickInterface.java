package shree.ganesh.offersdhamaka;

/**
 * Told by CustomAdapter when a row's Details button is clicked.
 */
public interface listClickInterface {

	/**
	 * Gets the offer of the clicked row; HomeScreen opens its url.
	 */
	public void myclick(MyApps app);
}
