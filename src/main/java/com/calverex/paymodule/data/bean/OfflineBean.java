package com.calverex.paymodule.data.bean;

/**
 * Answer of an offline payment; the app reads none of its fields.
 */
public class OfflineBean {
}
