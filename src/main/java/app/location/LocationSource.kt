package app.location

/** Source of the device location, with a coarse-accuracy flag and an explicit capture. */
interface LocationSource {
    /** Whether coarse location is used. */
    var locationCoarse: Boolean
    /** Captures the last known location. */
    fun captureLastLocation()
}
