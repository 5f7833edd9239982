/*
 * Collects search form values in public Object fields whose setters take Strings. Defaults are "0"
 * for the bounds and page, an empty search text, "design_master" for designType and "1" for
 * version. minValue, title, category, region, subtitle and version have no getter and are
 * reachable only as public fields.
 */
package com.evravan.jewelflowpro.common.models;

public final class SearchFormState {

    /**
     * Typed Object, so direct assignment can store any value. The setters only store Strings.
     */
    public Object minValue;
    public Object maxValue;
    public Object priceRange;
    public Object title;
    public Object category;
    public Object searchText;
    public Object sortOrder;
    public Object region;
    public Object subtitle;
    public Object status;
    public Object pageNumber;
    public Object designType;
    public Object version;

    /**
     * priceRange, title, category, sortOrder, region, subtitle and status start null.
     */
    public SearchFormState() {
        this.minValue = "0";
        this.maxValue = "0";
        this.searchText = "";
        this.pageNumber = "0";
        this.designType = "design_master";
        this.version = "1";
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public void setPriceRange(String priceRange) {
        this.priceRange = priceRange;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setMinValue(String minValue) {
        this.minValue = minValue;
    }

    public void setMaxValue(String maxValue) {
        this.maxValue = maxValue;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setPageNumber(String pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setDesignType(String designType) {
        this.designType = designType;
    }

    public Object getSearchText() {
        return searchText;
    }

    /**
     * Returns Object, so callers must cast it or call toString. It stays null until setPriceRange
     * or direct assignment gives it a value.
     */
    public Object getPriceRange() {
        return priceRange;
    }

    public Object getMaxValue() {
        return maxValue;
    }

    public Object getSortOrder() {
        return sortOrder;
    }

    public Object getStatus() {
        return status;
    }

    public Object getPageNumber() {
        return pageNumber;
    }

    public Object getDesignType() {
        return designType;
    }

    // Leaves every field null.
    public SearchFormState(int unused) {
    }
}
