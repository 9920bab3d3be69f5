package com.milalor.tigostore;

import android.app.Application;
import android.content.Context;

import com.milalor.juvomobilecore.service.AppSession;

/**
 * The store's Application: it binds the session to the app's storage when the process starts.
 */
public class JuvoApplication extends Application {
    private static JuvoApplication instance;

    public static JuvoApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppSession.getInstance().init(this);
    }
}
