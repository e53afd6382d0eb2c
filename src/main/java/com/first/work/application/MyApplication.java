/*
 * Stores itself in a static field on creation so static helpers anywhere can reach system
 * services, assets, the package name, a layout inflater and one FinalDb database. onCreate also
 * opens that database and copies the display's width, height and density into ScreenUtils. Each
 * helper needs onCreate to have run, since application is null before then. attachBaseContext
 * installs MultiDex.
 */
package com.first.work.application;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.first.work.screen.utils.ScreenUtils;

import net.tsz.afinal.FinalDb;

public class MyApplication extends MultiDexApplication {

    private static Application application;
    private static FinalDb mFdb;
    private static String dataName = "firstdatabase.db";

    @Override
    public void onCreate() {
        super.onCreate();
        // Has to come before creatDataBase, which passes application to FinalDb as its context.
        application = this;
        creatDataBase(dataName);
        DisplayMetrics metric = new DisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metric);
        // Taken once at startup from the default display, so later rotation does not update these
        // values.
        ScreenUtils.WIDTH = metric.widthPixels;
        ScreenUtils.HEIGHT = metric.heightPixels;
        ScreenUtils.DENSITY = metric.density;

    }


    public static ConnectivityManager getConnectivityManager() {
        return (ConnectivityManager) application
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static TelephonyManager getTelephonyManager() {
        return (TelephonyManager) application
                .getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static AssetManager getAssetManager() {
        return application.getAssets();
    }


    /**
     * The name argument is ignored and dataName is always used; only the first call creates the
     * database, and later calls return the same instance.
     */
    public static FinalDb creatDataBase(String... name) {
        if (mFdb == null) {
            mFdb = FinalDb.create(application, dataName);
        }
        return mFdb;
    }

    public static FinalDb getFinalDb() {
        // Opens the database on demand if onCreate has not done so yet.
        return mFdb != null ? mFdb : creatDataBase(dataName);
    }

    public static Context getApplication() {
        return application != null ? application : null;
    }

    public static String getAppPackageName(){
        return application.getPackageName();
    }

    public static LayoutInflater getLayoutInflater() {
        LayoutInflater layoutInflater = (LayoutInflater) application
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return layoutInflater;
    }

    public static View getView(int id) {
        return getView(id,null);
    }

    /**
     * With a non-null root, LayoutInflater.inflate attaches the layout to root and returns root
     * itself. With null, it returns the inflated view without layout params from a parent.
     */
    public static View getView(int id,ViewGroup root){
        LayoutInflater layoutInflater=getLayoutInflater();
        return layoutInflater.inflate(id,root);
    }


    public class DefaultExceptionHandler implements Thread.UncaughtExceptionHandler {
        public DefaultExceptionHandler(Context act) {
        }

        /**
         * Prints the report, then waits half a second, ignoring interruption, before
         * handleException runs.
         */
        public void uncaughtException(Thread thread, Throwable ex) {
            sendCrashReport(ex);
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
            }
            handleException(ex);
        }

        private void sendCrashReport(Throwable ex) {
            System.out.println("asdasd asd a sd " + ex);
        }

        private void handleException(Throwable ex) {
        }
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before any class from a secondary dex file is loaded.
        MultiDex.install(this);
    }
}
