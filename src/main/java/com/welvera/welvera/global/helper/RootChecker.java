package com.welvera.welvera.global.helper;

import android.os.Build;

import java.io.File;

public class RootChecker {
	/**
	 * A device counts as rooted when it is built with test keys or carries an su binary.
	 */
	public static boolean isDeviceRooted() {
		// Build.TAGS can be null on some builds, so it is checked before contains.
		String tags = Build.TAGS;
		if (tags != null && tags.contains("test-keys")) {
			return true;
		}
		// Only existence is tested; the first path found ends the search.
		String[] paths = {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su",
				"/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su", "/data/local/su"};
		for (String path : paths) {
			if (new File(path).exists()) {
				return true;
			}
		}
		return false;
	}
}
