/*
 * Holds a list of travel-note rows with a status and desc pair, filled through setters and read
 * back unchanged through getters. Each row gathers ids, names, photos, release details and user
 * fields as Strings. It also holds page_num and order_id, which sit apart from the rest but behave
 * the same way. Nothing is parsed or checked, so callers own any conversion and null handling.
 */
package com.selvino.aigentuan.model;

import java.util.List;

public class TravelNote {

    private String desc;
    private String status;
    /**
     * Stays null until setRows runs. getRows gives back this same list, so edits through it change
     * the stored rows.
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
     * Not Serializable. Every field starts as null, since none has an initializer.
     */
    public static class RowsEntity {

        private String create_date;
        private String group_code;
        private String last_update_date;
        private String photo;
        private String status;
        private String travel_id;
        private String travel_main_photo;
        private String travel_name;
        /**
         * A String like the rest, so using it as a count or for sorting means parsing it first,
         * and null or non-numeric text fails there.
         */
        private String travel_num;
        private String travel_release_flag;
        /**
         * Release time and release flag are independent Strings, and nothing here keeps one
         * consistent with the other.
         */
        private String travel_release_time;
        private String user_id;
        private String user_nick;

        /**
         * Set apart from the other fields only in placement. page_num and order_id use the same
         * plain get and set pattern and are null until set.
         */
        private String page_num;

        public String getPage_num() {
            return page_num;
        }

        public void setPage_num(String page_num) {
            this.page_num = page_num;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        /**
         * Declared after its accessors, which Java permits. getOrder_id returns null until
         * setOrder_id runs.
         */
        private String order_id;

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }

        public void setGroup_code(String group_code) {
            this.group_code = group_code;
        }

        public void setLast_update_date(String last_update_date) {
            this.last_update_date = last_update_date;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTravel_id(String travel_id) {
            this.travel_id = travel_id;
        }

        public void setTravel_main_photo(String travel_main_photo) {
            this.travel_main_photo = travel_main_photo;
        }

        public void setTravel_name(String travel_name) {
            this.travel_name = travel_name;
        }

        public void setTravel_num(String travel_num) {
            this.travel_num = travel_num;
        }

        public void setTravel_release_flag(String travel_release_flag) {
            this.travel_release_flag = travel_release_flag;
        }

        public void setTravel_release_time(String travel_release_time) {
            this.travel_release_time = travel_release_time;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public void setUser_nick(String user_nick) {
            this.user_nick = user_nick;
        }

        public String getCreate_date() {
            return create_date;
        }

        public String getGroup_code() {
            return group_code;
        }

        public String getLast_update_date() {
            return last_update_date;
        }

        public String getPhoto() {
            return photo;
        }

        public String getStatus() {
            return status;
        }

        public String getTravel_id() {
            return travel_id;
        }

        public String getTravel_main_photo() {
            return travel_main_photo;
        }

        public String getTravel_name() {
            return travel_name;
        }

        public String getTravel_num() {
            return travel_num;
        }

        public String getTravel_release_flag() {
            return travel_release_flag;
        }

        public String getTravel_release_time() {
            return travel_release_time;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getUser_nick() {
            return user_nick;
        }
    }
}
