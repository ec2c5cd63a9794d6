/*
 * Builds the launcher grid, checks that it holds 85 thumbnails and that its first cell shows
 * thumbnail 1, then taps position 6 and follows the started intent into the viewer. Positions are
 * one less than image numbers, so position 6 shows image 7. @After flushes AdsManager because the
 * viewer started here sets its banners going.
 */
package com.belravex.olakease;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.belravex.olakease.controller.FilesController;
import com.belravex.olakease.retardedapi.AdsManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThumbsActivityTest {

	@After
	public void stopAds() {
		AdsManager.flush();
	}

	@Test
	public void showsTheThumbnailsAndOpensTheTappedOneInTheViewer() {
		ThumbsActivity activity = Robolectric.buildActivity(ThumbsActivity.class).setup().get();
		// The grid is the only view set as content, so it is child 0 of android.R.id.content.
		GridView grid = (GridView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(85, grid.getCount());
		ImageView first = grid.getChildAt(0).findViewById(R.id.imageViewMeme);
		// Cell 0 must show thumbnail 1, compared by the pixel at (30, 40).
		assertEquals(FilesController.getThumbnailFromAsset(activity, 1).getPixel(30, 40),
				((BitmapDrawable) first.getDrawable()).getBitmap().getPixel(30, 40));

		// The click reaches the activity as OnItemClickListener, and it passes the position on as
		// the "position" extra.
		grid.performItemClick(grid.getChildAt(6), 6, grid.getItemIdAtPosition(6));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(VisorVinetasActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(6, intent.getIntExtra("position", -1));

		VisorVinetasActivity viewer = VisorVinetasActivityTest.start(intent);
		assertEquals(6, VisorVinetasActivityTest.pager(viewer).getCurrentItem());
		VisorVinetasActivityTest.assertShowsImage(viewer, 6, 7);
	}
}
