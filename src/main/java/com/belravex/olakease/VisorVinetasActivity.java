package com.belravex.olakease;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Window;

import com.viewpagerindicator.LinePageIndicator;
import com.belravex.olakease.adapter.VisorUnaVinetaFragmentAdapter;
import com.belravex.olakease.customview.EnableDisableViewPager;
import com.belravex.olakease.customview.TouchImageView;
import com.belravex.olakease.retardedapi.AdsManager;

public class VisorVinetasActivity extends FragmentActivity implements
		ViewPager.OnPageChangeListener, TouchImageView.TouchEventListener {

	private VisorUnaVinetaFragmentAdapter mAdapter;
	private EnableDisableViewPager mPager;
	private LinePageIndicator mIndicator;

	@Override
	protected void onCreate(Bundle bundle) {
		// Window features must be requested before any content is added; calling this after
		// setContentView makes Android throw.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(bundle);

		setContentView(R.layout.content_frame_vinetas);

		Intent intent = getIntent();
		// The extra is used as a pager index, and the adapter shows image index+1, so the default
		// 1 opens the second image.
		int position = intent.getIntExtra("position", 1);

		mPager = findViewById(R.id.pager);
		mAdapter = new VisorUnaVinetaFragmentAdapter(
				getSupportFragmentManager(), this);
		mPager.setOffscreenPageLimit(5);
		mPager.setAdapter(mAdapter);

		mIndicator = findViewById(R.id.indicator);
		mIndicator.setViewPager(mPager);

		// The adapter has to be set before selecting a page, and the indicator is bound first so
		// it follows the jump. The pager holds one listener, the indicator's, which forwards the
		// page events to this activity.
		mPager.setCurrentItem(position);
		mIndicator.setOnPageChangeListener(this);

		// Insertamos el banner
		AdsManager.getInstance(this).insertBanner(
				findViewById(R.id.adsFrame));
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}

	/**
	 * TouchImageView calls this while the image is zoomed in, and paging stays disabled until
	 * onZoomToOriginal turns it back on.
	 */
	@Override
	public void onZoom() {
		mPager.setEnabled(false);
	}

	@Override
	public void onZoomToOriginal() {
		mPager.setEnabled(true);
	}
}
