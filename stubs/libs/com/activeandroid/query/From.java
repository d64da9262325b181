// Stand-in for ActiveAndroid's From (no registry serves ActiveAndroid): the table, conditions (joined by
// AND, values bound as ? parameters, booleans as 1/0) and order of a Select or Delete, run by execute().
package com.activeandroid.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.Model;
import com.activeandroid.QueryAccess;

import java.util.ArrayList;
import java.util.List;

/**
 * On a Delete, execute() first runs the same query and then deletes, so it returns the matched
 * rows, whereas ActiveAndroid returns null there.
 */
public final class From {
    private final Class<? extends Model> type;
    private final boolean delete;
    private final StringBuilder where = new StringBuilder();
    private final List<String> args = new ArrayList<>();
    private String orderBy;

    From(Class<? extends Model> type, boolean delete) {
        this.type = type;
        this.delete = delete;
    }

    public From where(String clause, Object... values) {
        if (where.length() > 0) where.append(" AND ");
        where.append('(').append(clause).append(')');
        for (Object v : values)
            args.add(v == null ? null : v instanceof Boolean ? ((Boolean) v ? "1" : "0") : v.toString());
        return this;
    }

    public From and(String clause, Object... values) {
        return where(clause, values);
    }

    public From orderBy(String order) {
        orderBy = order;
        return this;
    }

    /** A Select's rows; for a Delete, the rows it removed. */
    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        SQLiteDatabase db = QueryAccess.database(type);
        List<T> rows = (List<T>) select(db, null);
        if (delete)
            db.delete(type.getSimpleName(), where.length() > 0 ? where.toString() : null, args.toArray(new String[0]));
        return rows;
    }

    @SuppressWarnings("unchecked")
    public <T extends Model> T executeSingle() {
        SQLiteDatabase db = QueryAccess.database(type);
        List<? extends Model> rows = select(db, "1");
        return rows.isEmpty() ? null : (T) rows.get(0);
    }

    private List<? extends Model> select(SQLiteDatabase db, String limit) {
        List<Model> rows = new ArrayList<>();
        Cursor c = db.query(type.getSimpleName(), null, where.length() > 0 ? where.toString() : null,
                args.toArray(new String[0]), null, null, orderBy, limit);
        try {
            while (c.moveToNext()) rows.add(QueryAccess.load(type, c));
        } finally {
            c.close();
        }
        return rows;
    }
}
