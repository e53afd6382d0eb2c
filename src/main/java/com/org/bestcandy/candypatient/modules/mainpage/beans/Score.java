/*
 * Score payload: a total score, its tip text and a list of ScoreDetail entries.
 */
package com.org.bestcandy.candypatient.modules.mainpage.beans;

import java.io.Serializable;
import java.util.ArrayList;

public class Score implements Serializable {
    public int totalScore;
    public String totalTips;
    public ArrayList<ScoreDetail> scoringDetailsList;

}
