/*
 * Gson-mapped record of a saved Bluetooth device, with a name and an identifier stored under the
 * keys device_name and android_udid, plus an id under "id". equals and hashCode both use all three
 * fields, so two records match only when id, name and identifier are all the same. toString prints
 * the same three fields.
 */
package app.bluetooth

import com.google.gson.annotations.SerializedName

class SavedBluetoothDevice(
    @field:SerializedName("device_name")
    val deviceName: String,
    @field:SerializedName("android_udid")
    val androidUdid: String) {

    /**
     * id is not a constructor parameter, so every instance built in code carries "0" here. Two
     * devices with the same name and identifier then compare equal unless id differs.
     */
    @SerializedName("id")
    private val id: String = "0"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SavedBluetoothDevice) return false
        if (id != other.id) return false
        if (deviceName != other.deviceName) return false
        if (androidUdid != other.androidUdid) return false
        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + deviceName.hashCode()
        result = 31 * result + androidUdid.hashCode()
        return result
    }

    override fun toString(): String {
        val baseMessage = StringBuilder()
        baseMessage.append("SavedBluetoothDevice(")
        baseMessage.append("id=")
        baseMessage.append(id)
        baseMessage.append(", ")
        baseMessage.append("deviceName=")
        baseMessage.append(deviceName)
        baseMessage.append(", ")
        baseMessage.append("androidUdid=")
        baseMessage.append(androidUdid)
        baseMessage.append(")")
        return baseMessage.toString()
    }

}
