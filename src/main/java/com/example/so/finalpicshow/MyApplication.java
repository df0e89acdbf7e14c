/*
 * Keeps the running application in a static field, then starts Realm and WebManager; the field is
 * set first so that code those inits reach can call getInstance.
 */
package com.example.so.finalpicshow;

import android.app.Application;

import com.example.so.finalpicshow.mvp.model.WebManager;

import io.realm.Realm;

public class MyApplication extends Application {
    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Realm.init(this);
        WebManager.init();
    }
}
