/*
 * List adapter that draws one row per MyApps entry. Each row has a title, a price prefixed with
 * "$" and an icon loaded through Universal Image Loader. Its details button passes that entry to
 * listClickInterface.myclick. An empty list yields a single "No Data" row. Row views are recycled,
 * with their child views cached in a ViewHolder tag.
 */
package shree.ganesh.offersdhamaka;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnotro.breatheasy.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class CustomAdapter extends BaseAdapter {
	private Activity activity;
	/**
	 * Raw list; getView casts each entry to MyApps.
	 */
	private ArrayList data;
	private LayoutInflater inflater=null;
	int i=0;
	ImageLoader imageLoader=ImageLoader.getInstance();
	listClickInterface _listClickInterface;
	DisplayImageOptions imageLoader_options;

	public CustomAdapter(Activity a, ArrayList<MyApps> d,listClickInterface _listClickInterface) {
		activity = a;
		data=d;
		this._listClickInterface=_listClickInterface;
		inflater = (LayoutInflater)activity.
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Shows app_noimage while loading and for a missing URL. Caches in memory and on disc, and
		// RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4.
		imageLoader_options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.app_noimage)
		.showImageForEmptyUri(R.drawable.app_noimage)
		.cacheInMemory()
		.cacheOnDisc()
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	}

	// An empty list still shows one row with a "No Data" placeholder
	public int getCount() {
		return data.size() <= 0 ? 1 : data.size();
	}

	public Object getItem(int position) {
		// Returns the position itself, not the MyApps entry.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent)
	{
		View vi=convertView;
		ViewHolder holder;
		// Inflates and looks up children only for a new view; a recycled one reuses the holder
		// from its tag.
		if(convertView==null){
			vi = inflater.inflate(R.layout.row, null);
			holder = new ViewHolder();
			holder.txt_app_name = (TextView)vi.findViewById(R.id.txt_app_name);
			holder.txt_app_price = (TextView)vi.findViewById(R.id.txt_app_price);
			holder.btn_details = (Button)vi.findViewById(R.id.btn_details);
			holder.img_offer_icon = (ImageView)vi.findViewById(R.id.img_offer_icon);
			vi.setTag(holder);
		}
		else
			holder=(ViewHolder)vi.getTag();
		// The placeholder row clears what a recycled view kept: price, icon (no URL shows
		// app_noimage and drops a pending load) and click listener.
		if(data.size()<=0)
		{
			holder.txt_app_name.setText("No Data");
			holder.txt_app_price.setText("");
			holder.btn_details.setOnClickListener(null);
			imageLoader.displayImage(null, holder.img_offer_icon, imageLoader_options);
		}
		else
		{
			MyApps tempValues=(MyApps)data.get( position );
			holder.txt_app_name.setText(tempValues.get_title());
			holder.txt_app_price.setText("$"+tempValues.get_revenueRate());
			// A fresh listener on each bind replaces the one a recycled view carried. It reads the
			// entry at click time, so it follows the current list contents at that position.
			holder.btn_details.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					_listClickInterface.myclick(((MyApps)data.get( position )));
				}
			});
			imageLoader.displayImage(tempValues.get_urlImg(), holder.img_offer_icon, imageLoader_options);
		}
		return vi;
	}
	/**
	 * Holds a row's child views so rebinding skips findViewById.
	 */
	public static class ViewHolder{
		public TextView txt_app_name;
		public TextView txt_app_price;
		public Button btn_details;
		public ImageView img_offer_icon;
	}
}
