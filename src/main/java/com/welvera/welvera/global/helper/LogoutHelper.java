/*
 * Logs the user out on a background thread and wipes locally held data. onPreExecute shows a
 * ProgressView when asked, doInBackground runs clearSessionData, and onLogoutFinished hides the
 * view, calls the ILogout listener and posts a notification through Notifier. clearSessionData is
 * static, so callers can also run the wipe without the task. With clearAllData it deletes users,
 * forms and the cache and external folders; otherwise it only marks the current user logged out.
 * Any exception stops the remaining steps and is only printed.
 */
package com.welvera.welvera.global.helper;

import android.content.Context;
import android.os.AsyncTask;

import com.welvera.welvera.AppController;
import com.welvera.welvera.R;
import com.welvera.welvera.forms.model.FormBuilderModel;
import com.welvera.welvera.forms.model.FormDataListModel;
import com.welvera.welvera.global.model.BrochureModel;
import com.welvera.welvera.global.model.UsersModel;
import com.welvera.welvera.widget.ProgressView;

import java.io.File;

@SuppressWarnings("rawtypes")
public class LogoutHelper extends AsyncTask {
	private ILogout logoutListener;
	private Context context;
	private ProgressView progressView;
	private boolean showProgress;
	private boolean clearAllData;
	/**
	 * Removed all cached entries that related to urls passed as an argument
	 * @param urls A collection of images url
	 */
	public static void removeCachedEntries(String ... urls)
	{
		// Each URL is removed from both the image loader's memory cache and its disk cache; null
		// or empty entries are skipped.
		for(String url : urls)
		{
			if(!ValidateInput.isEmpty(url))
			{
				AppController.getInstance().getImageLoader().getMemoryCache().remove(url);
				AppController.getInstance().getImageLoader().getDiskCache().remove(url);
			}
		}
	}
	/**
	 * Leaves clearAllData false, so this logout keeps users, forms and stored files.
	 */
	public LogoutHelper(Context context, ILogout logoutListener, boolean showProgress) {
		this.context = context;
		this.logoutListener = logoutListener;
		this.showProgress = showProgress;
	}
	public LogoutHelper(Context context, ILogout logoutListener, boolean showProgress,boolean clearAllData) {
		this.context = context;
		this.logoutListener = logoutListener;
		this.showProgress = showProgress;
		this.clearAllData = clearAllData;
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (showProgress) {
			if (progressView == null) {
				progressView = new ProgressView(context, context.getString(R.string.loader_logout_msg));
			}
			// The same toggle in onLogoutFinished switches the view back. progressView is only
			// created here, so when no view was made there is nothing to hide.
			progressView.toggle();
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return performLogout();
	}

	@Override
	protected void onPostExecute(Object result) {
		// performLogout always returns null, so result is null here and the listener gets no
		// success flag.
		onLogoutFinished((Boolean) result);
	}

	protected void onLogoutFinished(Boolean result) {
		super.onPostExecute(result);
		if (progressView != null) {
			progressView.toggle();
		}
		if (logoutListener != null) {
			logoutListener.onLogoutComplete();
		}
		Notifier.showLogoutNotification(context);
	}

	protected Boolean performLogout(Boolean... params) {
		clearSessionData(clearAllData);
		return null;
	}

	/**
	 * File.delete removes only empty directories, so the files inside go first.
	 */
	private static void deleteFolder(File folder) {
		File[] files = folder.listFiles();
		if (files != null) for (File file : files) file.delete();
		folder.delete();
	}

	public static void clearSessionData(boolean clearAllData) {
		try {
			new FormDataListModel().deleteAllSubmittedData();
			// Read before any deletion; only the branch that keeps data uses it, to mark the user
			// logged out and save that.
			UsersModel user = new UsersModel().getUser();
			if(clearAllData){
				// remove user data access db
				new UsersModel().deleteAll();
				new FormDataListModel().deleteAll();
				FileUtil fileUtil = new FileUtil();
				File cacheDir=new File(fileUtil.getCachePath());
				File externalDir =new File(fileUtil.getExternalPath());
				if(cacheDir.exists()){
					deleteFolder(cacheDir);
				}
				if(externalDir.exists()){
					deleteFolder(externalDir);
				}

			}else if(user!=null){
				user.setLoggedIn(false);
				user.save();
			}
			//remove brochure
			new BrochureModel().deleteAll();

			new FormBuilderModel().deleteAll();
			//clear the lock preferences
			if (AppController.getInstance().getLockManager() != null) {

				// When an app lock is set up, its configuration is removed instead of clearing all
				// preferences. With no lock manager or no app lock, the preferences are cleared.
				if ( AppController.getInstance().getLockManager().getAppLock() != null) {
					AppController.getInstance().getLockManager().getAppLock().disableAndRemoveConfiguration();
				} else {
					AppController.getInstance().getPrefUtil().clearPreferences();
				}
			} else {
				AppController.getInstance().getPrefUtil().clearPreferences();
			}
			AppController.getInstance().getImageLoader().clearDiskCache();
			AppController.getInstance().getImageLoader().clearMemoryCache();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public interface ILogout {
		/**
		 * Called on completing clearing all session data
		 */
		void onLogoutComplete();
	}
}
