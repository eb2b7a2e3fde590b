/*
 * Holds one user's details as a single InfosEntity, not a list, beside a status and desc pair,
 * stored through setters and returned through getters. Every detail, including cost and the order
 * and stock counts, is a String. Callers therefore parse numbers themselves and get null wherever
 * a setter was never called.
 */
package com.selvino.aigentuan.model;

public class UserDetail {

    private String desc;
    /**
     * Null until setInfos runs. getInfos returns this same object, so calling setters on the
     * result changes what this holder keeps.
     */
    private InfosEntity infos;
    private String status;

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setInfos(InfosEntity infos) {
        this.infos = infos;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDesc() {
        return desc;
    }

    public InfosEntity getInfos() {
        return infos;
    }

    public String getStatus() {
        return status;
    }

    public static class InfosEntity {

        /**
         * A String, so any sum or comparison on cost needs parsing first, and null or non-numeric
         * text fails at that parse.
         */
        private String cost;
        private String emails;
        private String group_code;
        /**
         * Counts kept as Strings, stored as given and never checked against anything else here.
         */
        private String my_order_num;
        private String my_stock_num;
        private String photo;
        private String user_id;
        private String user_name;
        private String user_nick;
        /**
         * Stored as passed in, with no format check, so whatever reads it must cope with any text
         * or null.
         */
        private String user_phone;

        public void setCost(String cost) {
            this.cost = cost;
        }

        public void setEmails(String emails) {
            this.emails = emails;
        }

        public void setGroup_code(String group_code) {
            this.group_code = group_code;
        }

        public void setMy_order_num(String my_order_num) {
            this.my_order_num = my_order_num;
        }

        public void setMy_stock_num(String my_stock_num) {
            this.my_stock_num = my_stock_num;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public void setUser_nick(String user_nick) {
            this.user_nick = user_nick;
        }

        public void setUser_phone(String user_phone) {
            this.user_phone = user_phone;
        }

        public String getCost() {
            return cost;
        }

        public String getEmails() {
            return emails;
        }

        public String getGroup_code() {
            return group_code;
        }

        public String getMy_order_num() {
            return my_order_num;
        }

        public String getMy_stock_num() {
            return my_stock_num;
        }

        public String getPhoto() {
            return photo;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getUser_nick() {
            return user_nick;
        }

        public String getUser_phone() {
            return user_phone;
        }
    }
}
