package model;

/**
 * One "group_by" option of an order's detail response: its caption, its short code (sent back
 * when the user picks it) and whether the server marks it selected ("1").
 */
public final class GroupByItem {
    public String caption;
    public String shortCode;
    public String isSelected;
}
