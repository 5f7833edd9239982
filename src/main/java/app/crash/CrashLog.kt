/*
 * Holds one crash report as private fields that Gson maps to snake_case JSON keys through
 * @SerializedName. It mixes fourteen values passed to the constructor with five fixed ones:
 * company code, OS, app version, build and source project. The constructor takes plain parameters,
 * not properties, so each value is copied into a same-named private field, and only those fields
 * reach the JSON. equals, hashCode and toString are written by hand and cover all nineteen fields
 * in the same order.
 */
package app.crash

import com.google.gson.annotations.SerializedName

// Crash report payload, serialized to JSON by Gson.
class CrashLog(
    osVersion: String,
    deviceId: String,
    deviceModel: String,
    deviceName: String,
    deviceManufacture: String,
    deviceType: String,
    deviceTotalRam: String,
    deviceFreeRam: String,
    userId: String,
    mobileNo: String,
    exceptionName: String,
    reason: String,
    stacktrace: String,
    utmSessionId: String
) {
    /**
     * Fixed for every report; Gson still writes it, because it serializes private fields as well
     * as public ones.
     */
    @SerializedName("company_code")
    private val companyCode = "ACPL"

    @SerializedName("os")
    private val os = "Android"

    @SerializedName("os_version")
    private val osVersion = osVersion

    @SerializedName("device_id")
    private val deviceId = deviceId

    @SerializedName("device_model")
    private val deviceModel = deviceModel

    @SerializedName("device_name")
    private val deviceName = deviceName

    @SerializedName("device_manufacture")
    private val deviceManufacture = deviceManufacture

    @SerializedName("device_type")
    private val deviceType = deviceType

    @SerializedName("device_total_ram")
    private val deviceTotalRam = deviceTotalRam

    @SerializedName("device_free_ram")
    private val deviceFreeRam = deviceFreeRam

    /**
     * Hard-coded, like appBuild below; neither value is read from the installed package, so
     * reports carry these values until they are changed here.
     */
    @SerializedName("app_version")
    private val appVersion = "2024.6"

    @SerializedName("app_build")
    private val appBuild = "112"

    @SerializedName("user_id")
    private val userId = userId

    @SerializedName("mobile_no")
    private val mobileNo = mobileNo

    @SerializedName("exception_name")
    private val exceptionName = exceptionName

    @SerializedName("reason")
    private val reason = reason

    /**
     * Holds the whole printed stack trace with its causes, so it is usually the largest value in
     * the payload.
     */
    @SerializedName("stacktrace")
    private val stacktrace = stacktrace

    /**
     * Fixed, so every report names the same source project.
     */
    @SerializedName("utm_source_project")
    private val utmSourceProject = "android"

    /**
     * Taken as given; it ties the crash to the app's running session.
     */
    @SerializedName("utm_session_id")
    private val utmSessionId = utmSessionId

    /**
     * Two logs are equal only when all nineteen fields match. The five fixed fields always agree,
     * so in practice the fourteen constructor values decide. Any object that is not a CrashLog,
     * null included, gives false.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CrashLog) return false
        if (companyCode != other.companyCode) return false
        if (os != other.os) return false
        if (osVersion != other.osVersion) return false
        if (deviceId != other.deviceId) return false
        if (deviceModel != other.deviceModel) return false
        if (deviceName != other.deviceName) return false
        if (deviceManufacture != other.deviceManufacture) return false
        if (deviceType != other.deviceType) return false
        if (deviceTotalRam != other.deviceTotalRam) return false
        if (deviceFreeRam != other.deviceFreeRam) return false
        if (appVersion != other.appVersion) return false
        if (appBuild != other.appBuild) return false
        if (userId != other.userId) return false
        if (mobileNo != other.mobileNo) return false
        if (exceptionName != other.exceptionName) return false
        if (reason != other.reason) return false
        if (stacktrace != other.stacktrace) return false
        if (utmSourceProject != other.utmSourceProject) return false
        if (utmSessionId != other.utmSessionId) return false
        return true
    }

    /**
     * Folds the fields in the same order as equals, so equal logs hash alike. With just two fields
     * a and b the result would be 31 * a.hashCode() + b.hashCode(); overflow simply wraps in Int
     * arithmetic.
     */
    override fun hashCode(): Int {
        var result = companyCode.hashCode()
        result = 31 * result + os.hashCode()
        result = 31 * result + osVersion.hashCode()
        result = 31 * result + deviceId.hashCode()
        result = 31 * result + deviceModel.hashCode()
        result = 31 * result + deviceName.hashCode()
        result = 31 * result + deviceManufacture.hashCode()
        result = 31 * result + deviceType.hashCode()
        result = 31 * result + deviceTotalRam.hashCode()
        result = 31 * result + deviceFreeRam.hashCode()
        result = 31 * result + appVersion.hashCode()
        result = 31 * result + appBuild.hashCode()
        result = 31 * result + userId.hashCode()
        result = 31 * result + mobileNo.hashCode()
        result = 31 * result + exceptionName.hashCode()
        result = 31 * result + reason.hashCode()
        result = 31 * result + stacktrace.hashCode()
        result = 31 * result + utmSourceProject.hashCode()
        result = 31 * result + utmSessionId.hashCode()
        return result
    }

    /**
     * Prints every field under its Kotlin name rather than its JSON key, including user id, mobile
     * number and the full stack trace.
     */
    override fun toString(): String {
        return "CrashLog(companyCode=$companyCode, os=$os, osVersion=$osVersion, deviceId=$deviceId, " +
            "deviceModel=$deviceModel, deviceName=$deviceName, deviceManufacture=$deviceManufacture, " +
            "deviceType=$deviceType, deviceTotalRam=$deviceTotalRam, deviceFreeRam=$deviceFreeRam, " +
            "appVersion=$appVersion, appBuild=$appBuild, userId=$userId, mobileNo=$mobileNo, " +
            "exceptionName=$exceptionName, reason=$reason, stacktrace=$stacktrace, " +
            "utmSourceProject=$utmSourceProject, utmSessionId=$utmSessionId)"
    }
}
