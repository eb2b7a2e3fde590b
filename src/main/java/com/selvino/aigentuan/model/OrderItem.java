/*
 * The list of the user's photo-book orders (order_getListByApp): status, desc and one RowsEntity
 * per order. Every value is a String, so it can go into an Intent extra as it is.
 */
package com.selvino.aigentuan.model;

import java.util.List;

public class OrderItem {

    private String status;
    private String desc;
    private List<RowsEntity> rows;

    public String getStatus() {
        return status;
    }

    public String getDesc() {
        return desc;
    }

    public List<RowsEntity> getRows() {
        return rows;
    }

    public static class RowsEntity {
        private String order_id;
        private String order_title;
        private String order_main_photo;
        private String order_total_price;
        private String create_date;
        private String album_title;
        private String album_size;
        private String page_num;
        private String price;

        public String getOrder_id() {
            return order_id;
        }

        public String getOrder_title() {
            return order_title;
        }

        public String getOrder_main_photo() {
            return order_main_photo;
        }

        public String getOrder_total_price() {
            return order_total_price;
        }

        public String getCreate_date() {
            return create_date;
        }

        public String getAlbum_title() {
            return album_title;
        }

        public String getAlbum_size() {
            return album_size;
        }

        public String getPage_num() {
            return page_num;
        }

        public String getPrice() {
            return price;
        }
    }
}
