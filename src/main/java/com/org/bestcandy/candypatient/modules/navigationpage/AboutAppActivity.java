/*
 * Shows the installed version name and checks for an app update when the screen is created. If
 * UpdateManager reports a newer version, a "有新的版本" label appears, and tapping it opens the
 * download dialog and downloads the APK. A no-update callback with a true flag shows a toast and
 * hides the label. The toolbar's home button goes back.
 */
package com.org.bestcandy.candypatient.modules.navigationpage;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import java.io.File;

import com.first.work.annotation.Injection;
import com.first.work.annotation.InjecttionInit;
import com.first.work.dialog.utils.AppToast;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.BActivity;
import com.org.bestcandy.candypatient.common.dialogs.DownloadDialog;
import com.org.bestcandy.candypatient.common.utils.UpdateManager;
import com.org.bestcandy.candypatient.modules.navigationpage.beans.UpdateBean;

public class AboutAppActivity extends BActivity {

    @Injection
    private TextView tv_version;
    @Injection
    private TextView tv_update;
    /**
     * Created in initialization before checkUpdate runs, so the update label's click handler
     * always finds it set.
     */
    private DownloadDialog downloadDialog;
    @Injection
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutapp);
        InjecttionInit.init(this);
        // Must run before checkUpdate so the toolbar and the download dialog exist before any
        // update callback arrives.
        initialization();
        checkUpdate();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;
        }

        // The home item is handled by onBackPressed and is still passed on to the superclass,
        // whose result is returned.
        return super.onOptionsItemSelected(item);
    }

    private void initialization() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        downloadDialog = new DownloadDialog(mContext);
        // If the version lookup fails, the error is printed and the screen opens without the
        // version text.
        try {
            getVersionName();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示当前程序版本名
     */
    private void getVersionName() throws Exception {
        // 获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        // getPackageName()是当前应用的包名
        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),
                0);
        String version = packInfo.versionName;
        // For example, a versionName of "1.2.0" shows "当前版本 V1.2.0".
        tv_version.setText("当前版本 V" + version);
    }

    protected void checkUpdate() {
        UpdateManager.checkUpdate(new UpdateManager.UpdateCallback() {
            @Override
            public void onUpdateCallback(final UpdateBean data) {
                tv_update.setVisibility(View.VISIBLE);
                tv_update.setText("有新的版本");
                tv_update.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        downloadDialog.show();
                        // Uses only the last path segment of the version name and adds ".apk",
                        // e.g. "2.0" becomes "2.0.apk".
                        String fileName = new File(data.getLatestVersion()
                                .getVersionName()).getName() + ".apk";
                        String url = data.getLatestVersion().getApk();
                        downloadDialog.downloadApk(url, fileName);
                    }
                });
            }

            @Override
            public void onNoUpdate(boolean b) {
                // Only a true flag gives feedback; a false flag leaves the label as it is.
                if (b) {
                    AppToast.ShowToast(mContext, "当前已是最新版本");
                    tv_update.setVisibility(View.GONE);
                }
            }

        }, mContext);
    }

}
