package app.base

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson

/**
 * Wrapper over one named SharedPreferences file. Every instance opened with the same name reads
 * and writes the same store, so a value put through one wrapper is seen by all others.
 */
open class PreferenceStore(
    @JvmField val context: Context,
    @JvmField val name: String
) {
    /** The store is opened on first use. */
    @JvmField
    val lazyPreferences: Lazy<SharedPreferences> = lazy {
        context.getSharedPreferences(name, Context.MODE_PRIVATE)
    }

    private val gsonInstance: Gson by lazy { Gson() }

    val preferences: SharedPreferences
        get() = lazyPreferences.value

    /** Returns the stored text, or [defaultValue] when the key is unset. */
    fun getString(key: String, defaultValue: String): String =
        preferences.getString(key, defaultValue) ?: defaultValue

    fun putString(key: String, value: String?) {
        preferences.edit().putString(key, value).apply()
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean =
        preferences.getBoolean(key, defaultValue)

    fun putBoolean(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }

    fun contains(key: String): Boolean = preferences.contains(key)

    fun remove(key: String) {
        preferences.edit().remove(key).apply()
    }

    /** Removes every value of this store. */
    fun clear() {
        preferences.edit().clear().apply()
    }

    /** Shared Gson used to keep lists and objects as JSON text in the store. */
    fun gson(): Gson = gsonInstance
}
