// Stand-in for the glucose meter vendor's SDK (com.dortano), not available: the Bluetooth LE link to the meter.
// There is no radio here: one meter, named "Dortano" at 00:0E:0B:00:00:01, is in range once
// initBleApplicationService() has run and Bluetooth is on, and its memory is the readings file named by the
// system property dortano.readings (e.g. -Ddortano.readings=/tmp/readings.txt), read afresh on each request.
// Readings file, UTF-8, one reading per line, oldest first; the last line is the meter's current test:
//     yyyy-MM-dd HH:mm:ss,<blood glucose mmol/L>,<temperature °C>
//     2024-05-01 07:45:10,6.8,24.5
// Blank lines and lines starting with # are skipped; a malformed line is logged and skipped; no property or no
// file means an empty memory.
package com.dortano.bluetoothle;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.dortano.domain.BloodSugarData;
import com.dortano.domain.BlueToothInfo;
import com.dortano.utils.LogUtil;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class SN_BluetoothLeConnection {
    private static final String METER_NAME = "Dortano";
    private static final String METER_ADDRESS = "00:0E:0B:00:00:01";
    private static final SN_BluetoothLeConnection INSTANCE = new SN_BluetoothLeConnection();
    private boolean serviceStarted;

    /** The context would bind the LE service; the meter here needs none. */
    public static SN_BluetoothLeConnection getBlueToothBleConnection(Context context) {
        return INSTANCE;
    }

    public void initBleApplicationService() {
        serviceStarted = true;
    }

    /** The meter in range, or null. */
    public BlueToothInfo scan() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (!serviceStarted || adapter == null || !adapter.isEnabled()) {
            return null;
        }
        return new BlueToothInfo(adapter.getRemoteDevice(METER_ADDRESS), METER_NAME);
    }

    public boolean connect(String address) {
        return serviceStarted && METER_ADDRESS.equals(address);
    }

    /** The meter's memory, oldest first, each marked as history ("1") or current test ("-1"). */
    public ArrayList<BloodSugarData> readRecords(boolean history) {
        ArrayList<BloodSugarData> records = new ArrayList<>();
        String path = System.getProperty("dortano.readings");
        if (path == null) {
            return records;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"))) {
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] fields = line.split(",");
                try {
                    records.add(new BloodSugarData(Float.parseFloat(fields[1].trim()), format.parse(fields[0].trim()),
                            Float.parseFloat(fields[2].trim()), history ? "1" : "-1"));
                } catch (ParseException | RuntimeException e) {
                    LogUtil.log("SN_BluetoothLeConnection", "malformed reading: " + line);
                }
            }
        } catch (IOException e) {
            LogUtil.log("SN_BluetoothLeConnection", "no readings from " + path + ": " + e);
        }
        return records;
    }
}
