// Stand-in for the glucose meter vendor's SDK (com.dortano), not available: a meter found by a search.
package com.dortano.domain;

import android.bluetooth.BluetoothDevice;

public class BlueToothInfo {
    private final BluetoothDevice device;
    private final String name;

    public BlueToothInfo(BluetoothDevice device, String name) {
        this.device = device;
        this.name = name;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public String getName() {
        return name;
    }
}
