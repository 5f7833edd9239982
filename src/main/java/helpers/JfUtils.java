package helpers;

import com.hbb20.CountryCodePicker;

import java.util.HashMap;

/** Small helpers of the login screen: request parameter maps and the dial code of the picker. */
public final class JfUtils {

    private JfUtils() {
    }

    /** Builds a map from alternating keys and values, e.g. mapOf("user_id", id). */
    public static HashMap<String, String> mapOf(String... keysAndValues) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** Appends the picker's selected country code to builder (which holds "+"), giving "+91". */
    public static String buildDialCode(CountryCodePicker picker, StringBuilder builder) {
        builder.append(picker.getSelectedCountryCode());
        return builder.toString();
    }
}
