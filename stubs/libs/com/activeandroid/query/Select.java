// Stand-in for ActiveAndroid's Select (no registry serves ActiveAndroid): starts a query for the rows
// of a model's table.
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select {
    public From from(Class<? extends Model> table) {
        return new From(table, false);
    }
}
