/*
 * Drives VisorVinetasActivity and holds helpers that other tests reuse. start builds the activity
 * to resumed with a given intent or position. page finds a page's fragment view by its tag.
 * assertShowsImage compares one pixel of that page's image with the asset bitmap. The tests cover
 * the opening position, recreation, paging while the pager is enabled or disabled, zoom turning
 * paging off and on, and the indicator tracking the pager.
 */
package com.belravex.olakease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.belravex.olakease.controller.FilesController;
import com.belravex.olakease.customview.TouchImageView;
import com.belravex.olakease.retardedapi.AdsManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VisorVinetasActivityTest {

	static VisorVinetasActivity start(Intent intent) {
		return Robolectric.buildActivity(VisorVinetasActivity.class, intent).setup().get();
	}

	static VisorVinetasActivity start(int position) {
		return start(new Intent().putExtra("position", position));
	}

	static View page(VisorVinetasActivity activity, int position) {
		// The tag follows FragmentPagerAdapter's pattern of pager id and item id, with position as
		// the item id. A page whose fragment has not been created gives null here, and getView
		// then throws.
		return activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":" + position).getView();
	}

	static ViewPager pager(VisorVinetasActivity activity) {
		return activity.findViewById(R.id.pager);
	}

	/** Asserts that the page shows image number num, by the colour of its centre. */
	static void assertShowsImage(VisorVinetasActivity activity, int position, int num) {
		TouchImageView image = page(activity, position).findViewById(R.id.touchImageView);
		Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
		assertNotNull(shown);
		// num is the image number, one more than the position.
		Bitmap expected = FilesController.getBitmapFromAsset(activity, num);
		assertEquals(expected.getPixel(120, 160), shown.getPixel(120, 160));
	}

	@After
	public void stopAds() {
		AdsManager.flush();
	}

	@Test
	public void opensThePageOfThePositionExtraWithItsAdAndButtons() {
		VisorVinetasActivity activity = start(4);
		assertEquals(4, pager(activity).getCurrentItem());
		assertShowsImage(activity, 4, 5);
		View page = page(activity, 4);
		assertEquals("Pokemon Memes",
				((TextView) page.findViewById(R.id.textViewTituloPropaganda)).getText().toString());
		assertEquals(View.VISIBLE, page.findViewById(R.id.share).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.wallpaper).getVisibility());
	}

	@Test
	public void aRecreatedViewerKeepsEachPageImageAndAd() {
		VisorVinetasActivity activity = Robolectric.buildActivity(VisorVinetasActivity.class,
				new Intent().putExtra("position", 4)).setup().recreate().get();
		assertShowsImage(activity, 4, 5);
		View page = page(activity, 4);
		assertEquals("Pokemon Memes",
				((TextView) page.findViewById(R.id.textViewTituloPropaganda)).getText().toString());
		page.findViewById(R.id.layoutads).performClick();
		// Any started activity will do, since the ad's targets are checked in
		// VisorVinetasFragmentTest.
		assertNotNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void opensPageOneWithoutTheExtra() {
		VisorVinetasActivity activity = start(new Intent());
		assertEquals(1, pager(activity).getCurrentItem());
		assertShowsImage(activity, 1, 2);
	}

	@Test
	public void pagesOnlyWhileEnabled() {
		VisorVinetasActivity activity = start(4);
		ViewPager pager = pager(activity);
		pager.setEnabled(false);
		// While disabled, the pager neither intercepts nor handles the swipe, so it stays on 4.
		Gestures.swipeLeft(pager);
		ShadowLooper.idleMainLooper();
		assertEquals(4, pager.getCurrentItem());

		pager.setEnabled(true);
		Gestures.swipeLeft(pager);
		ShadowLooper.idleMainLooper();
		assertEquals(5, pager.getCurrentItem());
	}

	@Test
	public void zoomingThePageImageDisablesPagingUntilItIsBackAtItsOriginalScale() {
		VisorVinetasActivity activity = start(4);
		TouchImageView image = page(activity, 4).findViewById(R.id.touchImageView);
		// Spreading the fingers from 60 to 160 takes the image above its original scale, and the
		// viewer answers by disabling the pager.
		Gestures.pinch(image, 60, 160);
		ViewPager pager = pager(activity);
		assertFalse(pager.isEnabled());
		// A drag across the zoomed image moves it, not the pager.
		Matrix zoomed = new Matrix(image.getImageMatrix());
		// The disabled pager does not intercept, so the swipe reaches the zoomed image and drags
		// it.
		Gestures.swipeLeft(pager);
		assertNotEquals(zoomed, image.getImageMatrix());
		assertEquals(4, pager.getCurrentItem());
		// Closing from 200 to 65 drives the scale down to zoomBy's floor of 1. That fires
		// onZoomToOriginal, which enables the pager again.
		Gestures.pinch(image, 200, 65);
		assertTrue(pager.isEnabled());
	}

	@Test
	public void indicatorFollowsThePager() {
		VisorVinetasActivity activity = start(4);
		ViewPager pager = pager(activity);
		View indicator = activity.findViewById(R.id.indicator);
		Gestures.swipeLeft(pager);
		ShadowLooper.idleMainLooper();
		assertEquals(5, pager.getCurrentItem());
		// The indicator keeps its page in the private field mCurrentPage, read by reflection.
		assertEquals(5, (int) ReflectionHelpers.getField(indicator, "mCurrentPage"));
		// A jump made in code, from 5 to 9, must reach the indicator as well as swipes do.
		pager.setCurrentItem(9);
		assertEquals(9, (int) ReflectionHelpers.getField(indicator, "mCurrentPage"));
	}
}
