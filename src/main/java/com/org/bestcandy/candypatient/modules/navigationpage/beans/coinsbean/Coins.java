/*
 * Holds the gold-coin total, the rules text and the coin records parsed from one reply.
 */
package com.org.bestcandy.candypatient.modules.navigationpage.beans.coinsbean;

import java.io.Serializable;
import java.util.ArrayList;

public class Coins implements Serializable {
    /**
     * 获得用户的金币数量
     */
    public String goldCoins;
    /**
     * 获得金币的规则
     */
    public String ruleDesc;
    /**
     * The coin record rows that ScoreProfitFrag adds to its list one page at a time.
     */
    public ArrayList<CoinsUsed> recordList;
}
