/*
 * Response model for the address list: a top-level status and desc plus a list of address rows.
 * Each row holds area, street, detail address, post code, recipient name and phone, default flag,
 * owner id and timestamps, all as strings. Field names mirror the keys in the sample reply. Only
 * the nested row type is Serializable, so a single address can travel in an Intent or Bundle while
 * the wrapper cannot.
 */
package com.selvino.aigentuan.model;

import java.io.Serializable;
import java.util.List;

/**
 * Has no constructor logic, so every field is null until set; a reply that omits rows leaves
 * getRows() returning null.
 */
public class Address {


    /**
     * status : 1
     * desc : ok
     * rows : [{"at_area":"广东省/广州市/番禺区","create_date":"2015-09-15 21:57:14","id":"7A92233E175C27FC","post_code":"518600","status":"1","last_update_date":"2015-09-15 21:57:14","default_flag":"N","user_id":"57C96E4E927492D3","at_address":"z里","at_street":"xx大厦"}]
     */

    private String status;
    /**
     * Server message text that accompanies status; "ok" in the sample reply.
     */
    private String desc;
    /**
     * at_area : 广东省/广州市/番禺区
     * create_date : 2015-09-15 21:57:14
     * id : 7A92233E175C27FC
     * post_code : 518600
     * status : 1
     * last_update_date : 2015-09-15 21:57:14
     * default_flag : N
     * user_id : 57C96E4E927492D3
     * at_address : z里
     * at_street : xx大厦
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
     * One address entry. Every value, including dates and flags, is kept as a String; for example,
     * default_flag is "N" in the sample.
     */
    public static class RowsEntity implements Serializable{
        private String at_area;
        private String create_date;
        private String id;
        private String post_code;
        private String status;
        private String last_update_date;
        private String default_flag;
        /**
         * get_goods_name and get_goods_phone are absent from the sample reply, so they stay null
         * whenever the server omits them.
         */
        private String get_goods_name;
        private String get_goods_phone;
        private String user_id;
        private String at_address;
        /**
         * In the sample, at_area holds province, city and district joined by slashes, while
         * at_street and at_address carry the finer parts.
         */
        private String at_street;

        public void setAt_area(String at_area) {
            this.at_area = at_area;
        }

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setPost_code(String post_code) {
            this.post_code = post_code;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setLast_update_date(String last_update_date) {
            this.last_update_date = last_update_date;
        }

        public void setDefault_flag(String default_flag) {
            this.default_flag = default_flag;
        }

        public void setGet_goods_name(String get_goods_name) {
            this.get_goods_name = get_goods_name;
        }

        public void setGet_goods_phone(String get_goods_phone) {
            this.get_goods_phone = get_goods_phone;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public void setAt_address(String at_address) {
            this.at_address = at_address;
        }

        public void setAt_street(String at_street) {
            this.at_street = at_street;
        }

        public String getAt_area() {
            return at_area;
        }

        public String getCreate_date() {
            return create_date;
        }

        public String getId() {
            return id;
        }

        public String getPost_code() {
            return post_code;
        }

        public String getStatus() {
            return status;
        }

        public String getLast_update_date() {
            return last_update_date;
        }

        public String getDefault_flag() {
            return default_flag;
        }

        public String getGet_goods_name() {
            return get_goods_name;
        }

        public String getGet_goods_phone() {
            return get_goods_phone;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getAt_address() {
            return at_address;
        }

        public String getAt_street() {
            return at_street;
        }
    }
}
