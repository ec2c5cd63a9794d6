/*
 * Static helpers that read the numbered JPEG assets under img/, where full images are n.jpg and
 * thumbnails are t_n.jpg, with n from 1 to NUM_IMAGES. The two loaders decode an asset into a
 * Bitmap. copyFile writes a full image to kease.jpg at the external storage root for sharing.
 * Numbers out of range give null or false without touching the assets.
 */
package com.belravex.olakease.controller;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FilesController {

	/**
	 * This value sets the range checks here and the item count of both adapters, so it must match
	 * the number of image assets.
	 */
	public static int NUM_IMAGES = 85;

	public static Bitmap getBitmapFromAsset(Context context, int num) {
		Bitmap bitmap = null;
		if (num <= NUM_IMAGES && num >= 1) {

			AssetManager assetManager = context.getAssets();
			InputStream istr;

			try {
				istr = assetManager.open("img/" + num + ".jpg");
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPurgeable = true;
				bitmap = BitmapFactory.decodeStream(istr, null, options);
				istr.close();
			} catch (IOException e) {
			}
			// If the asset cannot be opened, the IOException is dropped and bitmap stays null, so
			// callers get null for a missing file as well as for a bad number.
			return bitmap;
		} else
			return null;
	}

	public static Bitmap getThumbnailFromAsset(Context context, int num) {
		Bitmap bitmap = null;
		if (num <= NUM_IMAGES && num >= 1) {

			AssetManager assetManager = context.getAssets();
			InputStream istr;

			try {
				istr = assetManager.open("img/t_" + num + ".jpg");
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPurgeable = true;
				bitmap = BitmapFactory.decodeStream(istr, null, options);
				istr.close();
			} catch (IOException e) {
			}

			return bitmap;
		} else
			return null;
	}

	public static boolean copyFile(Context context, int num) {
		if (num <= NUM_IMAGES && num >= 1) {

			AssetManager assetManager = context.getAssets();

			File sdCard = Environment.getExternalStorageDirectory();
			File file = new File(sdCard.getAbsolutePath() + "/kease.jpg");
			if (file.exists()) {
				file.delete();
				sdCard = Environment.getExternalStorageDirectory();
				file = new File(sdCard.getAbsolutePath() + "/kease.jpg");
			}

			InputStream in = null;
			OutputStream out = null;
			try {
				file.createNewFile();

				in = assetManager.open("img/" + num + ".jpg");

				out = new FileOutputStream(file);

				byte[] buffer = new byte[1024];
				int read;
				// Copies in 1024-byte chunks until read returns -1 at the end of the stream.
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
				in.close();
				out.flush();
				out.close();
			} catch (Exception e) {
				e.printStackTrace();
				try {
					if (in != null) in.close();
					if (out != null) out.close();
				} catch (IOException e2) {
				}
				return false;
			}
			return true;
		} else
			return false;
	}
}
