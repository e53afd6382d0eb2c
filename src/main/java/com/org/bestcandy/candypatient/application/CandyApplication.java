/*
 * Application subclass that starts the app's global services when the process starts and keeps a
 * stack of live BActivity screens. onCreate first publishes the instance through static fields. It
 * then sets up crash reporting, system parameters, image loading, the chat helper, shared
 * preferences, the local database, a connectivity receiver and the Bluetooth LE service. BActivity
 * pushes itself onto the stack when it is created and is removed through deleteActivity when it is
 * destroyed, so currentActivity gives the newest screen still alive and logout finishes them all.
 * The stack methods need onCreate to have run, because the stack is built there.
 */
package com.org.bestcandy.candypatient.application;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;

import com.first.work.application.MyApplication;
import com.first.work.sharedpreferences.utils.ShareprefectUtils;
import com.hyphenate.easeui.ImageUtils;
import com.hyphenate.util.EMLog;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.BActivity;
import com.org.bestcandy.candypatient.common.MyReceiver;
import com.org.bestcandy.candypatient.common.network.CandyDownloader;
import com.org.bestcandy.candypatient.download.SystemParams;
import com.org.bestcandy.candypatient.modules.chatpage.DemoHelper;
import com.org.besth.kukithirdlibs.sqlitecenter.sqlitedata.callback.SQLiteHelperCallback;
import com.org.besth.kukithirdlibs.sqlitecenter.sqlitedata.daoimpl.DataSupport;
import com.dortano.bluetoothle.SN_BluetoothLeConnection;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

public class CandyApplication extends MyApplication {

    /**
     * Set in onCreate; it is null before the application is created.
     */
    public static Context context;
    /**
     * Opened in onCreate; it is null until then.
     */
    public static SharedPreferences sp;

    public int getAppCount() {
        return appCount;
    }

    public void setAppCount(int appCount) {
        this.appCount = appCount;
    }

    public MyLifecycleHandler getMyLifecycleHandler() {
        return myLifecycleHandler;
    }

    private int appCount = 0;
    /**
     * Holds activities in the order they were created, so lastElement is the newest one. It is
     * built in onCreate, and the stack methods throw NullPointerException if they are called
     * earlier.
     */
    private Stack<BActivity> activitys = null;
    private static List<Activity> mList = new LinkedList<>();
    /**
     * Singleton handle returned by getApplication and assigned in onCreate.
     */
    private static CandyApplication CANDYAPPLICATION = null;
    static MyLifecycleHandler myLifecycleHandler = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // Both static handles are set first because later steps, such as the image loader setup
        // below, call getApplication() and would otherwise get null.
        context = this;
        CANDYAPPLICATION = this;
        myLifecycleHandler = new MyLifecycleHandler();
        registerActivityLifecycleCallbacks(myLifecycleHandler);
        if (activitys == null) {
            activitys = new Stack<BActivity>();
        }
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
        SystemParams.init(this);
        // configImageLoader replaces this first setup because it destroys and reinitialises the
        // singleton, so its configuration is the one in effect.
        ImageLoader.getInstance().init(ImageUtils.getImageLoaderConfiguration(getApplication()));
        // set debug mode in developing environment
        EMLog.debugMode = true;
        DemoHelper.getInstance().init(context);
        configImageLoader();
        sp = ShareprefectUtils.getSharedPreferences(this, "zhitangsp");
        // -1 marks a flag that has never been stored. On first launch the flag becomes 1, and
        // later launches leave it as it is.
        if (ShareprefectUtils.getint("isFirst") == -1) {
            ShareprefectUtils.saveint("isFirst", 1);
        }
        try {
            // Loading the class by name runs its static initialisers now instead of at first use;
            // a failure is only printed.
            Class.forName(CandyDownloader.class.getCanonicalName());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        // Opens the local database at DataBaseVersion.VERSION. Creation and downgrade do nothing,
        // while an upgrade throws away all data.
        DataSupport.init(context, DataBaseVersion.VERSION, new SQLiteHelperCallback() {
            @Override
            public void onCreate(SQLiteDatabase sqLiteDatabase) {

            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // Names are collected and the cursor is closed before any drop, so tables don't
                // change while the query is still being read. For example, raising VERSION from 13
                // to 14 drops every table listed in sqlite_master.
                List<String> names = new LinkedList<>();
                //查询所有的表
                String sql = "select name from sqlite_master where type = 'table'";
                Cursor cursor = db.rawQuery(sql, null);
                while (cursor.moveToNext()) {
                    String name = cursor.getString(0);
                    names.add(name);
                }
                cursor.close();
                //删除所有的表
                for (String name2 : names) {
                    String d_sql = "DROP TABLE " + name2;
                    db.execSQL(d_sql);
                }

            }

            @Override
            public void onDowngrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

            }
        });
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // MyReceiver receives connectivity-change broadcasts for as long as the process lives.
        MyReceiver mReceiver = new MyReceiver();
        registerReceiver(mReceiver, mFilter);


        // Gets the shared Bluetooth LE connection and starts its service as the last startup step.
        SN_BluetoothLeConnection BleConnection = SN_BluetoothLeConnection.getBlueToothBleConnection(this);
        BleConnection.initBleApplicationService();
    }

    /***
     * 获取应用实例
     */
    public static CandyApplication getApplication() {
        return CANDYAPPLICATION;
    }

    /**
     * 把activity添加到activity堆栈
     */
    public void addActivityToStack(BActivity activity) {
        activitys.add(activity);
    }

    /***
     * 获取当前Activity
     */
    public BActivity currentActivity() {
        // Returns null when no activity is tracked, instead of throwing on an empty stack.
        BActivity activity = null;
        if (!activitys.empty())
            activity = activitys.lastElement();

        return activity;
    }

    /***
     * 从堆栈中删除指定的实例
     */
    public void deleteActivity(BActivity activity) {
        // Null is ignored. BActivity calls this from onDestroy, so finish() can reach an activity
        // that is already finishing.
        if (activity != null) {
            activitys.remove(activity);
            activity.finish();
        }
    }

    /**
     * 注销
     */
    public void logout(Context context) {
        // The loop only calls finish and never removes entries, so the stack is not changed during
        // iteration; clear() then empties it.
        for (Activity activity : activitys) {
            activity.finish();
        }

        activitys.clear();
    }

    private void configImageLoader() {
        // This configuration tuning is custom. You can tune every option, you
        // may tune some of them,
        // or you can create default configuration by
        // ImageLoaderConfiguration.createDefault(this);
        // method.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.icon_stub)
                .showImageForEmptyUri(R.mipmap.icon_empty)
                .showImageOnFail(R.mipmap.icon_error).cacheInMemory(true)
                .cacheOnDisc(true).build();

        // Stub, empty and error icons stand in while an image loads, when its URI is empty, or
        // when loading fails. Images are cached in memory and on disc, with disc files named by
        // the MD5 of the URI, and the newest requests are handled first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getApplicationContext())
                .defaultDisplayImageOptions(options)
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO).build();
        // destroy() is needed because the singleton ignores a second init while it is already
        // configured, and it was set up earlier in onCreate.
        ImageLoader.getInstance().destroy();
        ImageLoader.getInstance().init(config);
    }
}
