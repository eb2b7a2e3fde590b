/*
 * Holds one page of sign records together with the paging figures that came with it, as a flat
 * container filled through its setters and read back through its getters. The outer object carries
 * a status and desc pair, page counters and a list of RowsEntity. Each row holds String fields
 * plus two Boolean flags. No method computes anything: every value is stored and returned as
 * given, so all parsing and checking belong to the code that fills or reads it.
 */
package com.selvino.aigentuan.model;

import java.util.List;

public class SignDetail {

    /**
     * Every paging field is a String, so paging arithmetic such as comparing cur_page with
     * total_page must parse both values first. A null or non-numeric value fails at that parse
     * rather than here.
     */
    private String cur_page;
    private String start_num;
    private String status;
    private String desc;
    private String remain_page;
    private String end_num;
    private String total;
    private String total_page;
    /**
     * Stays null until setRows is called, because nothing here substitutes an empty list, so
     * readers must check for null before iterating.
     */
    private List<RowsEntity> rows;

    public void setCur_page(String cur_page) {
        this.cur_page = cur_page;
    }

    public void setStart_num(String start_num) {
        this.start_num = start_num;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setRemain_page(String remain_page) {
        this.remain_page = remain_page;
    }

    public void setEnd_num(String end_num) {
        this.end_num = end_num;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setTotal_page(String total_page) {
        this.total_page = total_page;
    }

    public void setRows(List<RowsEntity> rows) {
        this.rows = rows;
    }

    public String getCur_page() {
        return cur_page;
    }

    public String getStart_num() {
        return start_num;
    }

    public String getStatus() {
        return status;
    }

    public String getDesc() {
        return desc;
    }

    public String getRemain_page() {
        return remain_page;
    }

    public String getEnd_num() {
        return end_num;
    }

    public String getTotal() {
        return total;
    }

    public String getTotal_page() {
        return total_page;
    }

    /**
     * Returns the stored list itself, not a copy, so adding, removing or reordering rows through
     * the result changes what this object holds.
     */
    public List<RowsEntity> getRows() {
        return rows;
    }

    /**
     * One sign record, whose two Boolean flags start at false while every String field starts as
     * null until its setter runs.
     */
    public static class RowsEntity {
    /**
     * Boxed Boolean with a false default, so a fresh row reads as unselected. setIsSeleted accepts
     * null, and after that, unboxing the getter's result in a condition throws
     * NullPointerException.
     */
    private Boolean isSeleted=false;

        public Boolean getIsVisible() {
            return isVisible;
        }

        public void setIsVisible(Boolean isVisible) {
            this.isVisible = isVisible;
        }

        /**
         * Declared below the accessors that use it, which Java allows. Its false initializer still
         * runs when the row is built, before any setter call.
         */
        private Boolean isVisible=false;

        public Boolean getIsSeleted() {
            return isSeleted;
        }

        public void setIsSeleted(Boolean isSeleted) {
            this.isSeleted = isSeleted;
        }

        /**
         * These String fields have no initializer, so they stay null until their setters run.
         */
        private String create_date;
        private String photo;
        private String id;
        private String gather_address;
        private String remind_time;
        private String gather_time;
        private String status;
        private String content;
        private String sign_id;
        private String user_nick;
        private String sign_flag_name;
        private String sign_type;
        private String again_remind;
        private String remind_way;
        private String remind_content;

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setGather_address(String gather_address) {
            this.gather_address = gather_address;
        }

        public void setRemind_time(String remind_time) {
            this.remind_time = remind_time;
        }

        public void setGather_time(String gather_time) {
            this.gather_time = gather_time;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setSign_id(String sign_id) {
            this.sign_id = sign_id;
        }

        public void setUser_nick(String user_nick) {
            this.user_nick = user_nick;
        }

        public void setSign_flag_name(String sign_flag_name) {
            this.sign_flag_name = sign_flag_name;
        }

        public void setSign_type(String sign_type) {
            this.sign_type = sign_type;
        }

        public void setAgain_remind(String again_remind) {
            this.again_remind = again_remind;
        }

        public void setRemind_way(String remind_way) {
            this.remind_way = remind_way;
        }

        public void setRemind_content(String remind_content) {
            this.remind_content = remind_content;
        }

        public String getCreate_date() {
            return create_date;
        }

        public String getPhoto() {
            return photo;
        }

        public String getId() {
            return id;
        }

        public String getGather_address() {
            return gather_address;
        }

        public String getRemind_time() {
            return remind_time;
        }

        public String getGather_time() {
            return gather_time;
        }

        public String getStatus() {
            return status;
        }

        public String getContent() {
            return content;
        }

        public String getSign_id() {
            return sign_id;
        }

        public String getUser_nick() {
            return user_nick;
        }

        public String getSign_flag_name() {
            return sign_flag_name;
        }

        public String getSign_type() {
            return sign_type;
        }

        public String getAgain_remind() {
            return again_remind;
        }

        public String getRemind_way() {
            return remind_way;
        }

        public String getRemind_content() {
            return remind_content;
        }
    }
}
