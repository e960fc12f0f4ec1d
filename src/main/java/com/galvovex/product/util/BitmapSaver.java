/*
 * Writes a bitmap as a PNG into a fixed folder on external storage. saveBitmap first checks free
 * space through getAvailableMb, then checks that storage is mounted, and only then creates the
 * folder and the file. Every failure ends the call silently, with no return value.
 */
package com.galvovex.product.util;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 保存内容到外部存储器上面
 */
public class BitmapSaver {

	/**
	 * 外部存储器的最小预留
	 */
	private static int minFreeMb = 1;
	/**
	 * Bytes in one megabyte (1024 × 1024). getAvailableMb divides by it.
	 */
	private static int bytesPerMb = 1048576;

	/**
	 * 将图片按照指定文件名存储到外部存储设备上面
	 */
	public static void saveBitmap(Bitmap cache, String fileName, int quality) {
		// 看看是否有足够的剩余空间
		if (minFreeMb > getAvailableMb())
			return;

		if (!android.os.Environment.MEDIA_MOUNTED
				.equals(android.os.Environment.getExternalStorageState()))
			return;

		// Creates the folder before the file so that createNewFile has a parent directory to write
		// into.
		final File dir = new File("/sdcard/hypers");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// An existing file with the same name is overwritten, since FileOutputStream truncates it.
		File file = new File("/sdcard/hypers/" + fileName);

		try {
			file.createNewFile();

			OutputStream stream = new FileOutputStream(file);
			cache.compress(Bitmap.CompressFormat.PNG, quality, stream);
			stream.flush();
			stream.close();
		} catch (FileNotFoundException e) {
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * 返回外部存储器可用空间的大小(单位 MB)
	 */
	private static int getAvailableMb() {
        // The StatFs reading is always taken from the external storage root, not from the target
        // folder.
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // The block count is converted to double before multiplying, which keeps large cards from
        // overflowing int. For example, 3,000 blocks × 4096 bytes = 12,288,000 bytes, and
        // 12,288,000 / 1,048,576 = 11.7, which is truncated to 11 MB.
        double sdAvailSize = stat.getAvailableBlocks() * (double) stat.getBlockSize();
        return (int)(sdAvailSize / bytesPerMb);
	}
}
