package com.evravan.jewelflowpro;

import android.app.Activity;
import android.os.Handler;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.onesignal.OneSignal;
import com.evravan.jewelflowpro.feature_home.MainActivity;

import app.crash.CrashExceptionHandler;
import app.lifecycle.AppActivityLifecycleCallbacks;
import app.lifecycle.BaseApplication;
import app.pushalert.ui.NotificationClickHandler;
import app.pushalert.ui.NotificationDisplayHandler;
import app.ui.AppConfig;
import bluetooth.DeviceConnection;
import prefs.AppPreferences;
import scanners.BluetoothScanner;

/**
 * The application: builds the dependency graph (BaseApplication), restores the last AppConfig
 * snapshot, installs the crash screen, starts push messaging and tracks the activities that are
 * alive, started and in front.
 */
public final class App extends BaseApplication {

    /**
     * Activities created and not yet destroyed; 0 means the app has no screen and a deep link
     * must start from the splash.
     */
    public static int activeCount = 0;
    /**
     * Activities started and not yet stopped (changed by AppActivityLifecycleCallbacks).
     */
    public static int startedActivities = 0;

    /**
     * The activity most recently resumed.
     */
    public Activity currentActivity;
    /**
     * The home screen while it is alive, so the POS-mode widget can close it.
     */
    public MainActivity mainActivity;
    public Handler handler;
    /**
     * The delayed check posted on resume; kept so the next resume can cancel it.
     */
    public Runnable pendingCheck;
    /**
     * The Bluetooth scanner running for the scanner screen, if any.
     */
    public BluetoothScanner bluetoothScanner;
    /**
     * The connected Bluetooth device (scanner or printer), or null.
     */
    public DeviceConnection deviceConnection;

    @Override
    public void onCreate() {
        super.onCreate();
        restoreConfig();
        // The handler is created before it becomes the default so it chains to the previous one.
        Thread.setDefaultUncaughtExceptionHandler(new CrashExceptionHandler(this));
        registerActivityLifecycleCallbacks(new AppActivityLifecycleCallbacks(this));
        initPush();
    }

    /**
     * Reads back the AppConfig snapshot that every activity pause writes, so a process started
     * again after being killed resumes with the state it had.
     */
    public final void restoreConfig() {
        String json = new AppPreferences(this, "SingletonClass").getString("classData", "");
        if (json.isEmpty()) {
            return;
        }
        try {
            AppConfig restored = new Gson().fromJson(json, AppConfig.class);
            if (restored != null) {
                AppConfig.instance = restored;
            }
        } catch (JsonParseException e) {
            // An unreadable snapshot is dropped; the splash loads the configuration again.
            new AppPreferences(this, "SingletonClass").putString("classData", "");
        }
    }

    /**
     * OneSignal must be initialised before any screen reads the push subscription; the app id
     * comes from the string resource onesignal_app_id.
     */
    public final void initPush() {
        String appId = getString(R.string.onesignal_app_id);
        OneSignal.initWithContext(this, appId);
        // A received notification is shown and a tapped one routed by NotificationDispatcher.
        NotificationDisplayHandler displayHandler = new NotificationDisplayHandler();
        displayHandler.context = this;
        OneSignal.getNotifications().addForegroundLifecycleListener(displayHandler);
        NotificationClickHandler clickHandler = new NotificationClickHandler();
        clickHandler.context = this;
        OneSignal.getNotifications().addClickListener(clickHandler);
    }

    /**
     * Called once for each activity before its onCreate: counts it as alive, remembers the home
     * screen, and undoes both when the activity is destroyed.
     */
    public static void attachActivity(App app, Activity activity) {
        activeCount++;
        app.currentActivity = activity;
        if (activity instanceof MainActivity) {
            app.mainActivity = (MainActivity) activity;
        }
        if (activity instanceof ComponentActivity) {
            ((ComponentActivity) activity).getLifecycle().addObserver(new DefaultLifecycleObserver() {
                @Override
                public void onDestroy(LifecycleOwner owner) {
                    activeCount--;
                    if (app.mainActivity == activity) {
                        app.mainActivity = null;
                    }
                    if (app.currentActivity == activity) {
                        app.currentActivity = null;
                    }
                    owner.getLifecycle().removeObserver(this);
                }
            });
        }
    }
}
