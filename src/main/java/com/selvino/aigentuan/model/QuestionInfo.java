/*
 * Wraps a list of questionnaire rows with an overall desc and status. Each RowsEntity gives one
 * questionnaire's id, name, number, group code, owning user, release id and flag, a web delete
 * flag, a status and dates, all as Strings. Nothing is Serializable, and no accessor validates or
 * converts its value.
 */
package com.selvino.aigentuan.model;

import java.util.List;

public class QuestionInfo {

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
        /**
         * group_code is a plain String with no type tying it to GroupMember's group_code. Matching
         * a questionnaire to a group is done by the caller comparing the text.
         */
        private String group_code;
        private String last_update_date;
        private String questionnaire_id;
        private String questionnaire_name;
        /**
         * questionnaire_num is stored text and is not derived from any list here. It may disagree
         * with the number of questions a caller actually holds.
         */
        private String questionnaire_num;
        /**
         * release_flag and web_delflag are kept as text, and nothing here interprets them. Rows
         * are returned by getRows whatever their flags say, so any filtering by release or
         * deletion state is up to the caller.
         */
        private String release_flag;
        private String release_id;
        private String status;
        private String user_id;
        private String web_delflag;

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }

        public void setGroup_code(String group_code) {
            this.group_code = group_code;
        }

        public void setLast_update_date(String last_update_date) {
            this.last_update_date = last_update_date;
        }

        public void setQuestionnaire_id(String questionnaire_id) {
            this.questionnaire_id = questionnaire_id;
        }

        public void setQuestionnaire_name(String questionnaire_name) {
            this.questionnaire_name = questionnaire_name;
        }

        public void setQuestionnaire_num(String questionnaire_num) {
            this.questionnaire_num = questionnaire_num;
        }

        public void setRelease_flag(String release_flag) {
            this.release_flag = release_flag;
        }

        public void setRelease_id(String release_id) {
            this.release_id = release_id;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public void setWeb_delflag(String web_delflag) {
            this.web_delflag = web_delflag;
        }

        public String getCreate_date() {
            return create_date;
        }

        public String getGroup_code() {
            return group_code;
        }

        public String getLast_update_date() {
            return last_update_date;
        }

        public String getQuestionnaire_id() {
            return questionnaire_id;
        }

        public String getQuestionnaire_name() {
            return questionnaire_name;
        }

        public String getQuestionnaire_num() {
            return questionnaire_num;
        }

        public String getRelease_flag() {
            return release_flag;
        }

        public String getRelease_id() {
            return release_id;
        }

        public String getStatus() {
            return status;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getWeb_delflag() {
            return web_delflag;
        }
    }
}
