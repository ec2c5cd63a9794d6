/*
 * Checks that FilesController gives null or false, rather than failing, for image numbers it has
 * no image for. Numbers 0 and 86 fall outside the 85 images. NUM_IMAGES is then raised to 86, so
 * 86 passes the range check and only the asset lookup fails. NUM_IMAGES is static, so the finally
 * block puts back 85.
 */
package com.belravex.olakease;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.os.Environment;

import com.belravex.olakease.controller.FilesController;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FilesControllerTest {

	@Test
	public void numbersOutsideTheImagesAndMissingAssetsGiveNothing() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		File copy = new File(Environment.getExternalStorageDirectory(), "kease.jpg");
		byte[] earlier = { 1, 2, 3 };
		// Known bytes go in first, so the comparison below shows that a refused copyFile left
		// kease.jpg untouched.
		Files.write(copy.toPath(), earlier);
		for (int num : new int[] { 0, 86 }) {
			assertNull(FilesController.getBitmapFromAsset(context, num));
			assertNull(FilesController.getThumbnailFromAsset(context, num));
			assertFalse(FilesController.copyFile(context, num));
		}
		assertArrayEquals(earlier, Files.readAllBytes(copy.toPath()));

		// In range, but img/86.jpg and img/t_86.jpg are not in the assets.
		FilesController.NUM_IMAGES = 86;
		try {
			assertNull(FilesController.getBitmapFromAsset(context, 86));
			assertNull(FilesController.getThumbnailFromAsset(context, 86));
		} finally {
			FilesController.NUM_IMAGES = 85;
		}
	}
}
