/*
 * Response model for group details. It holds status, desc and rows describing a group's code,
 * display id, name, notice, description, photo, host, admin and creator ids, member count, travel
 * cost, statuses and timestamps. All values are strings, including formatted ones such as the
 * member count and cost text, so any arithmetic needs explicit parsing. The nested row is
 * Serializable so a group can be handed to another screen; the wrapper is not.
 */
package com.selvino.aigentuan.model;

import java.io.Serializable;
import java.util.List;

public class GroupInfo {

    /**
     * status : 1
     * desc : ok
     * rows : [{"create_date":"2015-09-21 00:00:00","group_admin":"7E7C7B6E29E79154","group_code":"999999","group_host":"aigentuan","group_id":"新群号","group_name":"九寨沟折扣群","group_notice":"跟团群","group_num":"0/100","group_photo":"www","group_status":"1
     * ","last_update_date":"2015-05-19 07:25:04","status":"1","travel_cost":"1580元+接机290元","user_id":"7E7C7B6E29E79154"}]
     */

    private String desc;
    /**
     * Reply-level status; "1" in the sample, the same success value the room-number list checks
     * with equals.
     */
    private String status;
    /**
     * create_date : 2015-09-21 00:00:00
     * group_admin : 7E7C7B6E29E79154
     * group_code : 999999
     * group_host : aigentuan
     * group_id : 新群号
     * group_name : 九寨沟折扣群
     * group_notice : 跟团群
     * group_num : 0/100
     * group_photo : www
     * group_status : 1
     * last_update_date : 2015-05-19 07:25:04
     * status : 1
     * travel_cost : 1580元+接机290元
     * user_id : 7E7C7B6E29E79154
     */

    private List<RowsEntity> rows;

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setRows(List<RowsEntity> rows) {
        this.rows = rows;
    }

    public String getDesc() {
        return desc;
    }

    public String getStatus() {
        return status;
    }

    public List<RowsEntity> getRows() {
        return rows;
    }

    /**
     * One group record. group_code and group_id are different fields: the sample gives a digit
     * string for the code and free text for the id, and the room-number requests send the code.
     */
    public static class RowsEntity implements Serializable {

        /**
         * create_date and last_update_date are text in a year-month-day hour:minute:second layout
         * in the sample, so they must be parsed before any date comparison.
         */
        private String create_date;
        private String group_admin;
        private String group_code;
        /**
         * group_desc is absent from the sample reply and stays null unless sent.
         */
        private String group_desc;
        private String group_host;
        private String group_id;
        private String group_name;
        private String group_notice;
        /**
         * Text in a "current/maximum" form; splitting "0/100" on the slash gives 0 members out of
         * 100.
         */
        private String group_num;
        private String group_photo;
        private String group_status;
        private String last_update_date;
        private String status;
        /**
         * Free text that can combine several amounts and currency words, as the sample does, so it
         * suits display rather than calculation.
         */
        private String travel_cost;
        private String user_id;

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }

        public void setGroup_admin(String group_admin) {
            this.group_admin = group_admin;
        }

        public void setGroup_code(String group_code) {
            this.group_code = group_code;
        }

        public void setGroup_desc(String group_desc) {
            this.group_desc = group_desc;
        }

        public void setGroup_host(String group_host) {
            this.group_host = group_host;
        }

        public void setGroup_id(String group_id) {
            this.group_id = group_id;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        public void setGroup_notice(String group_notice) {
            this.group_notice = group_notice;
        }

        public void setGroup_num(String group_num) {
            this.group_num = group_num;
        }

        public void setGroup_photo(String group_photo) {
            this.group_photo = group_photo;
        }

        public void setGroup_status(String group_status) {
            this.group_status = group_status;
        }

        public void setLast_update_date(String last_update_date) {
            this.last_update_date = last_update_date;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTravel_cost(String travel_cost) {
            this.travel_cost = travel_cost;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getCreate_date() {
            return create_date;
        }

        public String getGroup_admin() {
            return group_admin;
        }

        public String getGroup_code() {
            return group_code;
        }

        public String getGroup_desc() {
            return group_desc;
        }

        public String getGroup_host() {
            return group_host;
        }

        public String getGroup_id() {
            return group_id;
        }

        public String getGroup_name() {
            return group_name;
        }

        public String getGroup_notice() {
            return group_notice;
        }

        public String getGroup_num() {
            return group_num;
        }

        public String getGroup_photo() {
            return group_photo;
        }

        public String getGroup_status() {
            return group_status;
        }

        public String getLast_update_date() {
            return last_update_date;
        }

        public String getStatus() {
            return status;
        }

        public String getTravel_cost() {
            return travel_cost;
        }

        public String getUser_id() {
            return user_id;
        }
    }
}
