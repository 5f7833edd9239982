package app.notice

/**
 * Payload of a "my catalogue" push, saved as JSON in the push store and read back with
 * PrefsStore.getData: opens the shared catalogue with the sender's pricing.
 */
class CatalogPushData {
    @JvmField var title: String = ""
    @JvmField var message: String = ""
    @JvmField var catalogueId: String = ""
    @JvmField var designCategory: String = ""
    @JvmField var accountCode: String = ""
    @JvmField var clientCode: String = ""
    @JvmField var markup: String = ""
}

/** Payload of a featured-products or filter push: which feature (key and value) to open. */
class FeaturedPushData {
    @JvmField var title: String = ""
    @JvmField var message: String = ""
    @JvmField var designCategory: String = ""
    @JvmField var accountCode: String = ""
    @JvmField var featureKey: String = ""
    @JvmField var featureValue: String = ""
    @JvmField var clientCode: String = ""
    @JvmField var markup: String = ""
}

/** Payload of a new-order push sent to the seller: the order's number, amounts and status. */
class NewOrderPushData {
    @JvmField var title: String = ""
    @JvmField var message: String = ""
    @JvmField var orderNumber: String = ""
    @JvmField var orderAmount: String = ""
    @JvmField var customerName: String = ""
    @JvmField var placedBy: String = ""
    @JvmField var txnId: String = ""
    @JvmField var orderStatus: String = ""
    @JvmField var orderTotal: String = ""
}
