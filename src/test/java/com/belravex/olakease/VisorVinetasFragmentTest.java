/*
 * Checks the three actions on a viewer page: the wallpaper button, the share button and the ad
 * area. WallpaperManagerShadow records the bitmap that is set, or throws whatever IOException a
 * test puts in failure. Toasts are read through ShadowToast and started intents through the
 * activity's shadow. The ad test turns on activity checks, then makes the web URI and then the
 * market URI resolvable, walking the fallbacks from no handler to web page to store app.
 */
package com.belravex.olakease;

import static com.belravex.olakease.VisorVinetasActivityTest.page;
import static com.belravex.olakease.VisorVinetasActivityTest.start;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belravex.olakease.controller.FilesController;
import com.belravex.olakease.retardedapi.AdsManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VisorVinetasFragmentTest {

	@After
	public void stopAds() {
		AdsManager.flush();
	}

	@Test
	public void wallpaperButtonSetsThePageImageOrSaysItFailed() {
		VisorVinetasActivity activity = start(4);
		View button = page(activity, 4).findViewById(R.id.wallpaper);
		button.performClick();
		// Page 4 shows image 5, so the wallpaper must be image 5's bitmap, compared at (10, 10).
		assertEquals(FilesController.getBitmapFromAsset(activity, 5).getPixel(10, 10),
				WallpaperManagerShadow.bitmap.getPixel(10, 10));
		assertEquals("La imágen se ha asignado como wallpaper!", ShadowToast.getTextOfLatestToast());

		// failure is static, and the finally block clears it so later setBitmap calls do not
		// throw.
		WallpaperManagerShadow.failure = new IOException("no space left");
		try {
			button.performClick();
		} finally {
			WallpaperManagerShadow.failure = null;
		}
		assertEquals("Ha ocurrido un error...", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareButtonSharesACopyOfThePageImage() throws IOException {
		VisorVinetasActivity activity = start(4);
		File copy = new File(Environment.getExternalStorageDirectory(), "kease.jpg");
		// Both positions write the same kease.jpg, so the second share must overwrite the first
		// copy, as the byte comparison checks.
		for (int position : new int[] { 4, 6 }) {
			page(activity, position).findViewById(R.id.share).performClick();
			Intent chooser = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			assertEquals("Comparte o ke ase", chooser.getStringExtra(Intent.EXTRA_TITLE));
			Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, send.getAction());
			assertEquals("image/*", send.getType());
			assertEquals(Uri.fromFile(copy), send.getParcelableExtra(Intent.EXTRA_STREAM));
			// The asset is the position plus one, so position 6 reads img/7.jpg.
			try (InputStream asset = activity.getAssets().open("img/" + (position + 1) + ".jpg")) {
				assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(copy.toPath()));
			}
		}
	}

	@Test
	public void adOpensTheStoreAppElseTheStoreWebElseSaysItCannot() {
		VisorVinetasActivity activity = start(4);
		View page = page(activity, 4);
		assertEquals("Todos los memes de pokemon actualizados diariamente",
				((TextView) page.findViewById(R.id.textViewExtraInfo)).getText().toString());
		ImageView image = page.findViewById(R.id.imageViewPropaganda);
		assertEquals(R.drawable.pokememes, shadowOf(image.getDrawable()).getCreatedFromResId());

		// With checks on, starting an intent that nothing resolves throws. The ad click must catch
		// that and show a toast instead.
		shadowOf(activity.getApplication()).checkActivities(true);
		String market = "market://details?id=com.firebit.memebase.pokemenes";
		String web = "https://play.google.com/store/apps/details?id=com.firebit.memebase.pokemenes";
		View ad = page.findViewById(R.id.layoutads);
		ad.performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("No se ha podido abrir google play :(", ShadowToast.getTextOfLatestToast());

		// Only the web URI resolves now, so the click falls back to it.
		handle(web);
		ad.performClick();
		assertEquals(web, shadowOf(activity).getNextStartedActivity().getDataString());

		// Once the market URI resolves too, it is chosen over the web one.
		handle(market);
		ad.performClick();
		assertEquals(market, shadowOf(activity).getNextStartedActivity().getDataString());
	}

	/**
	 * Makes an ACTION_VIEW of uri resolve, as if an installed app handled it. The registration
	 * holds for the rest of the test.
	 */
	private static void handle(String uri) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "com.android.vending";
		info.activityInfo.name = "com.android.vending.Viewer";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
	}
}
