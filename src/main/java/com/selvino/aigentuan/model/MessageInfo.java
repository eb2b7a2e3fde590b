/*
 * Wraps a list of message rows with an overall desc and status string. Each RowsEntity carries one
 * message's fields as Strings, plus two Boolean flags, isVisible and isChecked, that hold extra
 * per-row state beside the message data. Neither class implements Serializable. Setters store
 * values as given and getters return them unchanged.
 */
package com.selvino.aigentuan.model;

import java.util.List;

public class MessageInfo {

    private String desc;
    private String status;
    /**
     * rows is null until setRows runs, and getRows returns the same list that was stored, not a
     * copy.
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

    public static class RowsEntity {

        private String create_date;
        /**
         * is_read is text, not a boolean, so any value passed in, for example "0" or "1", is
         * returned as is and must be interpreted by the caller.
         */
        private String is_read;
        private String last_update_date;
        private String message_desc;
        private String message_id;
        private String message_title;
        private String message_type;
        private String status;
        private String user_id;
        /**
         * isVisible and isChecked are initialised to false, so a newly built row reports false
         * rather than null. A setter call with null still stores null, however, and the getter
         * then returns null; code that unboxes the result to a primitive boolean would then throw
         * NullPointerException.
         */
        private Boolean isVisible = false;
        private Boolean isChecked = false;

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

        public void setIs_read(String is_read) {
            this.is_read = is_read;
        }

        public void setLast_update_date(String last_update_date) {
            this.last_update_date = last_update_date;
        }

        public void setMessage_desc(String message_desc) {
            this.message_desc = message_desc;
        }

        public void setMessage_id(String message_id) {
            this.message_id = message_id;
        }

        public void setMessage_title(String message_title) {
            this.message_title = message_title;
        }

        public void setMessage_type(String message_type) {
            this.message_type = message_type;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getCreate_date() {
            return create_date;
        }

        public String getIs_read() {
            return is_read;
        }

        public String getLast_update_date() {
            return last_update_date;
        }

        public String getMessage_desc() {
            return message_desc;
        }

        public String getMessage_id() {
            return message_id;
        }

        public String getMessage_title() {
            return message_title;
        }

        public String getMessage_type() {
            return message_type;
        }

        public String getStatus() {
            return status;
        }

        public String getUser_id() {
            return user_id;
        }
    }
}
