/*
 * Holds a list of photo rows together with a status and desc pair, stored through setters and
 * returned unchanged by getters. Only the nested RowsEntity is Serializable, so single rows can be
 * written out or passed on through Java serialization while the outer holder cannot.
 */
package com.selvino.aigentuan.model;

import java.io.Serializable;
import java.util.List;

public class TeamPhotoInfo {

    private String desc;
    private String status;
    /**
     * Null until setRows runs. getRows hands back this same list, so changes made through the
     * result show in this object.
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
     * Declares no serialVersionUID, so the runtime derives one from the class shape. Adding,
     * removing or retyping a field changes that value, and forms written before the change no
     * longer read back. All fields are Strings, which are themselves serializable.
     */
    public static class RowsEntity implements Serializable{

        /**
         * Each value stays null until its setter runs, and nothing checks or trims what is passed
         * in.
         */
        private String beauty_photo;
        private String create_date;
        private String group_code;
        private String id;
        private String last_update_date;
        private String photo;
        private String status;
        private String user_id;
        private String user_nick;

        public void setBeauty_photo(String beauty_photo) {
            this.beauty_photo = beauty_photo;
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

        public void setLast_update_date(String last_update_date) {
            this.last_update_date = last_update_date;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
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

        public String getBeauty_photo() {
            return beauty_photo;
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

        public String getLast_update_date() {
            return last_update_date;
        }

        public String getPhoto() {
            return photo;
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
