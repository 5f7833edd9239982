package com.evravan.jewelflowpro.common.models;

/**
 * One live metal rate card: its name and code, the rate with time and description, and the
 * trend text and colours shown next to the price.
 */
public class CardItem {
    public String displayName = "";
    public String shortCode = "";
    public String rate = "";
    public String time = "";
    public String desc = "";
    public String location = "";
    public String title = "";
    public String price = "0";
    public String changeText = "";
    public String changeTextColor = "#000000";
    public String changeBgColor = "#FFFFFF";
}
