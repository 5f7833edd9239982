package com.evravan.jewelflowpro.common.models;

/**
 * An entry of the dashboard lists held in AppConfig (primaryItems, secondaryItems, tertiaryItems).
 * No screen reads its members yet; the lists only carry the entries.
 */
public class DashboardItem {

    public DashboardItem() {
    }
}
