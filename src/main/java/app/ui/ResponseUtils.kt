/*
 * Provides helpers for network calls: a request-info string built from ApiConfig, a mapping from
 * exceptions to Result.Error values, and a check that text parses as JSON.
 */
package app.ui

import android.content.Context
import server.config.ApiConfig
import app.keys.KeyNames
import app.model.ApiError
import com.evravan.jewelflowpro.R
import com.evravan.jewelflowpro.utils.base_classes.InvalidResponseException
import com.evravan.jewelflowpro.utils.base_classes.NegativeResponseException
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object ResponseUtils {
    @JvmStatic
    fun buildRequestInfo(context: Context): String {
        val cfg = ApiConfig(context)
        return KeyNames.build(cfg.baseUrl, cfg.apiKey)
    }

    /**
     * The when checks the types in order and the first match wins. The two response exceptions
     * keep their own message, with a fixed fallback when it is null. Any other exception gets the
     * generic string resource and API_CALL_ERROR.
     */
    @JvmStatic
    fun toErrorResult(e: Exception): Result.Error {
        return when (e) {
            is NegativeResponseException -> Result.Error(
                        ErrorInfo.DynamicString(e.message ?: "Something went wrong"),
                        ApiError.API_NEGATIVE_RESPONSE_ERROR
                    )

            is InvalidResponseException -> Result.Error(
                        ErrorInfo.DynamicString(e.message ?: "Invalid response"),
                        ApiError.API_RESPONSE_ERROR
                    )

            else -> Result.Error(
                        ErrorInfo.StringResource(R.string.toast_something_went_wrong),
                        ApiError.API_CALL_ERROR
                    )
        }
    }

    /**
     * Null or empty input returns false without parsing. For example, "[1,2]" fails as an object,
     * then parses as an array and returns true, while "42" fails both and returns false.
     */
    @JvmStatic
    fun isValidJson(json: String?): Boolean {
        if (json == null || json.isEmpty()) return false

        return try {
            JSONObject(json)
            true
        } catch (e: JSONException) {
            try {
                JSONArray(json)
                true
            } catch (e2: JSONException) {
                false
            }
        }
    }
}
