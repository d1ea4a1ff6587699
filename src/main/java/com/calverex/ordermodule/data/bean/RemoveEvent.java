package com.calverex.ordermodule.data.bean;

/**
 * Posted when every item of an order has been claimed, so the claimable list drops the order.
 */
public class RemoveEvent {
}
