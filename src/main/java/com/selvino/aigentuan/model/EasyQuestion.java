/*
 * Response model for the question list: status, desc and a list of question rows. Each row has a
 * title, description, answer, asker id and nickname, record status and timestamps, all as strings.
 * The wrapper is not Serializable but each row is, so one question can be carried between screens
 * on its own. Field names mirror the keys in the sample reply.
 */
package com.selvino.aigentuan.model;

import java.io.Serializable;
import java.util.List;

public class EasyQuestion {


    /**
     * status : 1
     * desc : ok
     * rows : [{"create_date":"2015-09-18 00:23:47","id":"8D14C83507F860EA","status":"1","last_update_date":"2015-09-18 00:23:47","question_title":"1111111"
     * ,"question_answer":"","user_id":"687CB9BBC9AEFFC9","question_desc":"qqqqq"}]
     */

    private String status;
    /**
     * Message text returned alongside status.
     */
    private String desc;
    /**
     * create_date : 2015-09-18 00:23:47
     * id : 8D14C83507F860EA
     * status : 1
     * last_update_date : 2015-09-18 00:23:47
     * question_title : 1111111
     * question_answer :
     * user_id : 687CB9BBC9AEFFC9
     * question_desc : qqqqq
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
     * One question record. question_answer may be an empty string, as in the sample, which differs
     * from the null left when the key is absent entirely.
     */
    public static class RowsEntity implements Serializable{
        private String create_date;
        private String id;
        private String status;
        private String last_update_date;
        private String question_title;
        /**
         * user_nick is not in the sample reply; it stays null unless the server sends it.
         */
        private String user_nick;
        private String question_answer;
        private String user_id;
        /**
         * Holds the question body, while question_title holds its headline.
         */
        private String question_desc;

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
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

        public void setQuestion_title(String question_title) {
            this.question_title = question_title;
        }

        public void setUser_nick(String user_nick) {
            this.user_nick = user_nick;
        }

        public void setQuestion_answer(String question_answer) {
            this.question_answer = question_answer;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public void setQuestion_desc(String question_desc) {
            this.question_desc = question_desc;
        }

        public String getCreate_date() {
            return create_date;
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

        public String getQuestion_title() {
            return question_title;
        }

        public String getUser_nick() {
            return user_nick;
        }

        public String getQuestion_answer() {
            return question_answer;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getQuestion_desc() {
            return question_desc;
        }
    }
}
