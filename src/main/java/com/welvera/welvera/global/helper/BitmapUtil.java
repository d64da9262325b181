package com.welvera.welvera.global.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.welvera.welvera.AppController;
import com.welvera.welvera.forms.model.ContentModel;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Decodes, saves, encodes and deletes the photo and signature images of the forms.
 * Saved images go to the cache folder, which the purging service keeps clean of files no draft uses.
 */
public class BitmapUtil {

	/**
	 * The bound that decodeBitmap's sampling aims at, not a hard cap: decoded sides stay below
	 * twice this value.
	 */
	private static final int MAX_SIZE = 1024;

	/**
	 * Decode an image file, sampled down to at most about MAX_SIZE pixels a side.
	 * @return the bitmap, or null when the file can not be decoded
	 */
	public static Bitmap decodeBitmap(String path) {
		if (ValidateInput.isEmpty(path)) return null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// First pass: reads only the size, allocating no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Doubles the sample while another halving still leaves a side at MAX_SIZE or more. 4000
		// by 3000 gives sample 2, decoded as 2000 by 1500. An unreadable file reports sizes of -1,
		// so the loop never runs and the second decode returns null.
		while (options.outWidth / (sample * 2) >= MAX_SIZE || options.outHeight / (sample * 2) >= MAX_SIZE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * Save a photo as JPEG into the cache folder.
	 * @return the path of the file, or null when nothing was saved
	 */
	public static String savePhoto(Bitmap bitmap) {
		return save(bitmap, Bitmap.CompressFormat.JPEG);
	}

	/**
	 * Save a signature as PNG into the cache folder.
	 * @return the path of the file, or null when nothing was saved
	 */
	public static String saveBitmap(Bitmap bitmap) {
		return save(bitmap, Bitmap.CompressFormat.PNG);
	}

	private static String save(Bitmap bitmap, Bitmap.CompressFormat format) {
		// A null or recycled bitmap saves nothing.
		if (bitmap == null || bitmap.isRecycled()) return null;
		File file = new FileUtil().createCacheImageFile();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// Quality 90 applies only to JPEG; PNG is lossless and ignores it.
			bitmap.compress(format, 90, out);
			return file.getPath();
		} catch (IOException e) {
			Debug.logError("BitmapUtil: " + e.getMessage());
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	/**
	 * Base64 of the bytes of an image file.
	 * @return the text, or null when the file is missing or unreadable
	 */
	public static String encodeImage(String path) {
		// An empty path, a missing file or a directory gives null.
		if (ValidateInput.isEmpty(path) || !new File(path).isFile()) return null;
		File file = new File(path);
		// The buffer is sized from the file's length. The loop is there because one read may
		// return fewer bytes than asked.
		byte[] bytes = new byte[(int) file.length()];
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			int read = 0;
			while (read < bytes.length) {
				int n = in.read(bytes, read, bytes.length - read);
				// If the file ends early, only the bytes read are encoded.
				if (n < 0) break;
				read += n;
			}
			// NO_WRAP keeps the text on one line, with no line breaks.
			return Base64.encodeToString(bytes, 0, read, Base64.NO_WRAP);
		} catch (IOException e) {
			Debug.logError("BitmapUtil: " + e.getMessage());
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	public static boolean deleteImage(String path) {
		return new FileUtil().deleteFile(path);
	}

	/**
	 * Drop the bitmaps of the given images from the image loader's memory cache. The files stay:
	 * values may also be Base64 texts after a submit, and the image's path is then in the code.
	 */
	public static void recycleContentBitmaps(List<ContentModel> contents) {
		// A null list or a null entry is skipped.
		if (contents == null) return;
		for (ContentModel content : contents) {
			if (content != null) {
				// Both value and code are tried, since after a submit the path sits in the code.
				release(content.getValue());
				release(content.getCode());
			}
		}
	}

	private static void release(String path) {
		// Only paths of existing files are looked up, so Base64 texts and missing files are passed
		// over.
		if (!ValidateInput.isEmpty(path) && new File(path).isFile()) {
			// The key is the path as a file URI; every cached size of that image is dropped.
			MemoryCacheUtils.removeFromCache(ImageDownloader.Scheme.FILE.wrap(path),
					AppController.getInstance().getImageLoader().getMemoryCache());
		}
	}
}
