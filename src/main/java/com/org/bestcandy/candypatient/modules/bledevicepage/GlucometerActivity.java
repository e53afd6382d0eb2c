/*
 * Drives a three-step glucometer pairing screen: Bluetooth on, device search, device connection.
 * onCreate checks the phone-state permission; once it is granted, initialization sets up the
 * SN_MainHandler SDK, the device list and a broadcast receiver. The search button then checks
 * location permission before searchFunction starts a scan, whose callback fills the list. The
 * receiver and the search code post state codes to changeHandler, which redraws the step icons and
 * texts. Tapping a listed device stops the scan and hands its BluetoothDevice to a
 * GlucometerCommitFragment dialog.
 */
package com.org.bestcandy.candypatient.modules.bledevicepage;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.first.work.annotation.Injection;
import com.first.work.annotation.InjecttionInit;
import com.first.work.base.widget.MyListView;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.BActivity;
import com.dortano.Impl.SC_BlueToothSearchCallBack;
import com.dortano.domain.BlueToothInfo;
import com.dortano.handler.SN_MainHandler;
import com.dortano.protocols.ProtocolVersion;

import java.util.ArrayList;

public class GlucometerActivity extends BActivity {
    /**
     * 设置蓝牙搜索界面
     */
    @Injection
    private TextView tv_bluetooth;
    @Injection
    private ImageView iv_bluetooth;
    @Injection
    private ImageView iv_arrow_1;
    @Injection
    private TextView tv_search;
    @Injection
    private ImageView iv_search;
    @Injection
    private ImageView iv_arrow_2;
    @Injection
    private TextView tv_searchtxt;
    @Injection
    private ImageView iv_connect;
    @Injection
    private TextView tv_connect;
    @Injection
    private Toolbar toolbar;
    private static final int BLUETOOTH_DISCOVERABLE_DURATION = 60;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Stays null until initialization runs, which needs the phone-state permission; onDestroy
     * checks for null before closing it.
     */
    private SN_MainHandler Sn_MainHandler = null;
    private static final int REQUEST_CODE_BLUETOOTH_ON = 1313;
    public static final String COMMITFRAG = "glucometerCommitFragment";
    /**
     * 搜索的设备
     */
    private ArrayList<SiriListItem> list;
    /**
     * Looked up in initialization rather than injected. Its empty view shows while list has no
     * entries.
     */
    private MyListView lv_equip;
    private SearchDeviceListAdapter mAdapter;
    /**
     * 蓝牙打开
     */
    public static final int OPEN_BLUETOOTH = 1;
    /**
     * 蓝牙关闭
     */
    public static final int CLOSE_BLUETOOH = 2;
    /**
     * 搜索结束
     */
    public static final int UNSEARCH = 4;
    /**
     * 正在搜索
     */
    public static final int SEARCHING = 5;
    /**
     * 搜索完成
     */
    public static final int SEARCHED = 6;
    /**
     * 未连接
     */
    public static final int DISCONNECTED = 7;
    /**
     * 已连接
     */
    public static final int CONNECTED = 8;
    //获取手机状态权限
    public static final int REQUEST_READ_PHONE_STATE = 11;
    //手机定位 授权
    public static final int MY_PERMISSION_REQUEST_CODE = 12;

    @Override
    protected void onCreate(Context mContext) {
        super.onCreate(mContext);
        setContentView(R.layout.activity_glucometer);
        InjecttionInit.init(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        int permissionCheck = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE);
        // Without the permission, initialization waits for onRequestPermissionsResult. Until then
        // the search button has no listener, so no search can reach Sn_MainHandler while it is
        // null.
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_READ_PHONE_STATE);
        } else {
            initialization();
        }
    }

    /**
     * Reached from onCreate when the permission is already held, or from
     * onRequestPermissionsResult once it is granted. The SDK is initialized with protocol WL_1
     * before any state query. setActivityInIdleState runs last because it reads the Bluetooth
     * state through that SDK.
     */
    private void initialization() {
        Sn_MainHandler = SN_MainHandler.getBlueToothInstance();
        Sn_MainHandler.initSDK(this, ProtocolVersion.WL_1);
        list = new ArrayList<SiriListItem>();
        mAdapter = new SearchDeviceListAdapter(GlucometerActivity.this, list);
        lv_equip = (MyListView) findViewById(R.id.lv_equip);
        lv_equip.setEmptyView(findViewById(R.id.tv_empty));
        lv_equip.setAdapter(mAdapter);
        lv_equip.setFastScrollEnabled(true);
        lv_equip.setOnItemClickListener(mDeviceClickListener);
        tv_search.setOnClickListener(searchButtonClickListener);
        registerReceiver(mReceiver, makeFilter());
        setActivityInIdleState();
    }

    /**
     * Syncs the first step with the adapter. An enabled adapter posts OPEN_BLUETOOTH at once;
     * otherwise the system enable dialog opens, and if the user agrees, the STATE_ON broadcast
     * later posts the same message.
     */
    private void setActivityInIdleState() {
        if (Sn_MainHandler.isBlueToothEnable()) {
            changeHandler.sendEmptyMessage(OPEN_BLUETOOTH);
        } else {
            turnOnBluetooth();
        }

    }

    private View.OnClickListener searchButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            //判断是否有定位权限
            boolean isAllGranted = checkPermissionAllGranted(
                    new String[]{
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION
                    }
            );
            // The scan needs both location permissions. If either is missing, they are requested
            // and the scan starts only from onRequestPermissionsResult after both are granted.
            if (isAllGranted) {
                searchFunction();
                return;
            }
            ActivityCompat.requestPermissions(
                    GlucometerActivity.this,
                    new String[]{
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION
                    },
                    MY_PERMISSION_REQUEST_CODE
            );

        }
    };

    /**
     * 检测权限是否全部授权
     *
     * @param perms 要检测的权限
     * @return true 全部授权；false 未全部授权
     */
    private boolean checkPermissionAllGranted(String[] perms) {
        // Stops at the first permission that is not granted; an empty array returns true.
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(this, perm)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_READ_PHONE_STATE:

                // An empty result array, which the platform delivers when a request is
                // interrupted, counts as a refusal and leads to the settings dialog instead of
                // initialization.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initialization();
                } else {
                    openAppDetails();
                }
                break;
            //申请定位权限
            case MY_PERMISSION_REQUEST_CODE:
                // Starts as false for an empty result array, so an interrupted request never
                // starts a scan. A refusal simply ends here, and the user can tap search again.
                boolean isAllGranted = grantResults.length > 0;
                // 判断是否所有的权限都已经授予了
                for (int grant : grantResults) {
                    if (grant != PackageManager.PERMISSION_GRANTED) {
                        isAllGranted = false;
                        break;
                    }
                }
                if (isAllGranted) {
                    searchFunction();
                    return;
                }
                break;

        }
    }

    private void searchFunction() {
        // A tap while the SDK reports a connection in progress does nothing, leaving the list and
        // the step views untouched.
        if (Sn_MainHandler.isConnecting()) {      //正在连接
            return;
        } else {
            // Otherwise the list is emptied first, so every tap clears earlier results, even one
            // that only disconnects or cancels.
            list.clear();
            mAdapter.notifyDataSetChanged();
            // The enable request only opens the system dialog and does not wait for the answer;
            // the code below runs straight away.
            if (!Sn_MainHandler.isBlueToothEnable()) {
                turnOnBluetooth();
            }
            // The button acts as a toggle: a connected device is disconnected, a running search is
            // cancelled, and a new search starts only when neither applies.
            if (Sn_MainHandler.isConnected()) {
                Sn_MainHandler.disconnectDevice();
            } else {
                if (Sn_MainHandler.isSearching()) {
                    Sn_MainHandler.cancelSearch();
                } else {
                    // Platform discovery starts alongside the SDK search. Its DISCOVERY_FINISHED
                    // broadcast is what later posts SEARCHED and stops the search animation.
                    mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    mBluetoothAdapter.startDiscovery();
                    final AlphaAnimation alphaAnimation = (AlphaAnimation) AnimationUtils.loadAnimation(GlucometerActivity.this, R.anim.bluetooth_alpha);
                    iv_search.startAnimation(alphaAnimation);
                    iv_search.setImageResource(R.mipmap.search_closed);
                    tv_searchtxt.setTextColor(Color.parseColor("#999999"));
                    tv_searchtxt.setText("正在搜索");
                    iv_arrow_2.setImageResource(R.mipmap.arrow_gray);
                    Sn_MainHandler.searchBlueToothDevice(new SC_BlueToothSearchCallBack<BlueToothInfo>() {
                        @Override
                        public void onBlueToothSeaching(BlueToothInfo newDevice) {
                            SiriListItem sir = new SiriListItem(newDevice.getName() + "\n"
                                    + newDevice.getDevice().getAddress(), false, newDevice);
                            // Skips a device already listed with the same address and name, so
                            // repeated reports of one device add no duplicate rows.
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).info.getDevice().getAddress().equals(newDevice.getDevice().getAddress()) && list.get(i).info.getName().equals(newDevice.getName())) {
                                    return;
                                }
                            }
                            // Only devices named exactly Dortano are listed; calling equals on the
                            // literal tolerates a null name.
                            if ("Dortano".equals(newDevice.getName())) {
                                list.add(sir);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }

            }
        }
    }

    private AdapterView.OnItemClickListener mDeviceClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            // position indexes list directly, which matches the rows because the adapter was built
            // over this same list.
            SiriListItem item = list.get(position);
            String info = item.message;
            // message is the name, a newline, then the address. A MAC address in the form
            // AA:BB:CC:DD:EE:FF is 17 characters long, so for "Dortano\nAA:BB:CC:DD:EE:FF" the
            // last 17 characters are exactly AA:BB:CC:DD:EE:FF.
            String address = info.substring(info.length() - 17);//获取地址
            // Scanning stops before connecting. The SDK search is cancelled here, and platform
            // discovery is cancelled through the SEARCHED message, which also marks the search
            // step done.
            Sn_MainHandler.cancelSearch();
            changeHandler.sendEmptyMessage(SEARCHED);
            AlphaAnimation alphaAnimation = (AlphaAnimation) AnimationUtils.loadAnimation(GlucometerActivity.this, R.anim.bluetooth_alpha);
            iv_connect.startAnimation(alphaAnimation);
            GlucometerCommitFragment glucometerCommitFragment = new GlucometerCommitFragment();

            Bundle bundle = new Bundle();
            // The fragment receives the platform BluetoothDevice as a Parcelable under the key
            // device. It is shown with tag COMMITFRAG, so the fragment manager can find it again.
            bundle.putParcelable("device", item.info.getDevice());
            glucometerCommitFragment.setArguments(bundle);
            glucometerCommitFragment.show(getSupportFragmentManager(), COMMITFRAG);
        }
    };
    /**
     * Registered in initialization for the actions in makeFilter. Each handled broadcast becomes a
     * changeHandler message instead of touching views directly.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case BluetoothAdapter.ACTION_STATE_CHANGED://蓝牙状态
                    // The default of 0 matches none of the handled states, so an intent without
                    // the extra changes nothing; the transitional TURNING states are ignored as
                    // well.
                    int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    switch (blueState) {
                        case BluetoothAdapter.STATE_TURNING_ON:
                            break;
                        case BluetoothAdapter.STATE_ON:
                            changeHandler.sendEmptyMessage(OPEN_BLUETOOTH);
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            break;
                        case BluetoothAdapter.STATE_OFF:
                            changeHandler.sendEmptyMessage(CLOSE_BLUETOOH);
                            break;
                    }
                    break;
                case BluetoothDevice.ACTION_PAIRING_REQUEST:
                    break;
                case BluetoothAdapter.ACTION_DISCOVERY_STARTED://开始搜索
                    break;
                case BluetoothAdapter.ACTION_DISCOVERY_FINISHED://搜索完成
                    changeHandler.sendEmptyMessage(SEARCHED);
                    break;
                // This action string must match the one added in makeFilter, or the receiver never
                // sees connection changes. A state that is neither connected, idle nor
                // disconnecting, such as connecting, leaves the connect step unchanged.
                case "SN_mainhandler.ACTION_SN_CONNECTION_STATE_CHANGED"://设备连接状态改变
                    if (Sn_MainHandler.isConnected()) {
                        changeHandler.sendEmptyMessage(CONNECTED);
                    } else if (Sn_MainHandler.isIdleState() || Sn_MainHandler.isDisconnecting()) {
                        changeHandler.sendEmptyMessage(DISCONNECTED);
                    }
                    break;
            }

        }
    };
    /**
     * Created while the activity is constructed on the main thread, so every step update runs on
     * the UI thread in the order its message was posted.
     */
    private Handler changeHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case OPEN_BLUETOOTH:  //蓝牙打开
                    iv_bluetooth.setImageResource(R.mipmap.bluetooth_open);
                    tv_bluetooth.setText("蓝牙已开启");
                    tv_bluetooth.setTextColor(getResources().getColor(R.color.colorPrimary));
                    iv_arrow_1.setImageResource(R.mipmap.arrow_blue);
                    break;
                case CLOSE_BLUETOOH:    //蓝牙关闭
                    iv_bluetooth.setImageResource(R.mipmap.bluetooth_closed);
                    tv_bluetooth.setText("开启蓝牙");
                    tv_bluetooth.setTextColor(Color.parseColor("#999999"));
                    iv_arrow_1.setImageResource(R.mipmap.arrow_gray);
                    // Turning Bluetooth off also resets the search step. The SDK search is
                    // cancelled and UNSEARCH is queued to run after this message, while both
                    // animations stop at once.
                    Sn_MainHandler.cancelSearch();
                    changeHandler.sendEmptyMessage(UNSEARCH);
                    iv_search.clearAnimation();
                    iv_connect.clearAnimation();
                    break;
                case UNSEARCH:       //搜索完成，初始状态
                    iv_search.setImageResource(R.mipmap.search_closed);
                    tv_searchtxt.setTextColor(Color.parseColor("#999999"));
                    tv_searchtxt.setText("搜索设备");
                    iv_arrow_2.setImageResource(R.mipmap.arrow_gray);
                    break;
                case SEARCHED:
                    // 搜索可能由其他应用发起，此时本页尚未获取适配器
                    if (mBluetoothAdapter != null) {
                        mBluetoothAdapter.cancelDiscovery();
                    }
                    // Stops the blinking search icon started in searchFunction and marks the step
                    // complete.
                    iv_search.clearAnimation();
                    iv_search.setImageResource(R.mipmap.search_open);
                    tv_searchtxt.setText("搜索完成");
                    tv_searchtxt.setTextColor(getResources().getColor(R.color.colorPrimary));
                    iv_arrow_2.setImageResource(R.mipmap.arrow_blue);
                    break;
                case DISCONNECTED:  //未连接
                    iv_connect.setImageResource(R.mipmap.equip_unfinished);
                    tv_connect.setText("未连接");
                    tv_connect.setTextColor(Color.parseColor("#999999"));
                    break;
                case CONNECTED:   //连接完成
                    // Stops the blinking connect icon that a device tap started.
                    iv_connect.clearAnimation();
                    iv_connect.setImageResource(R.mipmap.equip_finished);
                    tv_connect.setText("已连接");
                    tv_connect.setTextColor(getResources().getColor(R.color.colorPrimary));
                    break;
            }
        }

    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Asks the user through the system dialog to enable Bluetooth; the outcome reaches this screen
     * through the ACTION_STATE_CHANGED broadcast.
     */
    private void turnOnBluetooth() {
        Intent requestBluetoothOn = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        startActivityForResult(requestBluetoothOn, REQUEST_CODE_BLUETOOTH_ON);
    }


    /**
     * One row of the device list. message holds the displayed text, name then newline then
     * address, and info keeps the SDK device record used for de-duplication and for the connection
     * fragment.
     */
    public class SiriListItem {
        String message;
        boolean isSiri;
        BlueToothInfo info;

        public SiriListItem(String msg, boolean siri, BlueToothInfo infos) {
            message = msg;
            isSiri = siri;
            info = infos;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        int permissionCheck = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE);
        // 权限可能在本页存活期间从设置中授予，此时尚未初始化
        if (permissionCheck == PackageManager.PERMISSION_GRANTED && Sn_MainHandler != null) {
            // The SDK is closed and the receiver unregistered only together, because
            // initialization is where both were set up.
            Sn_MainHandler.close();
            unregisterReceiver(mReceiver);
        }
    }

    /**
     * Lists every action mReceiver is registered for. ACTION_PAIRING_REQUEST, ACTION_FOUND and
     * DISCOVERY_STARTED reach the receiver but change nothing.
     */
    private IntentFilter makeFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction("SN_mainhandler.ACTION_SN_CONNECTION_STATE_CHANGED");
        return filter;
    }

    /**
     * Shown when the phone-state permission is refused. The positive button opens this app's page
     * in system settings as a new task kept out of history and recents; the negative button only
     * closes the dialog.
     */
    private void openAppDetails() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("取消通话权限，智糖将无法连接血糖仪，请前往权限中进行授权");
        builder.setPositiveButton("手动授权", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                GlucometerActivity.this.startActivity(intent);
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The toolbar's up arrow closes the screen, and the call still passes to the
            // superclass afterwards.
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }
}
