// Stand-in for ActiveAndroid's Application (no registry serves ActiveAndroid): opens the ORM's database
// when the app starts; each model's table is created on its first use.
package com.activeandroid.app;

import com.activeandroid.ActiveAndroid;

public class Application extends android.app.Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ActiveAndroid.initialize(this);
    }
}
