// Stand-in for the glucose meter vendor's SDK (com.dortano), not available: the current meter: the address of the meter
// last connected.
package com.dortano.config;

public class DeviceManager {
    private static final DeviceManager INSTANCE = new DeviceManager();
    private String address;

    public static DeviceManager getInstance() {
        return INSTANCE;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
