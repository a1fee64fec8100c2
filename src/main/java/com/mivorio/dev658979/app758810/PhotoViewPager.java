package com.mivorio.dev658979.app758810;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** The viewer's pager; Gallery132679_Content clears {@link #e} when a page is selected. */
public class PhotoViewPager extends ViewPager {
	public Object e;

	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
