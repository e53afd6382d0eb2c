/*
 * Names the string keys under which the app saves and reads its settings: first-run and login
 * state, account and chat credentials, profile data, gold-coin reward counters and dates for each
 * exercise type, pedometer and blood pressure values, and the last map location. The class only
 * holds the key strings; values are stored and read wherever these constants are passed to the
 * key-value store. Each constant is public, static and not final, so an assignment anywhere
 * changes the key seen by every user. VIDEOTIME and videotime hold the same string "videotime", so
 * they address one shared entry.
 */
package com.org.bestcandy.candypatient.common.sp;

/**
 * sp key值  //用来存储版本号versionCode
 *
 */
public class SP {
    /**   第一次打开程序 **/
    public static String firstOpen = "firstOpen";

    /**   闹钟铃声 **/
    public static String musiclaste ="musiclaste";

    /**    保存版本号 **/
    public static String versionCode = "versionCode";


    /**    保存环信信息**/
    public static String hxNickName = "hxNickName";//我的环信昵称
    /**
     * The stored key is the string on the right, not the field name, so a field can be renamed
     * without losing saved values, while changing the string leaves values saved under the old key
     * unread. Several keys differ from their field names; for example isLogin is "islogin" and
     * bloodPressure is "bloodPressureGolden".
     */
    public static String hxUserName = "hxUserName";//我的环信用户名
    /**
     * Keys are matched by exact string, so case matters: "islogin" and "isLogin" would be two
     * separate entries. A new key added here must not repeat an existing string unless both
     * constants are meant to share one stored value.
     */
    public static String hxUserPwd = "hxUserPwd";//我的环信登录密码

    /**    保存登陆状态**/
    public static String isLogin = "islogin";

    /**    客户端用户登录密匙**/
    public static String token = "token";

    /**    用户登录ID**/
    public static String userId = "userId";

    /**    用户登录帐号**/
    public static String username = "username";

    /**    头像**/
    public static String portrait = "portrait";


    /**    用户昵称**/
    public static String new_username = "new_username";

    /**    用户等级**/
    public static String level = "level";

    /**    用户金币总量**/
    public static String goldCoins = "goldCoins";

    /**     签到奖励金币倍数**/
    public static String goldRatio = "goldRatio";

    /**    用户未读消息条数**/
    public static String messages = "messages";

    /** 客服电话 **/
    public static String kefudianhua = "kefudianhua";

    //以下保存奖励金币规则的对象

    /**    余额**/
    public static String amount = "amount";

    /** 首次登陆 **/
    public static String firstLoginGoldCoins = "firstLoginGoldCoins";

    /**手机号码**/
    public static String phone = "phone";

    /**是否首次定位 **/
    public static String dingweitime = "dingweitime";

    /**     运动结束奖励**/
    public static String runrule = "runrule";

    /**     运动结束奖励**/
    public static String runstep = "runstep";

    /**     入门走路运动奖励 **/
    public static String steprule = "steprule";

    /**   入门走路金币总量   **/
    public static String stepgolden = "stepgolden";

    /**    获取奖励次数**/
    public static String runjianglinum = "runjianglinum";

    /**    保存获取奖励次数默认是0的状态的时间**/
    public static String rundate = "rundate";

    /**    定位保存的本地时间**/
    public static String newtime = "newtime";

    /**    听音乐运动日期**/
    public static String musictime = "musictime";

    /**     听音乐布尔值**/
    public static String musictotal = "musictotal";

    /**     听音乐金币总数**/
    public static String musicgolden = "musicgolden";

    /**     获取听音乐时间次数**/
    public static String musicnum = "musicnum";

    /**    动作宫保视频运动播放时间**/
    public static String videotime = "videotime";

    /**    动作宫保播放次数**/
    public static String videototal = "videototal";

    /**    动作宫保金币**/
    public static String videogolden = "videogolden";

    /**    获取动作宫保次数**/
    public static String videonum = "videonum";

    /**    模拟跑步的日期**/
    public static String markettime = "markettime";

    /**    模拟跑步的总次数**/
    public static String markettotal = "markettotal";

    /**    模拟跑步的金币**/
    public static String marketgolden = "marketgolden";

    /**    获得模拟跑步次数**/
    public static String marketnum = "marketnum";

    /**     血壓**/
    public static String bloodPressure = "bloodPressureGolden";

    /**      身高体重**/
    public static String heightWeight = "heightWeightGolden";

    /**      血糖**/
    public static String bloodGlucose = "bloodGlucoseGolden";

    /**      每日登录**/
    public static String dailyLogin = "dailyLoginGolden";

    /**      商城签到**/
    public static String shopSign = "shopSignGoldn";

    /**      金币余额是否增加**/
    public static String newuser = "newuser";

    /**      获取资料**/
    public static String ziliao = "ziliao";

    /**      金币奖励时间**/
    public static String loginJiangLiDate = "loginJiangLiDate";

    /**     计步器体重**/
    public static String WEIGHT = "weight";

    /**     计步器身高**/
    public static String HEIGHT = "height";

    /**     舒张压**/
    public static String SHUZHANG = "shuzhang";

    /**     收缩压**/
    public static String SHOUSUO = "shousuo";

    /**     血型**/
    public static String XUEXING = "xuexing";

    /**     类型**/
    public static String TYPE = "type";

    /**     视屏时间**/
    public static String VIDEOTIME = "videotime";

    /**     听音乐时间**/
    public static String SOUNDTIME = "soundtime";

    /**     结束运动用时**/
    public static String TIME = "time";

    /**     结束运动总热量**/
    public static String CORLARIES = "corlaries";

    /**     结束运动步数**/
    public static String STRP_LENGTH = "strp_length";

    /**     结束运动总步数**/
    public static String TOTALSTEP = "totalstep";

    /**     结束运动行走距离**/
    public static String DISTANCES = "distances";

    /**     上次定位获取得经度**/
    public static String LOCALX = "localx";

    /**     上次定位获取得纬度**/
    public static String LOCALY = "localy";

    /**     首页地图运动类型   0步行   2骑行    1跑步**/
    public static String PAYMENT_TYPE = "payment_type";

    /**     首次使用本软件**/
    public static String FIRST_INSTALL = "first_install";

    /** 血糖记录的开始日期  **/
    public static String BLOODGLUCOSE_STARTDATE = "bloodgluscose_startdate";
}
