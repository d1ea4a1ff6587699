/*
 * Builds a swipeable pager of images from a URL list, optionally preceded by a header page. The
 * constructor creates one ImageView per URL up front. instantiateItem and destroyItem add and
 * remove those prebuilt views, shifting indices once the header page has been created. Tapping an
 * image sends its screen geometry to a registered listener, and onPageChanged pauses or resumes
 * the header's video player.
 */
package com.calverex.paymodule.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.jzvd.JZVideoPlayer;

import com.calverex.common.bean.FullImageInfo;
import com.calverex.common.event.PlayerEvent;
import com.calverex.common.util.ImageLoader;
import com.calverex.common.widget.VideoPlayer;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {

	private Context context;
	private List<String> urls;
	private ArrayList<String> descriptions;
	private ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
	private VideoPlayer videoPlayer;
	private View headerView;

	public ImagePagerAdapter(Context ctx, List<String> imageUrls) {
		descriptions = new ArrayList<String>();
		imageViews.clear();
		context = ctx;
		urls = imageUrls;
		for (int i = 0; i < imageUrls.size(); i++) {
			ImageView iv = new ImageView(context);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			// The view loads the URL with "!480px" appended, while the click listener receives the
			// "!desc" variants collected in descriptions rather than the raw URLs.
			ImageLoader.getInstance().displayImageByUrl(context, imageUrls.get(i) + "!480px", iv);
			descriptions.add(imageUrls.get(i) + "!desc");
			final int position = i;
			iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					if(clickListener != null) {
						int []location = new int[2] ;
						iv.getLocationOnScreen(location);
						FullImageInfo imageInfo = new FullImageInfo();
						imageInfo.setLocationX(location[0]);
						// The reported rectangle is moved up by 420 and doubled in height; for
						// example, a view at y=600 that is 300 tall reports y=180 and a height of
						// 600.
						imageInfo.setLocationY(location[1] - 420);
						imageInfo.setWidth(iv.getWidth() );
						imageInfo.setHeight(iv.getHeight()*2);

						clickListener.onImageClick(descriptions, position, imageInfo);
					}
				}
			});
			imageViews.add(iv);
		}
	}

	@Override
	public int getCount() {
		return urls.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the page view itself, so identity comparison is enough.
		return arg0 == arg1;
	}

	private OnImageClickListener clickListener;
	private int offset = 0;

	public void setOnImageClickListener(OnImageClickListener listener) {
		this.clickListener = listener;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView iv;
		if(position == 0 && headerView != null){
			container.addView(headerView);
			// From now on, position p maps to imageViews[p - 1]; for example, position 2 uses the
			// second image. Before the header is created, offset stays 0.
			offset = 1;
			return headerView;
		} else {
			iv = imageViews.get(position - offset);
			container.addView(iv);
			return iv;
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if(position == 0 && headerView != null){
			container.removeView(headerView);
			offset = 1;
		} else {
			container.removeView(imageViews.get(position - offset));
		}
	}

	public interface OnImageClickListener {

		/**
		 * imageUrls：所有图片地址；position：当前位置
		 */
		public void onImageClick(List<String> imageUrls, int position, FullImageInfo imageInfo);
	}

	/**
	 * 页面切换时暂停或恢复视频播放
	 * @param offset 当前页面位置
	 */
	public void onPageChanged(int offset) {
		// Returns early unless both a header view and a player are set.
		if(headerView == null || videoPlayer == null){
			return ;
		}

		// Any page other than 0 pauses a player in state 3 and posts PlayerEvent(1); page 0
		// resumes only from state 5, and only when getState() is false.
		if(offset != 0){
			if(videoPlayer.currentState == 3){
				JZVideoPlayer.goOnPlayOnPause();
			}
			EventBus.getDefault().post(new PlayerEvent(1));
		}else{
			switch(videoPlayer.currentState){
				case 5:
					if(!videoPlayer.getState()){
						JZVideoPlayer.goOnPlayOnResume();
					}
					break;
				default:
					break;
			}
		}
	}
}
