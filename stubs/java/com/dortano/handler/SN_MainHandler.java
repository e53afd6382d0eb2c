// Stand-in for the glucose meter vendor's SDK (com.dortano), not available: the SDK's entry point, on the main
// thread. A search reports the meter SN_BluetoothLeConnection has in range (if its address suits the protocol
// given to initSDK) and ends after 10 s or cancelSearch(); connecting succeeds for that meter. Readings are handed
// over only while the vendor cloud's authorisation holds (GlucoseStore.isTokenValid(), else CloudSyncUtils.
// authenticate first, once for all that wait on it, in the order they came); they are also stored and sent to the
// vendor cloud. Each state change is broadcast as SN_mainhandler.ACTION_SN_CONNECTION_STATE_CHANGED, each error
// report as SN_mainhandler.ACTION_SN_ERROR_STATE.
package com.dortano.handler;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.dortano.Impl.SC_BlueToothCallBack;
import com.dortano.Impl.SC_BlueToothSearchCallBack;
import com.dortano.Impl.SC_CurrentDataCallBack;
import com.dortano.bluetoothle.SN_BluetoothLeConnection;
import com.dortano.cloud.CloudSyncUtils;
import com.dortano.cloud.GlucoseRecord;
import com.dortano.cloud.GlucoseStore;
import com.dortano.config.DeviceManager;
import com.dortano.domain.BloodSugarData;
import com.dortano.domain.BlueToothInfo;
import com.dortano.notify.ResultNotifier;
import com.dortano.protocols.ProtocolVersion;
import com.dortano.utils.LogUtil;

import java.util.ArrayList;

public class SN_MainHandler extends Handler {
    public static final int CONNECT_FAILED = 0;
    public static final int CONNECT_SUCCESS = 1;
    /** The error report of a failed authorisation. */
    private static final int AUTH_FAILED = 8205;
    private static final long SCAN_PERIOD = 10000;
    private static final int IDLE = 0, SEARCHING = 1, CONNECTING = 2, CONNECTED = 3, DISCONNECTING = 4;
    private static final SN_MainHandler INSTANCE = new SN_MainHandler();

    public static String IMEI = "";
    public static boolean isUploadBusy = false;
    private static boolean bleState;

    private Context context;
    private ProtocolVersion version;
    private int state = IDLE;
    private SC_CurrentDataCallBack<BloodSugarData> dataCallBack;
    /** How many of the meter's records this connection has handed to onReceiveSyncData. */
    private int synced;
    /** What waits on the authorisation under way, in order. */
    private final ArrayList<Runnable> awaitingAuth = new ArrayList<>();

    private final Runnable stopSearch = new Runnable() {
        @Override
        public void run() {
            if (state == SEARCHING) {
                setState(IDLE);
            }
        }
    };

    private SN_MainHandler() {
        super(Looper.getMainLooper());
    }

    public static SN_MainHandler getBlueToothInstance() {
        return INSTANCE;
    }

    /** Whether the connected meter speaks a Bluetooth LE protocol. */
    public static boolean isBleState() {
        return bleState;
    }

    /** Needs READ_PHONE_STATE: the IMEI identifies the phone to the vendor cloud. */
    public void initSDK(Context context, ProtocolVersion version) {
        this.context = context.getApplicationContext();
        this.version = version;
        String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        IMEI = imei == null ? "" : imei;
        GlucoseStore.init(this.context);
    }

    public boolean isBlueToothEnable() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public boolean isSearching() {
        return state == SEARCHING;
    }

    public boolean isConnecting() {
        return state == CONNECTING;
    }

    public boolean isConnected() {
        return state == CONNECTED;
    }

    public boolean isDisconnecting() {
        return state == DISCONNECTING;
    }

    public boolean isIdleState() {
        return state == IDLE;
    }

    public void searchBlueToothDevice(final SC_BlueToothSearchCallBack<BlueToothInfo> callBack) {
        if (state != IDLE) {
            return;
        }
        setState(SEARCHING);
        post(new Runnable() {
            @Override
            public void run() {
                BlueToothInfo found = link().scan();
                if (state == SEARCHING && found != null
                        && ProtocolVersion.paserDeviceType(version, found.getDevice().getAddress())) {
                    callBack.onBlueToothSeaching(found);
                }
            }
        });
        postDelayed(stopSearch, SCAN_PERIOD);
    }

    public void cancelSearch() {
        removeCallbacks(stopSearch);
        stopSearch.run();
    }

    public void connectBlueTooth(final BluetoothDevice device, final SC_BlueToothCallBack callBack) {
        cancelSearch();
        setState(CONNECTING);
        post(new Runnable() {
            @Override
            public void run() {
                if (state != CONNECTING) {
                    return;
                }
                boolean connected = device != null && isBlueToothEnable() && link().connect(device.getAddress());
                if (connected) {
                    DeviceManager.getInstance().setAddress(device.getAddress());
                    ProtocolVersion v = ProtocolVersion.parseMacAddress(device.getAddress());
                    bleState = v == ProtocolVersion.WL_WEIXIN_BLE || v == ProtocolVersion.TRIVIDIA_BLE;
                    synced = 0;
                    awaitingAuth.clear();
                }
                setState(connected ? CONNECTED : IDLE);
                callBack.onConnectFeedBack(connected ? CONNECT_SUCCESS : CONNECT_FAILED);
                if (connected) {
                    whenAuthorised(new Runnable() {
                        @Override
                        public void run() {
                            ArrayList<GlucoseRecord> pending = GlucoseStore.getPendingRecords();
                            if (!isUploadBusy && pending != null && !pending.isEmpty()) {
                                isUploadBusy = true;
                                CloudSyncUtils.uploadData(pending);
                            }
                        }
                    });
                }
            }
        });
    }

    public void disconnectDevice() {
        if (state == CONNECTED || state == CONNECTING) {
            setState(DISCONNECTING);
            post(new Runnable() {
                @Override
                public void run() {
                    setState(IDLE);
                }
            });
        }
    }

    public void close() {
        cancelSearch();
        disconnectDevice();
        dataCallBack = null;
    }

    public void registerReceiveBloodSugarData(SC_CurrentDataCallBack<BloodSugarData> callBack) {
        dataCallBack = callBack;
    }

    /** The meter's current test to callBack, or status 1 (insert a strip) if it holds none. */
    public void readCurrentTestData(final SC_CurrentDataCallBack<BloodSugarData> callBack) {
        whenAuthorised(new Runnable() {
            @Override
            public void run() {
                ArrayList<BloodSugarData> records = link().readRecords(false);
                if (records.isEmpty()) {
                    callBack.onStatusChange(1);
                    return;
                }
                BloodSugarData current = records.get(records.size() - 1);
                callBack.onReceiveSucess(current);
                GlucoseStore.saveAndUpload(current, false, null);
            }
        });
    }

    /** Syncs the meter's memory: records new to this connection go to onReceiveSyncData, all to the store. */
    public void requestAllRecord() {
        whenAuthorised(new Runnable() {
            @Override
            public void run() {
                ArrayList<BloodSugarData> records = link().readRecords(true);
                for (; synced < records.size(); synced++) {
                    if (dataCallBack != null) {
                        dataCallBack.onReceiveSyncData(records.get(synced));
                    }
                }
                if (!records.isEmpty()) {
                    GlucoseStore.saveNewRecords(records, true, null);
                }
            }
        });
    }

    /** Runs action while connected, after authorising with the vendor cloud if the saved token does not hold. */
    private void whenAuthorised(final Runnable action) {
        if (state != CONNECTED) {
            return;
        }
        Runnable whileConnected = new Runnable() {
            @Override
            public void run() {
                if (state == CONNECTED) {
                    action.run();
                }
            }
        };
        if (GlucoseStore.isTokenValid()) {
            whileConnected.run();
        } else {
            awaitingAuth.add(whileConnected);
            if (awaitingAuth.size() == 1) {
                CloudSyncUtils.authenticate(ResultNotifier.add(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<Runnable> ready = new ArrayList<>(awaitingAuth);
                        awaitingAuth.clear();
                        for (Runnable action : ready) {
                            action.run();
                        }
                    }
                }));
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == AUTH_FAILED) {
            ResultNotifier.clear();
            awaitingAuth.clear();
        }
        LogUtil.log("SN_MainHandler", "error " + msg.what + ", status " + msg.arg1);
        broadcast(new Intent("SN_mainhandler.ACTION_SN_ERROR_STATE").putExtra("EXTRA_ERROR_STATUS", msg.arg1));
    }

    private void setState(int newState) {
        state = newState;
        broadcast(new Intent("SN_mainhandler.ACTION_SN_CONNECTION_STATE_CHANGED"));
    }

    private void broadcast(Intent intent) {
        if (context != null) {
            context.sendBroadcast(intent.setPackage(context.getPackageName()));
        }
    }

    private SN_BluetoothLeConnection link() {
        return SN_BluetoothLeConnection.getBlueToothBleConnection(context);
    }
}
