/*
 * Banner built from a ViewPager and a row of dot images, one dot per image URL. setImageResources
 * stores the URLs and listener, rebuilds the dots, installs a new pager adapter and lights the
 * first dot. After that, each page change calls onPageShown, which subclasses override to add
 * behaviour. The adapter makes each page's ImageView on demand and asks the listener to load the
 * image and handle clicks, so the listener is needed as soon as pages exist.
 */
package com.bm.dainitiyan.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bm.dainitiyan.R;

import java.util.ArrayList;

/**
 * 广告轮播图：可左右滑动的图片，下方圆点标出当前页。图片由调用方通过监听器加载。
 */
public class ImageCycleView extends LinearLayout {

	private ViewPager adv_pager;
	/* 圆点容器 */
	private LinearLayout viewGroup;
	/**
	 * Empty until setImageResources runs, so getCount starts at 0; after that this field refers to
	 * the caller's own list object.
	 */
	private ArrayList<String> imageUrls = new ArrayList<String>();
	private ImageCycleViewListener listener;

	public ImageCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.layout_cycle_view, this);
		adv_pager = (ViewPager) findViewById(R.id.adv_pager);
		viewGroup = (LinearLayout) findViewById(R.id.viewGroup);
		adv_pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				onPageShown(position);
			}
		});
	}

	/**
	 * 设置（或重新设置）轮播图片，从第一张开始
	 * 
	 * @param imageUrls
	 *            图片地址
	 * @param imageTitles
	 *            图片标题；layout_cycle_view 没有标题控件，所以不显示
	 * @param listener
	 *            加载图片和点击图片的回调
	 */
	public void setImageResources(ArrayList<String> imageUrls, ArrayList<String> imageTitles,
			ImageCycleViewListener listener) {
		this.imageUrls = imageUrls;
		this.listener = listener;
		viewGroup.removeAllViews();
		// Four density-independent pixels in pixels: at density 2.0 each dot gets 8 px of padding
		// on every side.
		int padding = (int) (4 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < imageUrls.size(); i++) {
			ImageView dot = new ImageView(getContext());
			dot.setPadding(padding, padding, padding, padding);
			viewGroup.addView(dot);
		}
		// A new adapter drops the old pages and goes back to the first one. A pager that is
		// detached at this moment (a list header while its list resets) adds no pages until it is
		// measured again, so that measure is asked for.
		adv_pager.setAdapter(new ImagePagerAdapter());
		adv_pager.requestLayout();
		// Called directly so that the first dot is lit and subclasses see page 0 at once.
		onPageShown(0);
	}

	protected int getCount() {
		return imageUrls.size();
	}

	/**
	 * 当前页改变时调用，高亮对应的圆点
	 */
	protected void onPageShown(int position) {
		// Only the dot at position shows the focus image; every other dot shows the blur image.
		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			((ImageView) viewGroup.getChildAt(i)).setImageResource(i == position ? R.drawable.banner_dian_focus
					: R.drawable.banner_dian_blur);
		}
	}

	private class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageUrls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its ImageView itself, so identity is enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// A new ImageView is made each time the pager needs this page, and the listener loads
			// the image into it again; destroyItem removes it when it leaves the pager's range.
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// position is the page index, which is also the index into the list given to
					// setImageResources.
					listener.onImageClick(position, v);
				}
			});
			container.addView(imageView);
			listener.displayImage(imageUrls.get(position), imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	/**
	 * 轮播图的回调
	 */
	public interface ImageCycleViewListener {

		/**
		 * 把图片加载到imageView中
		 */
		void displayImage(String imageURL, ImageView imageView);

		/**
		 * 点击了第position张图片（imageUrls中的下标）
		 */
		void onImageClick(int position, View imageView);
	}
}
