/*
 * Holds the flat result of an order: total price, type, pay bill number, key id, plus status and
 * desc. Unlike the sibling model classes it has no nested row list, and every value is a String
 * stored and returned unchanged.
 */
package com.selvino.aigentuan.model;

public class OrderResult {

    /**
     * The total price stays text, so no rounding or numeric check happens here. Callers must parse
     * it before comparing or adding amounts.
     */
    private String order_total_price;
    private String status;
    private String type;
    private String pay_bill_num;
    private String desc;
    private String key_id;

    public void setOrder_total_price(String order_total_price) {
        this.order_total_price = order_total_price;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPay_bill_num(String pay_bill_num) {
        this.pay_bill_num = pay_bill_num;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setKey_id(String key_id) {
        this.key_id = key_id;
    }

    public String getOrder_total_price() {
        return order_total_price;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public String getPay_bill_num() {
        return pay_bill_num;
    }

    public String getDesc() {
        return desc;
    }

    public String getKey_id() {
        return key_id;
    }
}
