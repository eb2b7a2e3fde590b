/*
 * The log-in reply (login_byAppOrdinaryUser): status and desc, and on status "1" one resultInfos
 * object with the user's session, codes and profile. Every value is a String as sent, and is null
 * where the server leaves it out.
 */
package com.selvino.aigentuan.model;

public class UserInfo {

    private String status;
    private String desc;
    private ResultInfosEntity resultInfos;

    public String getStatus() {
        return status;
    }

    public String getDesc() {
        return desc;
    }

    public ResultInfosEntity getResultInfos() {
        return resultInfos;
    }

    public static class ResultInfosEntity {
        private String user_id;
        private String sessionid;
        /**
         * Lower-cased, it is the chat service's user name, and user_login_pwd its password.
         */
        private String user_code;
        private String user_login_pwd;
        private String user_name;
        private String user_nick;
        private String photo;
        private String group_code;
        private String easemob_groupid;
        /**
         * "2" means the user is muted in the group chat.
         */
        private String banned_flag;
        private String cost;

        public String getUser_id() {
            return user_id;
        }

        public String getSessionid() {
            return sessionid;
        }

        public String getUser_code() {
            return user_code;
        }

        public String getUser_login_pwd() {
            return user_login_pwd;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getUser_nick() {
            return user_nick;
        }

        public String getPhoto() {
            return photo;
        }

        public String getGroup_code() {
            return group_code;
        }

        public String getEasemob_groupid() {
            return easemob_groupid;
        }

        public String getBanned_flag() {
            return banned_flag;
        }

        public String getCost() {
            return cost;
        }
    }
}
