/*
 * Holds one group's details together with the list of its members, all as plain String properties,
 * each written and read through a matching setter and getter with no checking or conversion. The
 * outer GroupMember and every GroupMemberListEntity in groupMemberList implement Serializable, so
 * the whole tree can pass through Java serialization together, provided the List instance stored
 * is itself serializable. Every field stays null until its setter runs. No order of calls is
 * required, and no setter depends on another.
 */
package com.selvino.aigentuan.model;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class structure. Adding,
 * removing or renaming a field changes that value, and instances serialized before the change then
 * fail to deserialize with InvalidClassException.
 */
public class GroupMember implements Serializable{

    /**
     * Every field is a String, including flags and counts such as banned_flag and group_num.
     * Whatever text is stored comes back unchanged, so a caller that needs a number or a boolean
     * must parse it and handle bad input itself.
     */
    private String banned_flag;
    private String desc;
    private String easemob_groupid;
    private String group_code;
    private String group_id;
    private String group_name;
    private String group_notice;
    private String group_num;
    private String identity;
    private String status;
    private String user_id;
    /**
     * setGroupMemberList keeps the caller's list reference rather than a copy, so later changes to
     * that list show through getGroupMemberList. Storing null is accepted, and the getter then
     * returns null, so code that iterates the members must check for it.
     */
    private List<GroupMemberListEntity> groupMemberList;

    public void setBanned_flag(String banned_flag) {
        this.banned_flag = banned_flag;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEasemob_groupid(String easemob_groupid) {
        this.easemob_groupid = easemob_groupid;
    }

    public void setGroup_code(String group_code) {
        this.group_code = group_code;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public void setGroup_notice(String group_notice) {
        this.group_notice = group_notice;
    }

    public void setGroup_num(String group_num) {
        this.group_num = group_num;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setGroupMemberList(List<GroupMemberListEntity> groupMemberList) {
        this.groupMemberList = groupMemberList;
    }

    public String getBanned_flag() {
        return banned_flag;
    }

    public String getDesc() {
        return desc;
    }

    public String getEasemob_groupid() {
        return easemob_groupid;
    }

    public String getGroup_code() {
        return group_code;
    }

    public String getGroup_id() {
        return group_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public String getGroup_notice() {
        return group_notice;
    }

    public String getGroup_num() {
        return group_num;
    }

    public String getIdentity() {
        return identity;
    }

    public String getStatus() {
        return status;
    }

    public String getUser_id() {
        return user_id;
    }

    public List<GroupMemberListEntity> getGroupMemberList() {
        return groupMemberList;
    }

    /**
     * Being a static nested class, it holds no hidden reference to a GroupMember and can be
     * created and serialized on its own. It repeats the field names group_code, identity, status
     * and user_id from the outer class, but each object keeps its own values, and nothing copies
     * them between the group and its members or checks that they agree.
     */
    public static class GroupMemberListEntity implements Serializable{

        private String at_group_flag;
        private String create_date;
        private String group_code;
        private String id;
        private String identity;
        private String in_group_flag;
        private String last_update_date;
        private String photo;
        private String status;
        private String user_code;
        private String user_id;
        private String user_name;

        /**
         * These user_name accessors sit between field declarations. Java ignores the order of
         * members, so user_nick and user_phone below are ordinary fields like the rest, defaulting
         * to null.
         */
        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        private String user_nick;
        private String user_phone;



        public void setAt_group_flag(String at_group_flag) {
            this.at_group_flag = at_group_flag;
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

        public void setIdentity(String identity) {
            this.identity = identity;
        }

        public void setIn_group_flag(String in_group_flag) {
            this.in_group_flag = in_group_flag;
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

        public void setUser_code(String user_code) {
            this.user_code = user_code;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public void setUser_nick(String user_nick) {
            this.user_nick = user_nick;
        }

        public void setUser_phone(String user_phone) {
            this.user_phone = user_phone;
        }

        public String getAt_group_flag() {
            return at_group_flag;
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

        public String getIdentity() {
            return identity;
        }

        public String getIn_group_flag() {
            return in_group_flag;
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

        public String getUser_code() {
            return user_code;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getUser_nick() {
            return user_nick;
        }

        public String getUser_phone() {
            return user_phone;
        }
    }
}
