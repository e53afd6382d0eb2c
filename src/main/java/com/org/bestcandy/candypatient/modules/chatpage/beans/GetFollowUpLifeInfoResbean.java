/*
 * Holds a follow-up lifestyle response: an int error code and a FollowUpLifeInfo that groups diet,
 * sleep and exercise, each a list of questions whose options carry an id, text and a selected
 * flag. Except for token and each option's selected flag, no field has a setter, so the rest are
 * filled from outside this class and keep 0, false or null when absent. Selected can change in
 * place, so a screen can mark options and read the marks back from the same objects.
 */
package com.org.bestcandy.candypatient.modules.chatpage.beans;

import java.util.List;

public class GetFollowUpLifeInfoResbean {
    private int errcode;
    private FollowUpLifeInfo followUpLifeInfo;

    public int getErrcode() {
        return errcode;
    }

    public FollowUpLifeInfo getFollowUpLifeInfo() {
        return followUpLifeInfo;
    }

    public static class FollowUpLifeInfo {
        private String token;
        private Diet diet;
        private Sleep sleep;
        private Exercise exercise;

        /**
         * token can be written here but has no getter in this class.
         */
        public void setToken(String token) {
            this.token = token;
        }

        public Diet getDiet() {
            return diet;
        }

        public Sleep getSleep() {
            return sleep;
        }

        public Exercise getExercise() {
            return exercise;
        }
    }

    /** Diet, sleep and exercise each come as a list of questions with their options. */
    public static class Diet {
        private List<QuestionList> questionList;

        public List<QuestionList> getQuestionList() {
            return questionList;
        }
    }

    /**
     * Sleep and Exercise add nothing to Diet, so all three share one shape and one
     * getQuestionList, and code can handle any of them as a Diet.
     */
    public static class Sleep extends Diet {
    }

    public static class Exercise extends Diet {
    }

    public static class QuestionList {
        private String content;
        private List<QuestionOptionList> questionOptionList;

        public String getContent() {
            return content;
        }

        public List<QuestionOptionList> getQuestionOptionList() {
            return questionOptionList;
        }
    }

    public static class QuestionOptionList {
        private String id;
        private String content;
        private boolean selected;

        public String getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public boolean isSelected() {
            return selected;
        }

        /**
         * Changes this option object in place, so every list that holds it sees the new mark.
         */
        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
