/*
 * Keeps glucose readings and cloud credentials in a local store and drives their upload. init must
 * run before anything else, since every method uses the static database it opens. New readings are
 * checked for duplicates by device address and creation time, saved as GlucoseRecord rows and
 * passed to CloudSyncUtils.uploadData. UploadResponseCallback later calls markUploaded to flag
 * them as committed. trimOldRecords runs before each save, getPendingRecords returns up to 100
 * uncommitted rows for a retry, and isTokenValid and getCredentials read what saveAuthInfo stored.
 */
package com.dortano.cloud;

import android.content.Context;

import com.c.a.a_2;
import com.c.a.b.c.h;
import com.c.a.b.c.l;
import com.dortano.config.AppConfig;
import com.dortano.config.DeviceManager;
import com.dortano.domain.BloodSugarData;
import com.dortano.handler.SN_MainHandler;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * description : 云端数据存储.
 */
public class GlucoseStore {

    /**
     * Null until init runs; shared by every static method below.
     */
    private static a_2 database = null;

    public static void init(Context context) {

        database = a_2.a(context, "Dortano");
        database.a(false);
        try {
            database.c(GlucoseRecord.class);
        } catch (com.c.a.c.b e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by AuthResponseCallback after each successful authentication.
     */
    public static void saveAuthInfo(AuthInfo authInfo) {
        database.a(false);
        try {
            database.c(AuthInfo.class);
        } catch (com.c.a.c.b e) {
            e.printStackTrace();
        }
        try {
            database.a(authInfo);
        } catch (com.c.a.c.b e) {
            e.printStackTrace();
        }
    }


    /**
     * Used only by saveNewRecords, which has already done the duplicate check; the row is always
     * stored as not yet committed.
     */
    private static void saveRecord(BloodSugarData bloodSugarData, boolean isHistory) {
        GlucoseRecord data = new GlucoseRecord();
        data.setMacAddress(DeviceManager.getInstance().getAddress());
        data.setBloodSugarValue(String.valueOf(bloodSugarData.getBloodSugarValue()));
        data.setCreatTime(bloodSugarData.getCreatTime());
        data.setTemperature(String.valueOf(bloodSugarData.getTemperature()));

        // true maps to "1" and false maps to "-1", the values sent later as isHistoricalData.
        if (isHistory) {
            data.setIsHistory("1");
        } else {
            data.setIsHistory("-1");
        }

        data.setCommitted(false);

        long value = System.currentTimeMillis();
        Date dateNow = new Date(value);
        data.setAddTime(dateNow);

        // 保存数据
        try {
            database.b(data);
        } catch (com.c.a.c.b e) {
            e.printStackTrace();
        }
    }


    /**
     * Looks for a stored row with the same creation time and current device address; if there is
     * none, it saves one row and uploads that single reading at once.
     */
    public static void saveAndUpload(final BloodSugarData bloodSugarData, boolean isHistory, Date uploadDate) {
        trimOldRecords();
        try {
            database.b(true);
            h query = h.a(GlucoseRecord.class).a("creatTime", "=", bloodSugarData.getCreatTime()).b("macAddress", "=", DeviceManager.getInstance().getAddress());
            // A match means this reading was already stored, so it returns without saving or
            // uploading.
            if (database.a( query) != null) {
                return;
            }
        } catch (com.c.a.c.b e) {
            e.printStackTrace();
        }

        GlucoseRecord data = new GlucoseRecord();
        data.setMacAddress(DeviceManager.getInstance().getAddress());
        data.setBloodSugarValue(String.valueOf(bloodSugarData.getBloodSugarValue()));
        data.setCreatTime(bloodSugarData.getCreatTime());
        data.setTemperature(String.valueOf(bloodSugarData.getTemperature()));

        if (isHistory) {
            data.setIsHistory("1");
        } else {
            data.setIsHistory("-1");
        }

        long value = System.currentTimeMillis();
        Date dateNow = new Date(value);
        data.setAddTime(dateNow);

        // A non-null uploadDate marks the row as committed at that time, so getPendingRecords will
        // skip it; the reading is still sent by uploadData below.
        if (uploadDate != null) {
            data.setUploadTime(uploadDate);
            data.setCommitted(true);
        } else {
            data.setCommitted(false);
        }

        // 保存数据
        database.b(true);
        try {
            database.b(data);
        } catch (com.c.a.c.b e) {
            e.printStackTrace();
        }

        ArrayList<BloodSugarData> list = new ArrayList<>();
        list.add(bloodSugarData);
        CloudSyncUtils.uploadData(list);
    }


    /**
     * Sets isCommitted and the current time on each item and names only the "isCommitServer" and
     * "uploadTime" fields in the write. A BloodSugarData item is found again by creation time and
     * current device address, while a GlucoseRecord item is written directly. isUploadBusy is
     * cleared after every item.
     */
    public static <T> void markUploaded(final ArrayList<T> dataArray) {
        for (int i = 0; i < dataArray.size(); i++) {
            if (dataArray.get(0) instanceof BloodSugarData) {
                try {
                    database.b(true);
                    BloodSugarData  value = ((BloodSugarData) dataArray.get(i));
                    h query = h.a(GlucoseRecord.class).a(
                            "creatTime", "=", value.getCreatTime())
                            .b(
                                    "macAddress", "=", DeviceManager.getInstance().getAddress());
                    GlucoseRecord record = database.a(query);
                    // 设置为已经提交
                    record.setCommitted(true);
                    long valueLong = System.currentTimeMillis();
                    Date dateNow = new Date(valueLong);
                    record.setUploadTime(dateNow);
                    database.a(record, "isCommitServer", "uploadTime");

                } catch (com.c.a.c.b e) {
                    e.printStackTrace();
                } finally {
                    SN_MainHandler.isUploadBusy = false;
                }
            } else {
                GlucoseRecord dataList = (GlucoseRecord) dataArray.get(i);
                try {
                    database.b(true);

                    long value = System.currentTimeMillis();
                    Date dateNow = new Date(value);
                    dataList.setUploadTime(dateNow);

                    // 设置为已经提交
                    dataList.setCommitted(true);

                    database.a(dataList, "isCommitServer", "uploadTime"
                    );
                } catch (com.c.a.c.b e) {
                    e.printStackTrace();
                } finally {
                    SN_MainHandler.isUploadBusy = false;
                }
            }
        }
    }


    /**
     * Keeps only readings that have no stored row for the current device in the same minute, saves
     * them and then uploads them in one batch. All checks run before any saves, so two readings
     * from the same minute in one list are both kept.
     */
    public static void saveNewRecords(ArrayList<BloodSugarData> dataList, boolean isHistory, Date uploadDate) {

        trimOldRecords();

        // 本次列表中尚未保存的记录
        ArrayList<BloodSugarData> newInfos = new ArrayList<>();

        // 查找同一分钟内是否已有记录
        for (int i = 0; i < dataList.size(); i++) {

            try {

                database.b(true);

                Date startDate = new Date(dataList.get(i).getCreatTime().getTime());

                // setSeconds keeps the milliseconds, so 10:15:42.300 gives a window from
                // 10:15:00.300 up to, but not including, 10:16:00.300.
                startDate.setSeconds(0);
                Date endDate = new Date(startDate.getTime() + 60 * 1000);

                h query = h.a(GlucoseRecord.class).a(
                        l.a("creatTime", ">=",
                                startDate).b("creatTime", "<", endDate))
                        .b("macAddress", "=",
                                DeviceManager.getInstance().getAddress());
                GlucoseRecord value = database
                        .a(query);

                if (value == null) {
                    newInfos.add(dataList.get(i));
                }
            } catch (com.c.a.c.b e) {
                e.printStackTrace();
            }
        }

        for (int i = 0; i < newInfos.size(); i++) {
            saveRecord(newInfos.get(i), isHistory);
        }

        // No request is sent when every reading in the list was already stored.
        if (newInfos.size() > 0) {
            CloudSyncUtils.uploadData(newInfos);
        }

    }


    /**
     * Loads every row whose "isCommitServer" is not true and returns the first 100 in query order;
     * returns null if the query throws.
     */
    public static ArrayList<GlucoseRecord> getPendingRecords() {

        database.b(true);

        h query = h.a(GlucoseRecord.class).a(
                "isCommitServer", "!=", Boolean.valueOf(true));
        try {
            final List<GlucoseRecord> dataList = database.b(query);

            int count = dataList.size();

            // The cap is applied in memory after all matching rows are loaded.
            if (count > 100) {
                count = 100;
            }

            ArrayList<GlucoseRecord> newArrayList = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                newArrayList.add(dataList.get(i));
            }

            return newArrayList;
        } catch (com.c.a.c.b e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * LOGIN_MODE 1 always passes. Otherwise an AuthInfo row for the current device address must
     * exist. Mode 3 accepts any such row, and other modes also need its expiry to be at or after
     * the current second. A missing row or a query error gives false.
     */
    public static boolean isTokenValid() {
        database.b(true);

        if (1 == AppConfig.LOGIN_MODE) {
            return true;
        }

        try {
            h query = h.a(AuthInfo.class).a(
                    "macAddress", "=", DeviceManager.getInstance().getAddress());
            final List<AuthInfo> authList = database
                    .b(query);

            if (authList != null && authList.size() > 0 && authList.get(0) != null) {
                if (AppConfig.LOGIN_MODE == 3) {
                    return true;
                }
                long accessTokenExpire = Long.valueOf(authList.get(0)
                        .getAccessTokenExpire());
                // Example: an expiry of "1700000000" and 1700000000999 ms give 1700000000 >=
                // 1700000000, so the token is still valid.
                long timeNow = System.currentTimeMillis() / 1000;// 精确到秒
                if (accessTokenExpire >= timeNow) {
                    return true;
                } else {
                    return false;
                }
            }
        } catch (com.c.a.c.b e) {
            e.printStackTrace();
        }

        return false;
    }


    /**
     * Returns {accessToken, sessionKey} from an AuthInfo row found by a query with no filter, so
     * the device is not checked; returns null when there is no row or the query throws.
     */
    public static String[] getCredentials() {
        database.b(true);
        final String[] credential = new String[2];
        try {
            final AuthInfo authItems = database.a(h.a(AuthInfo.class));
            if (authItems != null) {
                credential[0] = authItems.getAccessToken();
                credential[1] = authItems.getSessionKey();
                return credential;
            }
        } catch (com.c.a.c.b e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Above 10000 rows, the condition id < lastId - 9000 is passed to database.a. For example,
     * 10500 rows with lastId 12000 target ids below 3000, which keeps ids 3000 to 12000.
     */
    private static void trimOldRecords() {
        try {
            GlucoseStore.database.b(true);
            long total = GlucoseStore.database.b(GlucoseRecord.class);
            final GlucoseRecord newest = GlucoseStore.database.a(GlucoseRecord.class);
            if (newest != null) {
                int lastId = newest.getRecordId();
                // At exactly 10000 rows nothing is trimmed.
                if (total <= 10000) {
                    return;
                }
                GlucoseStore.database.a(GlucoseRecord.class, l.a("id", "<", (lastId - 9000)));
            }
        } catch (com.c.a.c.b e) {
            e.printStackTrace();
        }
    }
}
