// Stand-in for ActiveAndroid (no registry serves it): the bridge through which the query classes reach
// the ORM's database and row loading.
package com.activeandroid;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class QueryAccess {
    private QueryAccess() {
    }

    public static SQLiteDatabase database(Class<? extends Model> type) {
        return ActiveAndroid.getDatabase(type);
    }

    public static <T extends Model> T load(Class<T> type, Cursor cursor) {
        return Model.load(type, cursor);
    }
}
