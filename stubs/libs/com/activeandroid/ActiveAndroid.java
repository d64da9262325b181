// Stand-in for ActiveAndroid (no registry serves it): a small ORM on android.database.sqlite. Holds the
// database of the app; a model's table (class simple name, "id" row id plus its @Column fields) is
// created the first time the model class is used.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.activeandroid.annotation.Column;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Database name and version are fixed (version 1) and both SQLiteOpenHelper callbacks are empty,
 * whereas ActiveAndroid reads them from the manifest, creates every model table in onCreate and
 * runs migration scripts on upgrade; here a table comes only from CREATE TABLE IF NOT EXISTS, so
 * an existing table keeps its old columns.
 */
public final class ActiveAndroid {
    static final String DB_NAME = "Application.db";
    private static SQLiteOpenHelper helper;
    private static final Set<Class<?>> created = new HashSet<>();

    private ActiveAndroid() {
    }

    public static synchronized void initialize(Context context) {
        if (helper != null) helper.close();
        created.clear();
        helper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** The database, with the table of the given model class created if it is not there yet. */
    static synchronized SQLiteDatabase getDatabase(Class<? extends Model> type) {
        if (helper == null) throw new IllegalStateException("ActiveAndroid.initialize was not called");
        SQLiteDatabase db = helper.getWritableDatabase();
        if (created.add(type)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(type.getSimpleName())
                    .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : columns(type)) {
                Column c = f.getAnnotation(Column.class);
                sql.append(", ").append(columnName(f)).append(' ').append(sqlType(f.getType()));
                if (c.unique()) {
                    Column.ConflictAction action = c.onUniqueConflict() != Column.ConflictAction.FAIL
                            ? c.onUniqueConflict() : c.onUniqueConflicts();
                    sql.append(" UNIQUE ON CONFLICT ").append(action.name());
                }
            }
            db.execSQL(sql.append(')').toString());
        }
        return db;
    }

    static List<Field> columns(Class<?> type) {
        List<Field> list = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass())
            for (Field f : c.getDeclaredFields())
                if (f.isAnnotationPresent(Column.class) && !Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    list.add(f);
                }
        return list;
    }

    static String columnName(Field f) {
        String name = f.getAnnotation(Column.class).name();
        return name.isEmpty() ? f.getName() : name;
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == boolean.class || t == Boolean.class || t == short.class || t == Short.class)
            return "INTEGER";
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) return "REAL";
        return "TEXT";
    }
}
