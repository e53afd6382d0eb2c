/*
 * A single stored glucose reading, written and queried by GlucoseStore and read by CloudSyncUtils
 * when it builds upload payloads. The annotation strings "creatTime", "macAddress",
 * "isCommitServer" and "uploadTime" are the same names GlucoseStore uses in its queries and
 * field-limited writes, so renaming one side alone breaks the other. isCommitted and uploadTime
 * record whether and when the reading reached the cloud; recordId has no setter here.
 */
package com.dortano.cloud;

import com.c.a.b.a.g;

import java.util.Date;

/**
 * description : 血糖数据上传转换封装.
 */
@com.c.a.b.a.h(a = "SC_BloodSuger")
public class GlucoseRecord {

    @com.c.a.b.a.e
    @g
    private int recordId;

    @com.c.a.b.a.b(a = "macAddress")
    private String macAddress;

    @com.c.a.b.a.b(a = "creatTime")
    private Date createTime;

    /**
     * Text produced by String.valueOf of the float reading; CloudSyncUtils parses it back with
     * Double.valueOf.
     */
    @com.c.a.b.a.b(a = "bloodSuger")
    private String bloodSugarValue;

    @com.c.a.b.a.b(a = "tempreture")
    private String temperature;

    /**
     * "1" for history readings and "-1" for live ones; sent as isHistoricalData.
     */
    @com.c.a.b.a.b(a = "isHistory")
    private String isHistory;

    @com.c.a.b.a.b(a = "addTime")
    private Date addTime;

    @com.c.a.b.a.b(a = "uploadTime")
    private Date uploadTime;

    @com.c.a.b.a.b(a = "isCommitServer")
    private boolean isCommitted = false;

    public int getRecordId() {
        return recordId;
    }

    public void setCreatTime(Date creatTime) {
        this.createTime = creatTime;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setCommitted(boolean isCommitServer) {
        this.isCommitted = isCommitServer;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setAddTime(Date addTime) {
        this.addTime = addTime;
    }

    public void setBloodSugarValue(String bloodSugarValue) {
        this.bloodSugarValue = bloodSugarValue;
    }

    public String getBloodSugarValue() {
        return bloodSugarValue;
    }

    public void setUploadTime(Date uploadTime) {
        this.uploadTime = uploadTime;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public Date getCreatTime() {
        return createTime;
    }

    public void setIsHistory(String isHistory) {
        this.isHistory = isHistory;
    }

    public String getIsHistory() {
        return isHistory;
    }
}
