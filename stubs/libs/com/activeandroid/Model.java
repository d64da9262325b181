// Stand-in for ActiveAndroid's Model (no registry serves ActiveAndroid): a row of the table named after
// the subclass; save() inserts or updates it and returns the row id, delete() removes it.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import java.lang.reflect.Field;
import java.util.List;

/**
 * ActiveAndroid inserts only when the id is null and otherwise updates, but save() here falls back
 * to an insert that carries the same id when the update matches no row; load() also builds a fresh
 * instance every time, where ActiveAndroid reuses cached entities.
 */
public abstract class Model {
    /** The row id (column "id"); transient so Gson never sees it beside the models' own "id". */
    private transient Long mRowId;

    public final Long getId() {
        return mRowId;
    }

    public final Long save() {
        ContentValues values = new ContentValues();
        try {
            for (Field f : ActiveAndroid.columns(getClass())) {
                String name = ActiveAndroid.columnName(f);
                Object v = f.get(this);
                if (v == null) values.putNull(name);
                else if (v instanceof Boolean) values.put(name, (Boolean) v ? 1 : 0);
                else if (v instanceof Integer || v instanceof Short) values.put(name, ((Number) v).intValue());
                else if (v instanceof Long) values.put(name, (Long) v);
                else if (v instanceof Double || v instanceof Float) values.put(name, ((Number) v).doubleValue());
                else values.put(name, v.toString());
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        android.database.sqlite.SQLiteDatabase db = ActiveAndroid.getDatabase(getClass());
        String table = getClass().getSimpleName();
        if (mRowId == null || db.update(table, values, "id = ?", new String[]{mRowId.toString()}) == 0) {
            if (mRowId != null) values.put("id", mRowId);
            mRowId = db.insert(table, null, values);
        }
        return mRowId;
    }

    public final void delete() {
        if (mRowId != null)
            ActiveAndroid.getDatabase(getClass()).delete(getClass().getSimpleName(), "id = ?",
                    new String[]{mRowId.toString()});
    }

    /** Fills a new instance of the type from the cursor's current row. */
    static <T extends Model> T load(Class<T> type, Cursor cursor) {
        try {
            java.lang.reflect.Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T model = constructor.newInstance();
            ((Model) model).mRowId = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
            List<Field> fields = ActiveAndroid.columns(type);
            for (Field f : fields) {
                int i = cursor.getColumnIndex(ActiveAndroid.columnName(f));
                if (i < 0) continue;
                Class<?> t = f.getType();
                if (cursor.isNull(i)) {
                    if (!t.isPrimitive()) f.set(model, null);
                } else if (t == boolean.class || t == Boolean.class) f.set(model, cursor.getInt(i) != 0);
                else if (t == int.class || t == Integer.class) f.set(model, cursor.getInt(i));
                else if (t == long.class || t == Long.class) f.set(model, cursor.getLong(i));
                else if (t == short.class || t == Short.class) f.set(model, cursor.getShort(i));
                else if (t == double.class || t == Double.class) f.set(model, cursor.getDouble(i));
                else if (t == float.class || t == Float.class) f.set(model, cursor.getFloat(i));
                else f.set(model, cursor.getString(i));
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
