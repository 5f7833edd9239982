package com.evravan.jewelflowpro.common.models;

/**
 * Catalogue row mapped by annotated keys; the id key fills itemId.
 */
public class CatalogueMaster {
    @c6.b_2("product_count")
    private String productCount;
    @c6.b_2("which_master")
    private String whichMaster;
    @c6.b_2("catalogue_name")
    private String catalogueName;
    /**
     * Write-only here: it has a setter but no getter.
     */
    @c6.b_2("send_whom")
    private String sendWhom;
    /**
     * The key is "id", but the field is itemId, so renaming it must keep the annotation value.
     */
    @c6.b_2("id")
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
