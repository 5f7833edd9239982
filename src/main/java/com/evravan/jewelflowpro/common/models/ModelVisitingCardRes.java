/*
 * Carries a response with an ack string and two card strings. Gson fills the private fields, and
 * plain getters and setters read or replace them.
 */
package com.evravan.jewelflowpro.common.models;

import com.google.gson.annotations.SerializedName;

public class ModelVisitingCardRes {

    /**
     * Gson sets these private fields directly by reflection, so it does not need the setters.
     */
    @SerializedName("return_card_1")
    private String return_card_1;

    @SerializedName("ack")
    private String ack;

    @SerializedName("return_card_2")
    private String return_card_2;

    public String getAck() {
        return ack;
    }

    public String getReturn_card_1() {
        return return_card_1;
    }

    public String getReturn_card_2() {
        return return_card_2;
    }

    public void setAck(String ack) {
        this.ack = ack;
    }

    public void setReturn_card_1(String return_card_1) {
        this.return_card_1 = return_card_1;
    }

    public void setReturn_card_2(String return_card_2) {
        this.return_card_2 = return_card_2;
    }
}
