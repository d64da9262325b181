package com.welvera.welvera.global.helper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import com.welvera.welvera.AppController;
import com.welvera.welvera.forms.model.FormDataListModel;
import com.welvera.welvera.global.model.UsersModel;

import java.util.ArrayList;
import java.util.List;

class DraftMigrationTask extends AsyncTask {

	final OldDatabase database;

	DraftMigrationTask(OldDatabase oldDatabase) {
		this.database = oldDatabase;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return migrateDrafts((Void[])params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onMigrationFinished((Void)result);
	}

	protected void onMigrationFinished(Void result) {
		super.onPostExecute(result);
		// Marked as copied only after doInBackground returns; a failed copy cancels the task, which
		// skips this step, so the next start tries again.
		AppController.getInstance().getPrefUtil().markOldDataCopied();
	}

	protected Void migrateDrafts(Void... params) {

		// Users are copied first because each draft's submitter is taken from the current user
		// below.
		database.copyUsers();

		SQLiteDatabase db = database.getWritableDatabase();
		Cursor c = null;
		List<FormDataListModel> drafts = new ArrayList<>();
		try {
			c = db.rawQuery("SELECT * FROM " + "draft_parent_table", null);

			if (c.moveToFirst()) {
				do {
					FormDataListModel model = new FormDataListModel();
					model.setFormId(c.getString(c.getColumnIndex("formId")));

					model.setFormCode(c.getString(c.getColumnIndex("formCode")));
					model.setFormName(c.getString(c.getColumnIndex("formName")));
					// Timestamps are stored as text and parsed to long; a non-numeric value fails
					// the migration.
					model.setSubmittedDate(Long.parseLong(c.getString(c.getColumnIndex("timestamp"))));
					// Throws NullPointerException when no user is signed in, which fails the
					// migration.
					model.setSubmittedBy(new UsersModel().getUser().getUsername());
					model.setIsDraft(true);
					model.setContent(database.loadDraftComponents(c.getString(c.getColumnIndex("formId")), c.getInt(c.getColumnIndex("id"))));
					drafts.add(model);

				} while (c.moveToNext());
			}
			// Saved only once every row is read, so a failed migration has saved none when the
			// next start tries again.
			for (FormDataListModel draft : drafts) {
				draft.saveDraft(draft);
			}
		} catch (RuntimeException e) {
			Log.e("Migration failed", " " + e);
			cancel(false);
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
			if (db != null) {
				db.close();
			}
			//Delete Database, unless a failed copy keeps it for the next start
			if (!isCancelled()) {
				boolean deleteData=AppController.getInstance().deleteDatabase("welvera_db");
				Log.e("Deletion database"," "+deleteData);
			}
		}

		return null;
	}

}
