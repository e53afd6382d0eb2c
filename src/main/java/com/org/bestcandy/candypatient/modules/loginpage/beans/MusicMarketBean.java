/*
 * Holds the same fields as MusicBean as a separate serializable type. id defaults to an empty
 * string, and playWeeks is a list of strings.
 */
package com.org.bestcandy.candypatient.modules.loginpage.beans;

import java.io.Serializable;
import java.util.ArrayList;

public class MusicMarketBean implements Serializable {

    public String id = "";
    public String name;
    public ArrayList<String> playWeeks;
    public String playStartTime;
    public String playEndTime;
    public String enableStartTime;
    public String enableEndTime;
    public String cover;
    public String url;
    public String size;
    public String time;
    public String localUrl;
    public String downloadTimes;

}
