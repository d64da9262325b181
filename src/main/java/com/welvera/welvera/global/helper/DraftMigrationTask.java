package com.welvera.welvera.global.helper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import com.welvera.welvera.AppController;
import com.welvera.welvera.forms.model.FormDataListModel;
import com.welvera.welvera.global.model.UsersModel;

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
		// Marked as copied only after doInBackground returns; an exception skips this step, though
		// the old database is already deleted in finally.
		AppController.getInstance().getPrefUtil().markOldDataCopied();
	}

	protected Void migrateDrafts(Void... params) {

		// Users are copied first because each draft's submitter is taken from the current user
		// below.
		database.copyUsers();

		SQLiteDatabase db = database.getWritableDatabase();
		Cursor c = null;
		try {
			c = db.rawQuery("SELECT * FROM " + "draft_parent_table", null);

			if (c.moveToFirst()) {
				do {
					FormDataListModel model = new FormDataListModel();
					model.setFormId(c.getString(c.getColumnIndex("formId")));

					model.setFormCode(c.getString(c.getColumnIndex("formCode")));
					model.setFormName(c.getString(c.getColumnIndex("formName")));
					// Timestamps are stored as text and parsed to long; a non-numeric value aborts
					// the migration.
					model.setSubmittedDate(Long.parseLong(c.getString(c.getColumnIndex("timestamp"))));
					// Throws NullPointerException when no user exists, which ends the loop.
					model.setSubmittedBy(new UsersModel().getUser().getUsername());
					model.setIsDraft(true);
					model.setContent(database.loadDraftComponents(c.getString(c.getColumnIndex("formId")), c.getInt(c.getColumnIndex("id"))));
					model.saveDraft(model);

				} while (c.moveToNext());
			}
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
			if (db != null) {
				db.close();
			}
			//Delete Database
			boolean deleteData=AppController.getInstance().deleteDatabase("welvera_db");
			Log.e("Deletion database"," "+deleteData);
		}

		return null;
	}

}
