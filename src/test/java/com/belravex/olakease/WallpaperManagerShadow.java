package com.belravex.olakease;

import android.app.WallpaperManager;
import android.graphics.Bitmap;

import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Takes the place of Robolectric 4.18.1's own wallpaper shadow, which names a class of SDK 36 and
 * so fails to load on SDK 35: keeps the bitmap last set, or throws the failure that a test gives.
 */
@Implements(WallpaperManager.class)
public class WallpaperManagerShadow {
	static Bitmap bitmap;
	static IOException failure;

	@Implementation
	protected void setBitmap(Bitmap newBitmap) throws IOException {
		if (failure != null) {
			throw failure;
		}
		bitmap = newBitmap;
	}
}
