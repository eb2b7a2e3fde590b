/*
 * Response model for a list of free activities. It holds status, desc and rows describing each
 * activity's name, intro, photo, owning group code, delete flag, creator id and nickname, status
 * and timestamps. Every value is a String, including the numeric-looking group code and status, so
 * comparisons must use equals rather than numeric tests. Rows are Serializable so one activity can
 * be passed between screens; the wrapper is not.
 */
package com.selvino.aigentuan.model;

import java.io.Serializable;
import java.util.List;

public class FreeActivityInfo {

    /**
     * status : 1
     * desc : ok
     * rows : [{"activity_app_delflag":"Y","activity_intro":"没没有","activity_name":"没没有","activity_photo":"没有活动","create_date":"2015-09-29 10:50:30","group_code":"17","id":"new1427702950689700328","status":"6","last_update_date":"2015-05-14 10:42:31","user_id":"未知"}]
     */

    private String desc;
    /**
     * Reply-level status, separate from each row's own status field.
     */
    private String status;
    /**
     * activity_app_delflag : Y
     * activity_intro : 没没有
     * activity_name : 没没有
     * activity_photo : 没有活动
     * create_date : 2015-09-29 10:50:30
     * group_code : 17
     * id : new1427702950689700328
     * status : 6
     * last_update_date : 2015-05-14 10:42:31
     * user_id : 未知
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
     * One activity record. id is treated as an opaque string; the sample shows it is not purely
     * numeric, so no fixed format should be assumed.
     */
    public static class RowsEntity implements Serializable {
        /**
         * Y/N style flag, "Y" in the sample; nothing in this class interprets it.
         */
        private String activity_app_delflag;
        private String activity_intro;
        private String activity_name;
        private String activity_photo;
        private String create_date;
        private String group_code;
        private String id;
        /**
         * The row status is "6" in the sample while the reply status is "1", so the two fields
         * carry different meanings and must not be swapped.
         */
        private String status;
        private String last_update_date;
        private String user_id;
        /**
         * user_nick does not appear in the sample reply and stays null when omitted.
         */
        private String user_nick;

        public void setActivity_app_delflag(String activity_app_delflag) {
            this.activity_app_delflag = activity_app_delflag;
        }

        public void setActivity_intro(String activity_intro) {
            this.activity_intro = activity_intro;
        }

        public void setActivity_name(String activity_name) {
            this.activity_name = activity_name;
        }

        public void setActivity_photo(String activity_photo) {
            this.activity_photo = activity_photo;
        }

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }

        public void setGroup_code(String group_code) {
            this.group_code = group_code;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setLast_update_date(String last_update_date) {
            this.last_update_date = last_update_date;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public void setUser_nick(String user_nick) {
            this.user_nick = user_nick;
        }

        public String getActivity_app_delflag() {
            return activity_app_delflag;
        }

        public String getActivity_intro() {
            return activity_intro;
        }

        public String getActivity_name() {
            return activity_name;
        }

        public String getActivity_photo() {
            return activity_photo;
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

        public String getStatus() {
            return status;
        }

        public String getLast_update_date() {
            return last_update_date;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getUser_nick() {
            return user_nick;
        }
    }
}
