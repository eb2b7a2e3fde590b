/*
 * Holds a list of rows with an overall desc and status. Each RowsEntity stores an id, the
 * ab_title, ab_intro and ab_desc texts, two date strings and a status, all as Strings that setters
 * store and getters return unchanged. Only the nested row type implements Serializable.
 */
package com.selvino.aigentuan.model;

import java.io.Serializable;
import java.util.List;

/**
 * The outer class does not implement Serializable. A single RowsEntity can be serialized, but a
 * MyMoreInfo holding them cannot be passed to ObjectOutputStream as a whole.
 */
public class MyMoreInfo {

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

    /**
     * Being static and nested, a row has no reference to a MyMoreInfo, so serializing it needs
     * only its own String fields. No serialVersionUID is declared, so changing the field set
     * changes the derived UID and breaks reading back older serialized rows.
     */
    public static class RowsEntity implements Serializable{

        private String ab_desc;
        private String ab_intro;
        private String ab_title;
        private String create_date;
        private String id;
        private String last_update_date;
        private String status;

        public void setAb_desc(String ab_desc) {
            this.ab_desc = ab_desc;
        }

        public void setAb_intro(String ab_intro) {
            this.ab_intro = ab_intro;
        }

        public void setAb_title(String ab_title) {
            this.ab_title = ab_title;
        }

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLast_update_date(String last_update_date) {
            this.last_update_date = last_update_date;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getAb_desc() {
            return ab_desc;
        }

        public String getAb_intro() {
            return ab_intro;
        }

        public String getAb_title() {
            return ab_title;
        }

        public String getCreate_date() {
            return create_date;
        }

        public String getId() {
            return id;
        }

        public String getLast_update_date() {
            return last_update_date;
        }

        public String getStatus() {
            return status;
        }
    }
}
