/*
 * Holds one trigger as a key/value pair in model properties; both read as an empty string when
 * unset.
 */
package app.trigger

import com.onesignal.common.modeling.Model

class TriggerModel : Model() {
    var key: String
        get() = getStringProperty("key") { "" }
        set(value) = setStringProperty("key", value)

    var value: Any
        get() = getAnyProperty("value") { "" }
        set(value) = setAnyProperty("value", value, forceChange = true)
}
