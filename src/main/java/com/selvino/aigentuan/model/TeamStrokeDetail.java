/*
 * Holds a list of scenery rows, each also carrying route_id, route_desc_id and route_name, with a
 * status and desc pair on the outer object. All members are plain setters and getters over
 * Strings, so the object carries data without checking or converting it. Only the nested row class
 * is Serializable, which lets single rows be handed on through Java serialization while the holder
 * cannot. Every field reads as null until its setter has run.
 */
package com.selvino.aigentuan.model;

import java.io.Serializable;
import java.util.List;

public class TeamStrokeDetail {

    private String desc;
    private String status;
    /**
     * Null until setRows runs. getRows returns the stored list, so edits made through it change
     * this object.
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
     * No serialVersionUID is declared, so the runtime computes one from the fields. Adding,
     * renaming or retyping a field breaks reading rows serialized before the change.
     */
    public static class RowsEntity implements Serializable{

        private String create_date;
        private String last_update_date;
        private String release_time;
        /**
         * route_id and route_desc_id are separate Strings. Nothing here ties them to each other or
         * to route_name, so keeping them consistent is up to whoever sets them.
         */
        private String route_desc_id;
        private String route_id;
        private String route_name;
        /**
         * Held as a String like every other field, so the caller decides what its values mean and
         * compares them as text.
         */
        private String scenery_app_delflag;
        private String scenery_name;
        private String scenery_photo;
        private String scenery_time;
        private String status;
        private String user_nick;

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }

        public void setLast_update_date(String last_update_date) {
            this.last_update_date = last_update_date;
        }

        public void setRelease_time(String release_time) {
            this.release_time = release_time;
        }

        public void setRoute_desc_id(String route_desc_id) {
            this.route_desc_id = route_desc_id;
        }

        public void setRoute_id(String route_id) {
            this.route_id = route_id;
        }

        public void setRoute_name(String route_name) {
            this.route_name = route_name;
        }

        public void setScenery_app_delflag(String scenery_app_delflag) {
            this.scenery_app_delflag = scenery_app_delflag;
        }

        public void setScenery_name(String scenery_name) {
            this.scenery_name = scenery_name;
        }

        public void setScenery_photo(String scenery_photo) {
            this.scenery_photo = scenery_photo;
        }

        public void setScenery_time(String scenery_time) {
            this.scenery_time = scenery_time;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setUser_nick(String user_nick) {
            this.user_nick = user_nick;
        }

        public String getCreate_date() {
            return create_date;
        }

        public String getLast_update_date() {
            return last_update_date;
        }

        public String getRelease_time() {
            return release_time;
        }

        public String getRoute_desc_id() {
            return route_desc_id;
        }

        public String getRoute_id() {
            return route_id;
        }

        public String getRoute_name() {
            return route_name;
        }

        public String getScenery_app_delflag() {
            return scenery_app_delflag;
        }

        public String getScenery_name() {
            return scenery_name;
        }

        public String getScenery_photo() {
            return scenery_photo;
        }

        public String getScenery_time() {
            return scenery_time;
        }

        public String getStatus() {
            return status;
        }

        public String getUser_nick() {
            return user_nick;
        }
    }
}
