package com.example.kingnew;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The application: holds the app component and the open screens. */
public class DaggerApplication extends Application {

    private static DaggerApplication instance;

    /** Screens of a goods-picking chain; the screen that ends the chain finishes them and resets the set. */
    public static Set<Activity> activitySet = new HashSet<>();

    /** Every open BaseActivity (added in onCreate, removed in onDestroy). */
    final List<Activity> activities = new ArrayList<>();

    private AppComponent appComponent;

    public static DaggerApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appComponent = new AppComponent(this);
        startService(new android.content.Intent(this, com.example.kingnew.service.UpdateVersionService.class));
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }

    /** Finishes every open screen. */
    public void exitApp() {
        for (Activity a : new ArrayList<>(activities)) {
            if (!a.isFinishing()) a.finish();
        }
        activities.clear();
        activitySet = new HashSet<>();
    }
}
