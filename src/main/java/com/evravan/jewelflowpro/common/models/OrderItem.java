package com.evravan.jewelflowpro.common.models;

/**
 * A line of an order, held in AppConfig.orderItems. No screen reads its members yet; the list only
 * carries the entries.
 */
public class OrderItem {

    public OrderItem() {
    }
}
