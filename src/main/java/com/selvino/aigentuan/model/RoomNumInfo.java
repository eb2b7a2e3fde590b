/*
 * Wraps a list of room rows with an overall desc and status. Each RowsEntity links a user id and
 * nick within a group_code to a house_num, alongside an id, status and dates. Every value is a
 * String stored by its setter and returned by its getter unchanged, and nothing is Serializable.
 */
package com.selvino.aigentuan.model;

import java.util.List;

public class RoomNumInfo {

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

        private String create_date;
        private String group_code;
        /**
         * house_num is text, so values such as "0812" or "A3" keep leading zeros and letters
         * exactly as set. Treating it as a number would lose or reject them.
         */
        private String house_num;
        private String id;
        private String last_update_date;
        private String status;
        /**
         * user_id and user_nick are stored independently, and nothing checks that the nick belongs
         * to that id.
         */
        private String user_id;
        private String user_nick;

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }

        public void setGroup_code(String group_code) {
            this.group_code = group_code;
        }

        public void setHouse_num(String house_num) {
            this.house_num = house_num;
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

        public String getHouse_num() {
            return house_num;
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

        public String getUser_id() {
            return user_id;
        }

        public String getUser_nick() {
            return user_nick;
        }
    }
}
