package com.milalor.tigostore;

import android.app.Application;
import android.content.Context;

import com.milalor.juvomobilecore.service.AppSession;
import com.milalor.tigostore.dao.JuvoDao;
import com.milalor.tigostore.ui.activity.saleshome.SalesActivity;

/**
 * The store's Application: when the process starts it binds the session to the app's storage,
 * makes SalesActivity the home, and puts the DAO layer on the bus.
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
        AppSession.homeActivity = SalesActivity.class;
        JuvoDao.start();
    }
}
