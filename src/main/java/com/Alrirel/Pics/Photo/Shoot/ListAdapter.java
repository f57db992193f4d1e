/*
 * Adapter for a horizontal strip whose items are the positions 0..count−1, each drawn from a
 * drawable looked up by name when the item is shown.
 */
package com.Alrirel.Pics.Photo.Shoot;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/** Items of a strip: type 0 shows frame pos as big_frame_(pos+1), type 1 filter pos as filter_pos. */
public class ListAdapter extends BaseAdapter {
	Context context;
	int count;
	int type;

	public ListAdapter(Context context, int count, int type) {
		this.context = context;
		this.count = count;
		this.type = type;
	}

	public int getCount() {
		return count;
	}

	public Object getItem(int pos) {
		return pos;
	}

	public long getItemId(int pos) {
		return pos;
	}

	public View getView(int pos, View convertView, ViewGroup parent) {
		ImageView item = convertView != null ? (ImageView) convertView : new ImageView(context);
		// Frames are shifted by one, so position 4 shows big_frame_5; any type other than 0 uses
		// the filter names.
		String name = type == 0 ? "big_frame_" + (pos + 1) : "filter_" + pos;
		item.setImageResource(context.getResources().getIdentifier(name, "drawable",
				context.getPackageName()));
		// Items are 60 dp high and half as wide again: at density 2 that is 180 px wide and 120 px
		// high.
		int h = (int) (60 * context.getResources().getDisplayMetrics().density);
		item.setLayoutParams(new Gallery.LayoutParams(h * 3 / 2, h));
		return item;
	}
}
