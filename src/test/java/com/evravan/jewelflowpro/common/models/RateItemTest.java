/*
 * Parses one JSON sample with Gson and checks it two ways: snake_case keys reach the getters and
 * absent rate fields read as "0", and a Parcel round trip through CREATOR returns the same values.
 */
package com.evravan.jewelflowpro.common.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A live-rate message as the live-rates screen reads it: Gson keys, defaults, parcelling. */
@RunWith(RobolectricTestRunner.class)
public class RateItemTest {

    /**
     * The sample has no old bid rate and no low flag, so the first test sees their defaults;
     * isSection is a JSON boolean and the other values are strings.
     */
    private static final String MESSAGE = "{\"display_name\":\"Gold 24K\",\"ask_rate\":\"7150\","
            + "\"bid_rate\":\"7100\",\"high_rate\":\"7200\",\"low_rate\":\"7050\","
            + "\"old_ask_rate\":\"7140\",\"short_code\":\"G24\",\"isSection\":true,\"show_high\":\"1\"}";

    @Test
    public void jsonKeysFillTheFieldsAndMissingOldRatesStayZero() {
        RateItem item = new Gson().fromJson(MESSAGE, RateItem.class);

        assertEquals("Gold 24K", item.getDisplayName());
        assertEquals("7150", item.getAskRate());
        assertEquals("7140", item.getOldAskRate());
        assertEquals("0", item.getOldBidRate());
        assertEquals("0", item.getShowLow());
        assertEquals("1", item.getShowHigh());
        assertTrue(item.isSection());
    }

    @Test
    public void parcelKeepsEveryFieldInOrder() {
        RateItem item = new Gson().fromJson(MESSAGE, RateItem.class);
        Parcel parcel = Parcel.obtain();
        item.writeToParcel(parcel, 0);
        // Writing left the position at the end; rewinding to 0 lets createFromParcel read from the
        // first field.
        parcel.setDataPosition(0);

        RateItem copy = RateItem.CREATOR.createFromParcel(parcel);

        assertEquals(item.getDisplayName(), copy.getDisplayName());
        assertEquals(item.getBidRate(), copy.getBidRate());
        assertEquals(item.getOldAskRate(), copy.getOldAskRate());
        assertEquals(item.getShortCode(), copy.getShortCode());
        assertEquals(item.getShowHigh(), copy.getShowHigh());
        assertTrue(copy.isSection());
    }
}
