/*
 * Holds a list of route rows with a status and desc pair, filled through setters and read back
 * through getters without any processing. The nested RowsEntity is Serializable and the outer
 * class is not, so rows can travel on their own through Java serialization while the holder
 * cannot. Every field, including flags and times, is kept as a String, and every field is null
 * until set.
 */
package com.selvino.aigentuan.model;

import java.io.Serializable;
import java.util.List;

public class TeamStroke {

    private String desc;
    private String status;
    /**
     * Null until setRows is called. getRows returns this same list rather than a copy, so edits
     * through the result change the stored rows.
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
     * Has no serialVersionUID of its own, so one is computed from the class layout, and any field
     * change makes earlier serialized rows unreadable.
     */
    public static class RowsEntity implements Serializable{

        private String create_date;
        private String group_code;
        private String last_update_date;
        private String release_time;
        /**
         * Kept as a String like the rest, so any test on it is a string comparison made by the
         * caller. A null here means the setter was never called.
         */
        private String route_app_delflag;
        private String route_id;
        private String route_main_photo;
        private String route_name;
        /**
         * Times are Strings too, so ordering rows by route_time or release_time compares text
         * unless the caller parses them.
         */
        private String route_time;
        private String status;
        private String user_id;

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }

        public void setGroup_code(String group_code) {
            this.group_code = group_code;
        }

        public void setLast_update_date(String last_update_date) {
            this.last_update_date = last_update_date;
        }

        public void setRelease_time(String release_time) {
            this.release_time = release_time;
        }

        public void setRoute_app_delflag(String route_app_delflag) {
            this.route_app_delflag = route_app_delflag;
        }

        public void setRoute_id(String route_id) {
            this.route_id = route_id;
        }

        public void setRoute_main_photo(String route_main_photo) {
            this.route_main_photo = route_main_photo;
        }

        public void setRoute_name(String route_name) {
            this.route_name = route_name;
        }

        public void setRoute_time(String route_time) {
            this.route_time = route_time;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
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

        public String getRelease_time() {
            return release_time;
        }

        public String getRoute_app_delflag() {
            return route_app_delflag;
        }

        public String getRoute_id() {
            return route_id;
        }

        public String getRoute_main_photo() {
            return route_main_photo;
        }

        public String getRoute_name() {
            return route_name;
        }

        public String getRoute_time() {
            return route_time;
        }

        public String getStatus() {
            return status;
        }

        public String getUser_id() {
            return user_id;
        }
    }
}
