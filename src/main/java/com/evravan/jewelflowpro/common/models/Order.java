package com.evravan.jewelflowpro.common.models;

import java.util.ArrayList;

/**
 * One order (or enquiry) of the order lists, as the "order_list" responses give it: voucher,
 * status, client and the finalize fields the customer filled in, plus the total's label/value
 * pairs. Text fields start as "" so the screens can test them with isEmpty().
 */
public class Order {

    /** The order's id ("id"). */
    public String id = "";
    /** "voucher_no". */
    public String voucherNo = "";
    /** "random_string", the key of the order's public link. */
    public String randomString = "";
    /** "order_date". */
    public String orderDate = "";
    /** "order_url". */
    public String orderUrl = "";
    /** "order_name" (enquiries). */
    public String orderName = "";
    public String orderStatusMasterId = "";
    public String statusName = "";
    public String status = "";
    public String statusBgColor = "";
    public String statusFgColor = "";
    /** "can_cancel_order": "Yes" or "No". */
    public String canCancelOrder = "No";
    /** "is_default_status": "Yes" or "No". */
    public String isDefaultStatus = "No";
    public String voucherOrderType = "";
    public String voucherType = "";
    /** "client_name". */
    public String clientName = "";
    /** "session_name", the cart session (seller) the order was placed from. */
    public String sessionName = "";
    public String distributor = "";
    public String retailer = "";
    public String criNumber = "";
    public String personName = "";
    public String remarks = "";
    public String dispatch = "";
    public String placedBy = "";
    public String total = "";

    /** "finalize_fields_data": the key/value fields filled in when the order was finalized. */
    public ArrayList<EnquiryField> fields = new ArrayList<>();
    /** The total's "label" and "values" arrays, paired by index. */
    public ArrayList<String> labels = new ArrayList<>();
    public ArrayList<String> values = new ArrayList<>();

    public Order() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setVoucherNo(String voucherNo) {
        this.voucherNo = voucherNo;
    }

    public void setRandomString(String randomString) {
        this.randomString = randomString;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public void setOrderUrl(String orderUrl) {
        this.orderUrl = orderUrl;
    }

    public void setCanCancelOrder(String canCancelOrder) {
        this.canCancelOrder = canCancelOrder;
    }

    public void setIsDefaultStatus(String isDefaultStatus) {
        this.isDefaultStatus = isDefaultStatus;
    }

    /** The client's name ("client_name"). */
    public void setCustomerName(String customerName) {
        this.clientName = customerName;
    }

    /** The session's name ("session_name"). */
    public void setSellerName(String sellerName) {
        this.sessionName = sellerName;
    }

    public void setDistributor(String distributor) {
        this.distributor = distributor;
    }

    public void setRetailer(String retailer) {
        this.retailer = retailer;
    }

    public void setVoucherType(String voucherType) {
        this.voucherType = voucherType;
    }

    public void setFinalizeFieldsData(ArrayList<EnquiryField> fields) {
        this.fields = fields;
    }

    public ArrayList<String> getTaxLabels() {
        return labels;
    }

    public void setTaxLabels(ArrayList<String> labels) {
        this.labels = labels;
    }

    public ArrayList<String> getTaxValues() {
        return values;
    }

    public void setTaxValues(ArrayList<String> values) {
        this.values = values;
    }

    /** One finalize field of an order: its key and value; "visible_allorder_list" is "1" to list it. */
    public static class EnquiryField {
        public String key = "";
        public String value = "";
        public String visibleInAllOrderList = "";

        public EnquiryField() {
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
