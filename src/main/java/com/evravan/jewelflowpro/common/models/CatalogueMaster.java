/*
 * Gson model for one catalogue entry. Gson fills each private field from the JSON key named in its
 * @SerializedName, and the final getters and setters give access to the values afterwards. All
 * values are kept as strings, including the product count.
 */
package com.evravan.jewelflowpro.common.models;

import com.google.gson.annotations.SerializedName;

public class CatalogueMaster {
    /**
     * The count arrives as text, so callers must parse it themselves. If the key is absent from
     * the JSON, the field stays null.
     */
    @SerializedName("product_count")
    private String productCount;
    @SerializedName("which_master")
    private String whichMaster;
    @SerializedName("catalogue_name")
    private String catalogueName;
    @SerializedName("send_whom")
    private String sendWhom;
    /**
     * The JSON key is id, but the field and its accessors are named itemId, so callers use
     * getItemId and setItemId.
     */
    @SerializedName("id")
    private String itemId;

    public final String getProductCount() {
        return this.productCount;
    }

    public final String getWhichMaster() {
        return this.whichMaster;
    }

    public final String getCatalogueName() {
        return this.catalogueName;
    }

    public final String getItemId() {
        return this.itemId;
    }

    public final void setProductCount(String productCount) {
        this.productCount = productCount;
    }

    public final void setWhichMaster(String whichMaster) {
        this.whichMaster = whichMaster;
    }

    public final void setCatalogueName(String catalogueName) {
        this.catalogueName = catalogueName;
    }

    public final void setSendWhom(String sendWhom) {
        this.sendWhom = sendWhom;
    }

    public final void setItemId(String itemId) {
        this.itemId = itemId;
    }
}
