/*
 * Response holder for the monitoring-task query, with a status code, a message and a list of task
 * entries. Each entry has an id, title, name, target group, description, seven week arrays, a
 * visitDayBefore array, an effect status and a doctor name. Unlike the chat beans it does not
 * implement Serializable. It has no logic, so missing values stay null or false.
 */
package com.org.bestcandy.candypatient.modules.chatpage.beans;

import java.util.List;

/**
 * 我的监测任务查询列表
 */

public class MyDetectionTaskListResBean {

    /**
     * errcode:返回状态码
     * errmsg:返回信息说明
     * customerDetectionTaskList:客户监测任务对象
     */
    private int errcode;
    private String errmsg;
    /**
     * Null when never set, which is different from an empty list; callers must check before
     * iterating.
     */
    private List<CustomerDetectionTaskList> customerDetectionTaskList;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public List<CustomerDetectionTaskList> getCustomerDetectionTaskList() {
        return customerDetectionTaskList;
    }

    public void setCustomerDetectionTaskList(List<CustomerDetectionTaskList> customerDetectionTaskList) {
        this.customerDetectionTaskList = customerDetectionTaskList;
    }

    /**
     * A non-static inner class, so every instance holds a reference to an enclosing
     * MyDetectionTaskListResBean. It can only be built through one, as outer.new
     * CustomerDetectionTaskList().
     */
    public class CustomerDetectionTaskList{

        /**
         * id:监测任务Id
         * title:头衔
         * name:名称
         * toCrowd:面向人群
         * description 监测描述
         * effectStatus:有效状态
         * */

        private String id;
        private String title;
        private String name;
        private String toCrowd;
        private String description;
        /**
         * Seven array fields with the same shape. Their contents are not parsed here, and each is
         * null when not set.
         */
        private String[] week1;
        private String[] week2;
        private String[] week3;
        private String[] week4;
        private String[] week5;
        private String[] week6;
        private String[] week7;
        /**
         * Same handling as the week arrays: stored and returned as given, with no parsing.
         */
        private String[] visitDayBefore;
        /**
         * A primitive boolean, so a missing value reads as false, not as unknown.
         */
        private boolean effectStatus;
        private String doctorName;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getToCrowd() {
            return toCrowd;
        }

        public void setToCrowd(String toCrowd) {
            this.toCrowd = toCrowd;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        /**
         * Returns the stored array itself, so writing into the returned array changes this entry;
         * the same holds for the other array getters.
         */
        public String[] getWeek1() {
            return week1;
        }

        public void setWeek1(String[] week1) {
            this.week1 = week1;
        }

        public String[] getWeek2() {
            return week2;
        }

        public void setWeek2(String[] week2) {
            this.week2 = week2;
        }

        public String[] getWeek3() {
            return week3;
        }

        public void setWeek3(String[] week3) {
            this.week3 = week3;
        }

        public String[] getWeek4() {
            return week4;
        }

        public void setWeek4(String[] week4) {
            this.week4 = week4;
        }

        public String[] getWeek5() {
            return week5;
        }

        public void setWeek5(String[] week5) {
            this.week5 = week5;
        }

        public String[] getWeek6() {
            return week6;
        }

        public void setWeek6(String[] week6) {
            this.week6 = week6;
        }

        public String[] getWeek7() {
            return week7;
        }

        public void setWeek7(String[] week7) {
            this.week7 = week7;
        }

        public String[] getVisitDayBefore() {
            return visitDayBefore;
        }

        public void setVisitDayBefore(String[] visitDayBefore) {
            this.visitDayBefore = visitDayBefore;
        }

        public boolean isEffectStatus() {
            return effectStatus;
        }

        public void setEffectStatus(boolean effectStatus) {
            this.effectStatus = effectStatus;
        }

        public String getDoctorName() {
            return doctorName;
        }

        public void setDoctorName(String doctorName) {
            this.doctorName = doctorName;
        }
    }
}
