/*
 * One coin record row with date, amount, detail and gain mode, all held as plain strings.
 */
package com.org.bestcandy.candypatient.modules.navigationpage.beans.coinsbean;

import java.io.Serializable;

public class CoinsUsed implements Serializable {
    /**
     * 金币使用日期
     */
    public String date;
    /**
     * 金币免费额度
     */
    public String goldCoins;
    /**
     * 金币使用详情
     */
    public String detail;
    /**
     * 获得金币的方式
     */
    public String gainMode;
}
