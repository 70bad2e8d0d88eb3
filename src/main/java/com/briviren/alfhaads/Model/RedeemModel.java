/*
 * Holds one redeem request as the four strings the server sent (type, amount, number and status),
 * set once in the constructor. BottomMainActivity builds one per row for RedeemAdapter.
 */
package com.briviren.alfhaads.Model;

public class RedeemModel {
    private final String type;
    private final String amount;
    private final String number;
    private final String status;

    public RedeemModel(String type, String amount, String number, String status) {
        this.type = type;
        this.amount = amount;
        this.number = number;
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public String getAmount() {
        return amount;
    }

    public String getNumber() {
        return number;
    }

    public String getStatus() {
        return status;
    }
}
