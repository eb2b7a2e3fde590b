/*
 * Empty model class with no fields or methods, so it carries no data.
 */
package com.selvino.aigentuan.model;

public class CouponInfo {

}
