package com.Alrirel.Pics.Photo.Shoot;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/** The editor's horizontal strip of frames or filters. */
public class HorizontalListView extends Gallery {
	/**
	 * Only the two-argument constructor exists, so this view is inflated from layout XML.
	 */
	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
