/*
 * Reads the older SQLite store "welvera_db", which has a users table and draft parent and child
 * tables, and turns its rows into the current models. startMigration hands this helper to a
 * DraftMigrationTask. On a background thread, that task calls copyUsers first and then
 * loadDraftComponents once per draft parent row, matching children by form id and parent row id.
 * onCreate only builds the three empty tables, so a device without the old file yields no users or
 * drafts. The task deletes this same database file once a migration finishes without being
 * cancelled.
 */
package com.welvera.welvera.global.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.welvera.welvera.forms.model.ComponentsModel;
import com.welvera.welvera.forms.model.ContentModel;
import com.welvera.welvera.forms.model.PointModel;
import com.welvera.welvera.forms.model.impl.ComponentsType;
import com.welvera.welvera.global.model.UsersModel;

import java.util.ArrayList;
import java.util.List;

public class OldDatabase extends SQLiteOpenHelper {
	/**
	 * Same file name that DraftMigrationTask deletes after a successful run. SQLiteOpenHelper
	 * compares version 2 with the stored version to decide whether onUpgrade runs.
	 */
	private static String DATABASE_NAME = "welvera_db";
	private static int DATABASE_VERSION = 2;

	// Draft Parent
	private final String idColumn = "id";
	private final String formIdColumn = "formId";
	private final String formNameColumn = "formName";
	private final String formCodeColumn = "formCode";
	private final String titleColorColumn = "titleColor";
	private final String timestampColumn = "timestamp";
	// Draft Child
	private final String fieldIdColumn = "fieldId";
	private final String labelColumn = "label";
	private final String valueColumn = "value";
	/**
	 * Holds the id of the owning draft_parent_table row; loadDraftComponents filters on it
	 * together with formId.
	 */
	private final String parentIdColumn = "parent_id";
	private final String multiContentColumn = "multi_content";
	private final String usernameColumn = "username";
	private final String componentColumn = "component";
	/**
	 * Integer stored per MYKAD row; it is copied as text into the extra kadSource entry that
	 * follows each MYKAD value.
	 */
	private final String myKadSourceColumn = "myKad_source";

	// Users
	private final String companyNameColumn = "companyName";
	/**
	 * Same text as usernameColumn; the users table is built and read through this name.
	 */
	private final String userNameColumnCopy = "username";
	private final String tokenColumn = "token";
	private final String imageColumn = "image";
	private final String gcmRegistrationIdColumn = "getGcmRegistrationId";
	private final String isLoggedColumn = "isLogged";

	/**
	 * Generate Sql for creation of draft parent table
	 * @return draft parent sql
	 */
	public String draftParentTableSql() {
		return "CREATE TABLE IF NOT EXISTS "
				+ "draft_parent_table" + " ( "
				+ idColumn + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ formIdColumn + " TEXT,"
				+ formNameColumn + " TEXT,"
				+ formCodeColumn + " TEXT,"
				+ titleColorColumn + " TEXT,"
				+ timestampColumn + " TEXT,"
				+ usernameColumn + " TEXT"
				+ ")";
	}

	/**
	 * Generate Sql for creation of draft child table
	 * @return draft child table sql
	 */
	public String draftChildTableSql() {
		return "CREATE TABLE IF NOT EXISTS "
				+ "draft_child_table" + " ( "
				+ componentColumn + " TEXT, "
				+ fieldIdColumn + " TEXT, "
				+ formIdColumn + " TEXT,"
				+ labelColumn + " TEXT,"
				+ valueColumn + " TEXT,"
				+ multiContentColumn + " TEXT,"
				+ parentIdColumn + " INTEGER,"
				+ myKadSourceColumn + " INTEGER,"
				+ usernameColumn + " TEXT" + ")";
	}

	public OldDatabase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Generate Sql for creation of users table
	 * @return users table sql
	 */
	public String usersTableSql() {
		return "CREATE TABLE IF NOT EXISTS "
				+ "users" + " ( "
				+ idColumn + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ userNameColumnCopy + " TEXT UNIQUE, "
				+ companyNameColumn + " TEXT,"
				+ imageColumn + " TEXT, "
				+ tokenColumn + " TEXT, "
				+ gcmRegistrationIdColumn + " TEXT,"
				+ isLoggedColumn + " INTEGER"
				+ ")";
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		// Runs only when the file does not exist yet; the IF NOT EXISTS clauses keep these
		// statements from failing if a table is already there.
		database.execSQL(usersTableSql());
		database.execSQL(draftParentTableSql());
		database.execSQL(draftChildTableSql());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void startMigration() {
		//start database copy
		runDataMigration();
	}

	/**
	 * load all draft components using parent form id and parent id
	 * @param parentId      parent form id
	 * @param id          parent id
	 * @return loaded draft components
	 */
	final List<ComponentsModel> loadDraftComponents(String parentId, int id) {
		List<ComponentsModel> components = new ArrayList<>();
		SQLiteDatabase db = getWritableDatabase();
		Cursor c = null;
		try {
			// Both arguments are bound as query parameters; id is converted to its decimal text
			// for the parent_id match.
			c = db.rawQuery("SELECT * FROM " + "draft_child_table" + " where " + formIdColumn + " =? and " + parentIdColumn + " =?", new String [] {parentId, Integer.toString(id)});

			if (c.moveToFirst()) {
				do {
					ComponentsModel model = new ComponentsModel();
					model.setId(c.getString(c.getColumnIndex(fieldIdColumn)));
					model.setLabel(c.getString(c.getColumnIndex(labelColumn)));
					// The stored component name is upper-cased before lookup, so "checkbox" and
					// "CHECKBOX" map to the same type; a null component column throws here.
					ComponentsType type = ComponentsType.toEnum(c.getString(c.getColumnIndex(componentColumn)).toUpperCase());
					model.setComponent(type);

					List<ContentModel> contentList = new ArrayList<>();

					// Multi-value types keep a JSON array of strings in multi_content; each
					// non-empty element becomes its own ContentModel under the row's label.
					if (type == ComponentsType.CHECKBOX || type == ComponentsType.PHOTO || type == ComponentsType.MYKAD || type == ComponentsType.RADIO) {
						// Because this uses contains, the whole array is skipped when "null"
						// appears anywhere in it, for example ["a",null]. An empty "[]" array is
						// skipped too.
						if (c.getString(c.getColumnIndex(multiContentColumn)) != null
								&& !c.getString(c.getColumnIndex(multiContentColumn)).contains("null")
								&& !c.getString(c.getColumnIndex(multiContentColumn)).equalsIgnoreCase("[]")) {
							Gson gson = new Gson();
							String[] multiContents = gson.fromJson(c.getString(c.getColumnIndex(multiContentColumn)), String[].class);
							if (multiContents != null) {
								for (String value : multiContents) {
									if (!ValidateInput.isEmpty(value)) {
										ContentModel content = new ContentModel();
										content.setLabel(c.getString(c.getColumnIndex(labelColumn)));
										content.setValue(value);
										contentList.add(content);
										// For MYKAD, each value is followed by a kadSource entry,
										// so ["a","b"] gives four contents: a, kadSource, b,
										// kadSource.
										if (type == ComponentsType.MYKAD) {
											content = new ContentModel();
											content.setLabel("kadSource");
											content.setValue("" + c.getInt(c.getColumnIndex(myKadSourceColumn)));
											contentList.add(content);
										}
									}
								}
							}
						}
					} else if (type == ComponentsType.LOCATION) {
						ContentModel content = new ContentModel();
						content.setLabel(c.getString(c.getColumnIndex(labelColumn)));

						String value = c.getString(c.getColumnIndex(valueColumn));
						if (!ValidateInput.isEmpty(value)) {
							PointModel point = new PointModel();
							content.setValue(c.getString(c.getColumnIndex(valueColumn)));
							// The raw text is kept as the value. Only when splitValues returns at
							// least two parts are the first two parsed as doubles into a Point, in
							// that order. A part that is not a number throws
							// NumberFormatException.
							List<String> locations =  ValidateInput.splitValues(value);
							if (locations != null && locations.size() >= 2) {
								point.setType("Point");
								List<Double> coordinates = new ArrayList<>();
								coordinates.add(Double.parseDouble(locations.get(0)));
								coordinates.add(Double.parseDouble(locations.get(1)));
								point.setCoordinates(coordinates);
								model.setPoint(point);
							}
						} else {
							// An empty location gets the value N/A and no point.
							content.setValue("N/A");
						}
						contentList.add(content);
					} else {
						ContentModel content = new ContentModel();
						content.setLabel(c.getString(c.getColumnIndex(labelColumn)));
						content.setValue(c.getString(c.getColumnIndex(valueColumn)) != null ? c.getString(c.getColumnIndex(valueColumn)) : "N/A");
						contentList.add(content);
					}

					// A multi-value row whose array held nothing usable leaves the value list
					// unset rather than empty; every row is still added as a component.
					if (contentList.size() > 0) {
						model.setValueList(contentList);
					}
					components.add(model);

				} while (c.moveToNext());
			}
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return components;
	}

	public List<UsersModel> copyUsers(){
		// Each user is saved to the new store inside the loop and returned; copied users leave the
		// old database, so a migration tried again does not put their old token back.
		ArrayList<UsersModel> list = new ArrayList<>();
		SQLiteDatabase db = getWritableDatabase();
		Cursor c = db.rawQuery("SELECT * FROM " + "users", null);

		if (c.moveToFirst()) {
			do {
				UsersModel model = new UsersModel();
				model.setUsername(c.getString(c.getColumnIndex(userNameColumnCopy)));
				model.setCompanyName(c.getString(c.getColumnIndex(companyNameColumn)));
				model.setImage(c.getString(c.getColumnIndex(imageColumn)));
				model.setToken(c.getString(c.getColumnIndex(tokenColumn)));
				model.setGcmRegistrationId(c.getString(c.getColumnIndex(gcmRegistrationIdColumn)));
				// isLogged is stored as an integer, and only exactly 1 counts as logged in.
				int loged = c.getInt(c.getColumnIndex(isLoggedColumn));
				model.setLoggedIn(loged == 1);
				model.save(model);
				list.add(model);

			} while (c.moveToNext());
		}
		// Runs only after the loop finishes, so if any save throws, no row is deleted and all of
		// them stay for the next attempt.
		db.delete("users", null, null);


		if (!c.isClosed()) {
			c.close();
		}
		if (db.isOpen()) {
			db.close();
		}

		return list;
	}


	/**
	 * Migrates all draft data from old db to to new db
	 */
	private void runDataMigration() {
		// A new task is made per call. execute returns at once, so startMigration does not wait
		// for the copy to finish.
		DraftMigrationTask task = new DraftMigrationTask(this);
		task.execute(new Void[0]);
	}
}
