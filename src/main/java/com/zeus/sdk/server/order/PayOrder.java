/*
 * Immutable pair of order ID and result; only the result has a getter.
 */
package com.zeus.sdk.server.order;

public class PayOrder {
    private final String orderID;
    private final String result;

    public PayOrder(String orderID, String result) {
        this.orderID = orderID;
        this.result = result;
    }

    public String getResult() {
        return result;
    }
}
