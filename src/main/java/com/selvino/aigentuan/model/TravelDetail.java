/*
 * Holds a list of travel rows with a status and desc pair, stored and returned unchanged through
 * setters and getters. Each row carries String fields plus one Boolean flag, isSelsted, that
 * starts at false, so a newly built row reads as unselected until code sets it. The row class does
 * not implement Serializable, so rows cannot go through Java serialization as written.
 */
package com.selvino.aigentuan.model;

import java.util.List;

public class TravelDetail {

    private String status;
    private String desc;
    /**
     * Null until setRows is called. getRows returns this same list rather than a copy, so changes
     * through it affect this object.
     */
    private List<RowsEntity> rows;

    public void setStatus(String status) {
        this.status = status;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setRows(List<RowsEntity> rows) {
        this.rows = rows;
    }

    public String getStatus() {
        return status;
    }

    public String getDesc() {
        return desc;
    }

    public List<RowsEntity> getRows() {
        return rows;
    }

    /**
     * Not Serializable. Making it so would work field by field, since Strings and Boolean are both
     * serializable.
     */
    public static class RowsEntity {
	/**
	 * Boxed, so setIsSelsted(null) is accepted and a later getIsSelsted() used in a condition
	 * throws NullPointerException on unboxing. If never set, it stays false.
	 */
	private Boolean isSelsted=false;

	public Boolean getIsSelsted() {
        return isSelsted;
    }

    public void setIsSelsted(Boolean isSelsted) {
        this.isSelsted = isSelsted;
    }

    /**
     * The String fields here have no initializers and read as null until their setters run.
     */
    private String create_date;
        private String travel_make_flag;
        private String travel_intro;
        private String travel_id;
        private String travel_desc_id;
        private String status;
        private String last_update_date;
        private String travel_photo;
        private String travel_model;
        private String travel_name;

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }

        public void setTravel_make_flag(String travel_make_flag) {
            this.travel_make_flag = travel_make_flag;
        }

        public void setTravel_intro(String travel_intro) {
            this.travel_intro = travel_intro;
        }

        public void setTravel_id(String travel_id) {
            this.travel_id = travel_id;
        }

        public void setTravel_desc_id(String travel_desc_id) {
            this.travel_desc_id = travel_desc_id;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setLast_update_date(String last_update_date) {
            this.last_update_date = last_update_date;
        }

        public void setTravel_photo(String travel_photo) {
            this.travel_photo = travel_photo;
        }

        public void setTravel_model(String travel_model) {
            this.travel_model = travel_model;
        }

        public void setTravel_name(String travel_name) {
            this.travel_name = travel_name;
        }

        public String getCreate_date() {
            return create_date;
        }

        public String getTravel_make_flag() {
            return travel_make_flag;
        }

        public String getTravel_intro() {
            return travel_intro;
        }

        public String getTravel_id() {
            return travel_id;
        }

        public String getTravel_desc_id() {
            return travel_desc_id;
        }

        public String getStatus() {
            return status;
        }

        public String getLast_update_date() {
            return last_update_date;
        }

        public String getTravel_photo() {
            return travel_photo;
        }

        public String getTravel_model() {
            return travel_model;
        }

        public String getTravel_name() {
            return travel_name;
        }
    }
}
