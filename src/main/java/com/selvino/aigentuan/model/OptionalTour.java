/*
 * Wraps a list of optional tour items with an overall desc and status. Each RowsEntity describes
 * one item: name, intro, photo, price, group code, owner user id and nick, a delete flag and
 * dates, all held as Strings. Only the row type implements Serializable, so single items can be
 * serialized on their own while the wrapper cannot.
 */
package com.selvino.aigentuan.model;

import java.io.Serializable;
import java.util.List;

/**
 * OptionalTour itself does not implement Serializable. Only its RowsEntity elements can be written
 * with Java serialization, and they must be written individually or inside some other serializable
 * container.
 */
public class OptionalTour {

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
     * The row has no serialVersionUID, so the JVM computes one from its fields. Any field change
     * makes earlier serialized rows unreadable, and the row carries no reference to an
     * OptionalTour.
     */
    public static class RowsEntity  implements Serializable {

        private String create_date;
        private String group_code;
        private String id;
        /**
         * item_app_delflag is stored as plain text, and no code here filters rows by it. A row
         * whose flag marks deletion still appears in getRows unless the caller skips it.
         */
        private String item_app_delflag;
        private String item_intro;
        private String item_name;
        private String item_photo;
        /**
         * The price is a String and is never checked, so "12.50" and "abc" are both accepted. Any
         * arithmetic needs a parse, for example with new BigDecimal(price), and must handle a
         * NumberFormatException on malformed or null values.
         */
        private String item_price;
        private String last_update_date;
        private String status;

        private String user_id;
        private String user_nick;

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }

        public void setGroup_code(String group_code) {
            this.group_code = group_code;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setItem_app_delflag(String item_app_delflag) {
            this.item_app_delflag = item_app_delflag;
        }

        public void setItem_intro(String item_intro) {
            this.item_intro = item_intro;
        }

        public void setItem_name(String item_name) {
            this.item_name = item_name;
        }

        public void setItem_photo(String item_photo) {
            this.item_photo = item_photo;
        }

        public void setItem_price(String item_price) {
            this.item_price = item_price;
        }

        public void setLast_update_date(String last_update_date) {
            this.last_update_date = last_update_date;
        }

        public void setStatus(String status) {
            this.status = status;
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

        public String getId() {
            return id;
        }

        public String getItem_app_delflag() {
            return item_app_delflag;
        }

        public String getItem_intro() {
            return item_intro;
        }

        public String getItem_name() {
            return item_name;
        }

        public String getItem_photo() {
            return item_photo;
        }

        public String getItem_price() {
            return item_price;
        }

        public String getLast_update_date() {
            return last_update_date;
        }

        public String getStatus() {
            return status;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getUser_nick() {
            return user_nick;
        }
    }
}
