package com.evravan.jewelflowpro.common.models

/**
 * One status tab of the KAM order listing ("status_group" of Kam/kam_order_list): its id and name,
 * whether the server marks it selected ("1"), how many orders it holds, and its badge colours.
 */
class KamOrderStatus {
    @JvmField var id: String = ""
    @JvmField var orderStatus: String = ""
    @JvmField var isSelected: String = "0"
    @JvmField var orderCount: Int = 0
    @JvmField var badgeBgColor: String = "0"
    @JvmField var badgeFgColor: String = "0"
}
