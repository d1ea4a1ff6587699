package com.calverex.common.widget.banner;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class LoopPagerAdapter extends PagerAdapter {
	private final int minLoopCount = 3;
	private List<View> views;
	private int count;
	private boolean looping;
	
	public LoopPagerAdapter(List<View> views, boolean looping) {
		super();
		this.views = views;
		this.count = views.size();
		this.looping = looping;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if(views.size()>minLoopCount) {
			// Views are only removed when there are more than three; with three or fewer, pages
			// are left attached and instantiateItem detaches them from their old parent instead.
			container.removeView(views.get(position % count));
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A view can only have one parent, so before adding it here it is taken off whatever
		// container still holds it.
		ViewGroup parent = (ViewGroup) views.get(position % count).getParent();
		if (parent != null) {
			parent.removeView(views.get(position % count));
		}
		container.addView(views.get(position % count));
		return views.get(position % count);
	}

	@Override
	public int getCount() {
		// When looping is true the count is Integer.MAX_VALUE and positions wrap by modulo, e.g.
		// position 7 with 3 views shows view 1; otherwise only the real number of views is reported.
		if (looping) {
			return Integer.MAX_VALUE;
		} else {
			return count;
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
