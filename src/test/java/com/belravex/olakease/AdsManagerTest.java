/*
 * Checks AdsManager's banner timers through the adsFrame of VisorVinetasActivity. The times are
 * static fields that carry over from test to test, so @Before sets a profile and then pushes every
 * timer to NEVER, and @After flushes the manager and restores the click reload time. Each test
 * then shortens only the timer it checks. runTimers sleeps in real time so the timers can fire,
 * then idles the main looper to run what they posted. await repeats that until a condition holds.
 */
package com.belravex.olakease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.belravex.olakease.retardedapi.AdsManager;
import com.google.ads.AdListener;
import com.google.ads.AdView;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AdsManagerTest {
	/**
	 * Given to each timer a test does not check, so that timer stays out of the way.
	 */
	private static final int NEVER = 600000;

	@Before
	public void bannersOnWithLongTimes() {
		// Profile 1 shows banners, unlike profiles 0 and 10. The times it sets are overwritten
		// just below.
		AdsManager.configureTimes(1, 0);
		AdsManager.SMALL_TIME_AD_SHOWED = NEVER;
		AdsManager.SMALL_TIME_BETWEEN = NEVER;
		AdsManager.SMALL_TIME_BETWEEN_X = NEVER;
		AdsManager.SMALL_TIME_STARTDELAY = NEVER;
	}

	@After
	public void stopAds() {
		// flush stops the timers and clears the manager's context, layout and ad view, so no timer
		// from one test posts into the next.
		AdsManager.flush();
		// aTapOnTheBannerRecordsTheClickAndHidesIt lowers this to -1, after which a recorded click
		// no longer counts, so it is put back here.
		AdsManager.SMALL_CLICK_RELOAD_TIME = 3600000;
	}

	private static VisorVinetasActivity start() {
		return VisorVinetasActivityTest.start(new Intent());
	}

	private static FrameLayout frame(VisorVinetasActivity activity) {
		return activity.findViewById(R.id.adsFrame);
	}

	private static boolean showsBanner(FrameLayout frame) {
		// The banner is the frame's first child, and the close button, when there is one, is the
		// second.
		return frame.getVisibility() == View.VISIBLE && frame.getChildAt(0) instanceof AdView;
	}

	private static boolean hidden(FrameLayout frame) {
		return frame.getVisibility() == View.GONE && frame.getChildCount() == 0;
	}

	/** Lets the timers run for ms and their posts reach the UI thread. */
	private static void runTimers(long ms) throws InterruptedException {
		Thread.sleep(ms);
		ShadowLooper.idleMainLooper();
	}

	/** Lets the timers run until the condition holds. */
	private static void await(BooleanSupplier condition) throws InterruptedException {
		// Gives up after 500 rounds of 10 ms, about 5 seconds plus looper time, and the assertion
		// below then reports the timeout.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			runTimers(10);
		}
		assertTrue(condition.getAsBoolean());
	}

	@Test
	public void insertsTheBannerWithItsCloseButtonAndShowsTheFrame() throws Exception {
		VisorVinetasActivity activity = start();
		FrameLayout frame = frame(activity);
		// The activity's own banner is there right after start even though the start delay is
		// NEVER, so that insert does not wait on it.
		assertTrue(showsBanner(frame));
		assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
				((FrameLayout.LayoutParams) frame.getChildAt(0).getLayoutParams()).gravity);
		ImageView close = (ImageView) frame.getChildAt(1);
		assertEquals(R.drawable.closead, shadowOf(close.getDrawable()).getCreatedFromResId());
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) close.getLayoutParams();
		// The close button is 15 dp wide. At density 1.5, for example, Math.round(22.5) gives 23
		// px.
		assertEquals(Math.round(15 * activity.getResources().getDisplayMetrics().density), params.width);
		assertEquals(Gravity.TOP | Gravity.RIGHT, params.gravity);

		FrameLayout later = new FrameLayout(activity);
		// Only insertBannerDelayed waits on this. With 100, the frame is still empty straight
		// after the call and gets its banner within await's rounds.
		AdsManager.SMALL_TIME_STARTDELAY = 100;
		AdsManager.getInstance(activity).insertBannerDelayed(later);
		assertEquals(0, later.getChildCount());
		await(() -> showsBanner(later));
		// Letting the timers run on must not add a second banner or close button, so the frame
		// keeps exactly two children.
		runTimers(300);
		assertEquals(2, later.getChildCount());
	}

	@Test
	public void hidesTheBannerAfterItsTimeAndBringsItBack() throws Exception {
		AdsManager.SMALL_TIME_AD_SHOWED = 100;
		AdsManager.SMALL_TIME_BETWEEN = 100;
		FrameLayout frame = frame(start());
		await(() -> hidden(frame));
		// The short shown time has already hidden the banner. Raising it now keeps the returning
		// banner up long enough for await to see it.
		AdsManager.SMALL_TIME_AD_SHOWED = NEVER;
		await(() -> showsBanner(frame));
	}

	@Test
	public void closeButtonAndDismissHideTheBannerUntilTheLongerWait() throws Exception {
		// The ordinary gap stays at NEVER, so a banner that returns within await shows that a
		// close or dismiss waits on SMALL_TIME_BETWEEN_X.
		AdsManager.SMALL_TIME_BETWEEN_X = 100;
		FrameLayout frame = frame(start());
		frame.getChildAt(1).performClick();
		assertTrue(hidden(frame));
		await(() -> showsBanner(frame));

		AdView ad = (AdView) frame.getChildAt(0);
		((AdListener) ReflectionHelpers.getField(ad, "listener")).onDismissScreen(ad);
		// AdView itself never calls onDismissScreen, so the test takes its listener by reflection
		// and calls it directly.
		assertTrue(hidden(frame));
		await(() -> showsBanner(frame));
	}

	@Test
	public void aTapOnTheBannerRecordsTheClickAndHidesIt() {
		VisorVinetasActivity activity = start();
		AdsManager manager = AdsManager.getInstance(activity);
		assertFalse(manager.propagandaClikada());
		FrameLayout frame = frame(activity);
		// A tap on the AdView calls onLeaveApplication on its listener. That hides the banner at
		// once and records the click.
		frame.getChildAt(0).performClick();
		assertTrue(hidden(frame));
		assertTrue(manager.propagandaClikada());
		// With a reload time of -1, the recorded click has already expired, so propagandaClikada
		// turns false without another tap.
		AdsManager.SMALL_CLICK_RELOAD_TIME = -1;
		assertFalse(manager.propagandaClikada());
	}

	@Test
	public void profilesTurnBannersOffOrOnWithTheirTimes() {
		VisorVinetasActivity activity = start();
		AdsManager manager = AdsManager.getInstance(activity);
		for (int off : new int[] { 0, 10 }) {
			AdsManager.configureTimes(off, 0);
			FrameLayout frame = new FrameLayout(activity);
			manager.insertBanner(frame);
			assertEquals(0, frame.getChildCount());
		}
		// Profile 5 sets these four times and shows banners again.
		AdsManager.configureTimes(5, 0);
		assertEquals(120000, AdsManager.SMALL_TIME_BETWEEN_X);
		assertEquals(70000, AdsManager.SMALL_TIME_BETWEEN);
		assertEquals(30000, AdsManager.SMALL_TIME_AD_SHOWED);
		assertEquals(15000, AdsManager.SMALL_TIME_STARTDELAY);
		FrameLayout frame = new FrameLayout(activity);
		manager.insertBanner(frame);
		assertTrue(showsBanner(frame));
	}

	@Test
	public void flushStopsTheBannersForGoodAndSoftFlushForNow() throws Exception {
		AdsManager.SMALL_TIME_AD_SHOWED = 100;
		AdsManager.SMALL_TIME_BETWEEN = 100;
		VisorVinetasActivity activity = start();
		FrameLayout frame = frame(activity);
		AdsManager manager = AdsManager.getInstance(activity);
		// After softFlush the frame is hidden once the timers have had time to run, yet a direct
		// insertBanner still shows a banner.
		AdsManager.softFlush();
		runTimers(400);
		assertTrue(hidden(frame));
		manager.insertBanner(frame);
		assertTrue(showsBanner(frame));

		AdsManager.SMALL_TIME_STARTDELAY = 100;
		manager.insertBannerDelayed(frame);
		// The flush comes straight after a delayed insert due in 100. After 400 the frame is still
		// hidden, so that insert never shows.
		AdsManager.flush();
		runTimers(400);
		assertTrue(hidden(frame));
		// flush also drops these references, so the manager holds no activity or views.
		for (String field : new String[] { "mContext", "bannerLayout", "adView" }) {
			assertNull(ReflectionHelpers.getField(manager, field));
		}
	}
}
