/*
 * Keeps one process-wide instance whose map holds the last GRANTED or DENIED answer for each
 * permission name. notifyPermissionsChange fills the map under the instance lock.
 */
package com.org.bestcandy.candypatient.runtimepermissions;

import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps what the user last answered for each runtime permission; screens hand it their
 * onRequestPermissionsResult.
 */
public class PermissionsManager {

    private static final PermissionsManager instance = new PermissionsManager();

    private final Map<String, Permissions> answers = new HashMap<String, Permissions>();

    public static PermissionsManager getInstance() {
        return instance;
    }

    public synchronized void notifyPermissionsChange(String[] permissions, int[] grantResults) {
        // Pairs the two arrays by index and stops at the shorter one. A repeated name keeps its
        // latest answer, and any result other than PERMISSION_GRANTED counts as DENIED.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            answers.put(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED
                    ? Permissions.GRANTED : Permissions.DENIED);
        }
    }
}
