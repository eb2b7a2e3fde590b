/*
 * Models a three-level structure: a PhotoAlbum wraps a list of RowsEntity albums, and each album
 * holds a routeDescList of RouteDescListEntity entries. A reader walks it with getRows, then
 * getRouteDescList on each row, and either list may be null if its setter never ran. None of these
 * classes implements Serializable. Every scalar is a String that setters store and getters return
 * unchanged, with no cross-checks between levels.
 */
package com.selvino.aigentuan.model;

import java.util.List;

public class PhotoAlbum {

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

    /**
     * As a static nested class, an album row can be built without any PhotoAlbum instance and
     * holds no link back to the wrapper it came from.
     */
    public static class RowsEntity {

        private String album_desc;
        private String album_id;
        /**
         * album_size and size below are separate fields. Setting one never changes the other, and
         * nothing here keeps them equal, so callers must decide which one to read.
         */
        private String album_size;
        private String album_title;
        private String create_date;
        private String last_update_date;
        private String show_photo;
        private String size;
        private String status;
        /**
         * The route list reference is kept as passed, not copied. Changes made through the
         * original list are visible via getRouteDescList, and a null list stays null.
         */
        private List<RouteDescListEntity> routeDescList;

        public void setAlbum_desc(String album_desc) {
            this.album_desc = album_desc;
        }

        public void setAlbum_id(String album_id) {
            this.album_id = album_id;
        }

        public void setAlbum_size(String album_size) {
            this.album_size = album_size;
        }

        public void setAlbum_title(String album_title) {
            this.album_title = album_title;
        }

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }

        public void setLast_update_date(String last_update_date) {
            this.last_update_date = last_update_date;
        }

        public void setShow_photo(String show_photo) {
            this.show_photo = show_photo;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setRouteDescList(List<RouteDescListEntity> routeDescList) {
            this.routeDescList = routeDescList;
        }

        public String getAlbum_desc() {
            return album_desc;
        }

        public String getAlbum_id() {
            return album_id;
        }

        public String getAlbum_size() {
            return album_size;
        }

        public String getAlbum_title() {
            return album_title;
        }

        public String getCreate_date() {
            return create_date;
        }

        public String getLast_update_date() {
            return last_update_date;
        }

        public String getShow_photo() {
            return show_photo;
        }

        public String getSize() {
            return size;
        }

        public String getStatus() {
            return status;
        }

        public List<RouteDescListEntity> getRouteDescList() {
            return routeDescList;
        }

        /**
         * Nested two levels deep, it is created as new PhotoAlbum.RowsEntity.RouteDescListEntity()
         * and needs no parent object. Its own album_id is independent of the enclosing row's
         * album_id, and no code checks that they match.
         */
        public static class RouteDescListEntity {

            private String album_id;
            private String create_date;
            private String id;
            private String last_update_date;
            /**
             * page_num and price are Strings that are never parsed here. A page number of "3" or a
             * price of "9.90" comes back as text, so ordering pages or summing prices needs the
             * caller to convert them.
             */
            private String page_num;
            private String price;
            private String status;

            public void setAlbum_id(String album_id) {
                this.album_id = album_id;
            }

            public void setCreate_date(String create_date) {
                this.create_date = create_date;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setLast_update_date(String last_update_date) {
                this.last_update_date = last_update_date;
            }

            public void setPage_num(String page_num) {
                this.page_num = page_num;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getAlbum_id() {
                return album_id;
            }

            public String getCreate_date() {
                return create_date;
            }

            public String getId() {
                return id;
            }

            public String getLast_update_date() {
                return last_update_date;
            }

            public String getPage_num() {
                return page_num;
            }

            public String getPrice() {
                return price;
            }

            public String getStatus() {
                return status;
            }
        }
    }
}
