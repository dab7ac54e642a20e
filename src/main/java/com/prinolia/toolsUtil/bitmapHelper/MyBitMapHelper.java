/*
 * Provides static helpers for photos: write a bitmap as a JPEG file in the cache directory under a
 * name that does not overwrite, scale a bitmap down to fit 720x1280, decode a file with
 * power-of-two subsampling, and turn a bitmap upright using its Exif orientation.
 */
package com.prinolia.toolsUtil.bitmapHelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.prinolia.toolsUtil.MyLogManager;
import com.prinolia.toolsUtil.fileHelper.MyFileHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/*
 * 图片的压缩、保存和旋转
 */
public class MyBitMapHelper {
	/*
	 * 读取图片时默认的最大宽高
	 */
	private static final int MAX_WIDTH = 720;
	private static final int MAX_HEIGHT = 1280;
	/*
	 * 保存为 jpg 时的质量
	 */
	private static final int QUALITY = 80;

	/*
	 * 把图片压缩保存到缓存目录，文件名为 fileName.jpg，返回文件路径，失败时返回空字符串
	 */
	public static String compressBitmap(Context context, Bitmap bitmap, String fileName) {
		File dir = new File(MyFileHelper.getCacheDir(context));
		File file = new File(dir, fileName + ".jpg");
		// 同一毫秒内生成的文件名相同，加上序号避免覆盖前一张
		int n = 1;
		// An existing file is never overwritten: IMG_5.jpg taken means IMG_5_1.jpg is tried, then
		// IMG_5_2.jpg, and so on.
		while (file.exists()) {
			file = new File(dir, fileName + "_" + n + ".jpg");
			n++;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// Quality 80 JPEG; alpha is dropped by this format.
			bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
			out.flush();
		} catch (IOException e) {
			MyLogManager.logE("compressBitmap[" + e + "]");
			// An empty string marks failure, including a file that could not be created; the
			// stream is still closed in finally.
			return "";
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
		return file.getAbsolutePath();
	}

	/*
	 * 文件名用 IMG_ 加当前时间
	 */
	public static String compressBitmap(Context context, Bitmap bitmap) {
		return compressBitmap(context, bitmap, "IMG_" + System.currentTimeMillis());
	}

	/*
	 * 按比例缩小到默认最大宽高以内，总是返回一张新图，调用者可以回收原图
	 */
	public static Bitmap compressBitmapScale(Context context, Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// The smaller ratio keeps the aspect ratio: 1440x1920 gives min(0.5, 0.667) = 0.5 and so
		// 720x960.
		float scale = Math.min((float) MAX_WIDTH / width, (float) MAX_HEIGHT / height);
		if (scale >= 1) {
			// Images already within bounds are copied, so the result is still a separate bitmap; a
			// null config falls back to ARGB_8888.
			return bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, false);
		}
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		// Filtering is on so the shrunken image is smoothed.
		return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
	}

	/*
	 * 从文件读取图片，缩小到默认最大宽高附近
	 */
	public static Bitmap compressBitmapStream(String path) throws IOException {
		return compressBitmapStream(path, MAX_WIDTH, MAX_HEIGHT);
	}

	/*
	 * 从文件读取图片，按 2 的倍数采样，使宽高不小于 reqWidth、reqHeight 的前提下尽量小
	 */
	public static Bitmap compressBitmapStream(String path, int reqWidth, int reqHeight) throws IOException {
		if (path == null || !new File(path).exists()) {
			throw new FileNotFoundException("图片文件不存在[" + path + "]");
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// 先只读尺寸
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		// An unreadable header leaves the sizes at 0 or below, so decoding goes ahead at full size
		// and can then fail below.
		if (options.outWidth > 0 && options.outHeight > 0) {
			// Doubling stops before either side would drop under the request: 4000x3000 with
			// 720x1280 gives 2 (2000x1500), since 4 would make the height 750.
			while (options.outWidth / (sampleSize * 2) >= reqWidth
					&& options.outHeight / (sampleSize * 2) >= reqHeight) {
				sampleSize *= 2;
			}
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		// This second pass decodes pixels at the chosen sampling; a null result is turned into an
		// IOException.
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			throw new IOException("无法读取图片[" + path + "]");
		}
		return bitmap;
	}

	/*
	 * 按照片的拍摄方向（Exif）把图片转正，不需要旋转或读不到方向时原样返回
	 */
	public static Bitmap rotateBitmap(Bitmap bitmap, String path) {
		if (bitmap == null || path == null) {
			return bitmap;
		}
		int degree = 0;
		try {
			ExifInterface exif = new ExifInterface(path);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
				degree = 90;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
				degree = 180;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
				degree = 270;
			}
		} catch (IOException e) {
			MyLogManager.logE("rotateBitmap[" + e + "]");
		}
		// An unreadable Exif block or normal orientation leaves the degree at 0, and the same
		// bitmap comes back.
		if (degree == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		// Rotation makes a new bitmap whose sides are swapped for 90 and 270 degrees.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
