/*
 * Wraps a list of question rows with an overall desc and status. Each RowsEntity holds one
 * question's id, content, type, choice text, the questionnaire_id it belongs to, a status and two
 * date strings. Nothing is Serializable, and accessors store or return values unchanged.
 */
package com.selvino.aigentuan.model;

import java.util.List;

public class QuestionDetail {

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
        private String last_update_date;
        /**
         * All choices sit in one String. No code here splits it into options, so whatever
         * separator it contains must be handled by the caller.
         */
        private String question_choice;
        private String question_content;
        private String question_id;
        private String question_type;
        /**
         * QuestionInfo.RowsEntity also declares a questionnaire_id. No code here links the two, so
         * grouping questions under a questionnaire relies on the caller comparing these strings.
         */
        private String questionnaire_id;
        private String status;

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }

        public void setLast_update_date(String last_update_date) {
            this.last_update_date = last_update_date;
        }

        public void setQuestion_choice(String question_choice) {
            this.question_choice = question_choice;
        }

        public void setQuestion_content(String question_content) {
            this.question_content = question_content;
        }

        public void setQuestion_id(String question_id) {
            this.question_id = question_id;
        }

        public void setQuestion_type(String question_type) {
            this.question_type = question_type;
        }

        public void setQuestionnaire_id(String questionnaire_id) {
            this.questionnaire_id = questionnaire_id;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getCreate_date() {
            return create_date;
        }

        public String getLast_update_date() {
            return last_update_date;
        }

        public String getQuestion_choice() {
            return question_choice;
        }

        public String getQuestion_content() {
            return question_content;
        }

        public String getQuestion_id() {
            return question_id;
        }

        public String getQuestion_type() {
            return question_type;
        }

        public String getQuestionnaire_id() {
            return questionnaire_id;
        }

        public String getStatus() {
            return status;
        }
    }
}
