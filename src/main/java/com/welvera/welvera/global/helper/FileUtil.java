package com.welvera.welvera.global.helper;

import android.os.Environment;

import com.welvera.welvera.AppController;

import java.io.File;
import java.io.IOException;

public class FileUtil {
	private String tag = getClass().getSimpleName();
	private final String externalDirPath;
	private final String cacheDirPath;

	public FileUtil() {
		// Paths are fixed at construction; the external path ends with a slash, the cache path
		// does not, and File joins both correctly.
		externalDirPath = Environment.getExternalStorageDirectory() + "/welvera/";
		cacheDirPath = AppController.getInstance().getCacheDir().getPath() + "/welvera" ;
	}

	/**
	 * Get the cache folder
	 * @return The cache folder
	 */
	public File getCacheFolder() {
		File cacheFile = new File(cacheDirPath);
		// Only mkdir is used, so this creates the last folder alone and fails if a parent is
		// missing.
		if (!cacheFile.exists()) cacheFile.mkdir();
		return cacheFile;
	}


	/**
	 * Create a cached file.
	 * This will automatically create the cache folder if it doesn't exist.
	 */
	public File createCacheImageFile() {
		// getCacheFolder makes the folder first, so the .nomedia marker can be placed on first use.
		File nomedia=new File(getCacheFolder(), ".nomedia");
		if (!nomedia.exists()){
			try {
				nomedia.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				// On failure a directory named .nomedia is tried instead; either form marks the
				// folder.
				nomedia.mkdir();
			}
		}
		// Returns only a File handle; the image file itself is not created here.
		return new File(getCacheFolder(), generateImageName());
	}

	/**
	 * Get the external folder
	 * @return The external folder
	 */
	public File getExternalFolder() {
		File extFolder = new File (this.externalDirPath);
		if (!extFolder.exists())extFolder.mkdir();
		return extFolder;
	}
        public String getExternalPath() {return this.externalDirPath;}
        public String getCachePath() {return this.cacheDirPath;}
	private String withJpgExtension(String filename) {
		return filename + ".jpg";
	}

	public boolean deleteFile(String path) {
		boolean isDeleted = false;
		if (!ValidateInput.isEmpty(path)) {

			File file = new File(path);
			if (file.exists()) {
				isDeleted = file.delete();
			}
			else {
				// A path that is not found as given is retried relative to the external folder,
				// then the cache folder.
				file = new File(getExternalFolder(), path);
				if (file.exists()) {
					isDeleted = file.delete();
				}
				else {
					file = new File(getCacheFolder(), path);
					// The last fallback deletes without an existence check; delete simply returns
					// false when nothing is there.
					isDeleted = file.delete();
				}
			}
		}
		return isDeleted;
	}
	/**
	 * Generate the name of each image
	 * @return Image name
	 */
	public String generateImageName() {
		// Names use the current millisecond, so two calls in the same millisecond give the same
		// name.
		String imageName = "salesmobi-" + String.valueOf(System.currentTimeMillis());
		return withJpgExtension(imageName);
	}

	/**
	 * Create an external file.
	 * This will automatically create an external folder if it doesn't exist.
	 */
	public File createExternalImageFile() {
		File nomedia=new File(getExternalFolder(), ".nomedia");
		if (!nomedia.exists()){
			try {
				nomedia.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				nomedia.mkdir();
			}
		}
		return new File(getExternalFolder(), generateImageName());
	}

	/**
	 * Check if file exists
	 * @param path The path of the file
	 * @return Whether the file is exists
	 */
	public static boolean fileExists(String path){
		boolean isExists = false;
		File file = new File(path);
		// new File never returns null, so this reduces to exists(); a null path throws in the File
		// constructor.
		isExists = file != null && file.exists();
		return isExists;
	}
}
