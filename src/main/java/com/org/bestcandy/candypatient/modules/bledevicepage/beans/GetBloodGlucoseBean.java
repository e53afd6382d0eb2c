package com.org.bestcandy.candypatient.modules.bledevicepage.beans;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of getBloodGlucose (a reading saved): the scoring it gave, whose first entry's tips are
 * shown to the user.
 */
public class GetBloodGlucoseBean implements Serializable {

    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result implements Serializable {
        private List<ScoringDetails> scoringDetailsList;

        public List<ScoringDetails> getScoringDetailsList() {
            return scoringDetailsList;
        }
    }

    public static class ScoringDetails implements Serializable {
        private String tips;

        public String getTips() {
            return tips;
        }
    }
}
