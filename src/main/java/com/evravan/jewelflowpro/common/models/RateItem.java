/*
 * Represents one rate row, or a section header when isSection is true. The current ask, bid, high
 * and low rates are kept as strings beside their previous values and the low and high show flags.
 * Gson fills it from JSON, and it can travel in a Parcel: the Parcel constructor and writeToParcel
 * cover all fifteen fields in the same order. Setters exist only for the old rates, the show
 * flags, the section flag and the timestamp. So the current rates, names, short code and
 * description cannot change after parsing or unparcelling.
 */
package com.evravan.jewelflowpro.common.models;

import com.google.gson.annotations.SerializedName;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The @SerializedName names give the JSON keys. The old rates and the show flags default to "0" when the
 * response omits them.
 */
public class RateItem implements Parcelable {
    @SerializedName("display_name")
    private String displayName;
    @SerializedName("ask_rate")
    private String askRate;
    @SerializedName("bid_rate")
    private String bidRate;
    @SerializedName("high_rate")
    private String highRate;
    @SerializedName("low_rate")
    private String lowRate;
    /**
     * An explicit null in the JSON still overwrites the "0" default for a String field.
     */
    @SerializedName("old_ask_rate")
    private String oldAskRate = "0";
    @SerializedName("old_bid_rate")
    private String oldBidRate = "0";
    @SerializedName("old_high_rate")
    private String oldHighRate = "0";
    @SerializedName("old_low_rate")
    private String oldLowRate = "0";
    @SerializedName("short_code")
    private String shortCode;
    @SerializedName("desc")
    private String desc;
    @SerializedName("time_stamp")
    private String timeStamp = "";
    /**
     * Marks a header row rather than a rate. It is read from JSON as a boolean and parcelled as
     * one byte.
     */
    @SerializedName("isSection")
    private boolean isSection = false;
    @SerializedName("show_low")
    private String showLow = "0";

    @SerializedName("show_high")
    private String showHigh = "0";

    /**
     * Gson can build instances through this constructor, so the field initialisers run and supply
     * the defaults for keys the JSON omits.
     */
    public RateItem() {
    }

    /**
     * Overwrites every default, with null too if null was written, in the order writeToParcel
     * uses.
     */
    public RateItem(Parcel in) {
        displayName = in.readString();
        askRate = in.readString();
        bidRate = in.readString();
        highRate = in.readString();
        lowRate = in.readString();
        oldAskRate = in.readString();
        oldBidRate = in.readString();
        oldHighRate = in.readString();
        oldLowRate = in.readString();
        shortCode = in.readString();
        desc = in.readString();
        timeStamp = in.readString();
        isSection = in.readByte() != 0;
        showLow = in.readString();
        showHigh = in.readString();
    }

    public static final Creator<RateItem> CREATOR = new Creator<RateItem>() {
        @Override
        public RateItem createFromParcel(Parcel in) {
            return new RateItem(in);
        }

        @Override
        public RateItem[] newArray(int size) {
            return new RateItem[size];
        }
    };

    /**
     * Rates come back as the raw strings from JSON or the parcel. Any parsing to numbers happens
     * outside this class.
     */
    public String getAskRate() {
        return askRate;
    }

    public String getBidRate() {
        return bidRate;
    }

    public String getDesc() {
        return desc;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getHighRate() {
        return highRate;
    }

    public String getLowRate() {
        return lowRate;
    }

    public String getOldAskRate() {
        return oldAskRate;
    }

    public String getOldBidRate() {
        return oldBidRate;
    }

    public String getShortCode() {
        return shortCode;
    }

    /**
     * Kept as a string. It is "0" unless the JSON or setShowHigh supplies another value.
     */
    public String getShowHigh() {
        return showHigh;
    }

    public String getShowLow() {
        return showLow;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public boolean isSection() {
        return isSection;
    }

    public void setOldAskRate(String oldAskRate) {
        this.oldAskRate = oldAskRate;
    }

    public void setOldBidRate(String oldBidRate) {
        this.oldBidRate = oldBidRate;
    }

    public void setOldHighRate(String oldHighRate) {
        this.oldHighRate = oldHighRate;
    }

    public void setOldLowRate(String oldLowRate) {
        this.oldLowRate = oldLowRate;
    }

    public void setSection(boolean section) {
        isSection = section;
    }

    public void setShowHigh(String showHigh) {
        this.showHigh = showHigh;
    }

    public void setShowLow(String showLow) {
        this.showLow = showLow;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order must match the Parcel constructor exactly. isSection goes as a single byte,
     * 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(displayName);
        dest.writeString(askRate);
        dest.writeString(bidRate);
        dest.writeString(highRate);
        dest.writeString(lowRate);
        dest.writeString(oldAskRate);
        dest.writeString(oldBidRate);
        dest.writeString(oldHighRate);
        dest.writeString(oldLowRate);
        dest.writeString(shortCode);
        dest.writeString(desc);
        dest.writeString(timeStamp);
        dest.writeByte((byte) (isSection ? 1 : 0));
        dest.writeString(showLow);
        dest.writeString(showHigh);
    }
}
