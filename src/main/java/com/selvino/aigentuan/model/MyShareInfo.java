/*
 * Wraps a list of share rows with an overall desc and status. Each RowsEntity pairs share, travel
 * and user identifiers with a travel name, a token and two date strings, plus isVisible and
 * isChecked Boolean flags that start false. Nothing here is Serializable, and every accessor
 * stores or returns its value unchanged.
 */
package com.selvino.aigentuan.model;

import java.util.List;

public class MyShareInfo {

    private String desc;
    private String status;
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

    public static class RowsEntity {

        /**
         * The dates are kept as raw Strings, so sorting or comparing rows by time requires the
         * caller to parse them. Nothing here validates their format.
         */
        private String create_date;
        private String last_update_date;
        private String share_id;
        private String status;
        private String travel_id;
        private String travel_name;
        private String user_id;
        /**
         * The flags default to false when the row is constructed. Passing null to a setter
         * replaces that default with null, so unboxing a getter's result may throw
         * NullPointerException.
         */
        private Boolean isVisible = false;
        private Boolean isChecked = false;
        /**
         * token is an independent String that defaults to null. Its accessors appearing before the
         * other fields' accessors has no effect on behaviour.
         */
        private String token;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public Boolean getIsVisible() {
            return isVisible;
        }

        public void setIsVisible(Boolean isVisible) {
            this.isVisible = isVisible;
        }

        public Boolean getIsChecked() {
            return isChecked;
        }

        public void setIsChecked(Boolean isChecked) {
            this.isChecked = isChecked;
        }

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }

        public void setLast_update_date(String last_update_date) {
            this.last_update_date = last_update_date;
        }

        public void setShare_id(String share_id) {
            this.share_id = share_id;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTravel_id(String travel_id) {
            this.travel_id = travel_id;
        }

        public void setTravel_name(String travel_name) {
            this.travel_name = travel_name;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getCreate_date() {
            return create_date;
        }

        public String getLast_update_date() {
            return last_update_date;
        }

        public String getShare_id() {
            return share_id;
        }

        public String getStatus() {
            return status;
        }

        public String getTravel_id() {
            return travel_id;
        }

        public String getTravel_name() {
            return travel_name;
        }

        public String getUser_id() {
            return user_id;
        }
    }
}
