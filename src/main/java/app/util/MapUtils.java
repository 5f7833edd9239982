package app.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.hbb20.CountryCodePicker;

import java.util.HashMap;

/**
 * Small shared helpers: request-parameter maps, form-field keys, dial codes, fragment
 * transactions and row inflation.
 */
public final class MapUtils {

    private MapUtils() {
    }

    /**
     * Builds a mutable map of request parameters from key/value pairs, in order:
     * mapOf("table", "cities", "id", "4") gives {table=cities, id=4}. Callers add more entries
     * (company_code, ...) to the returned map before posting it.
     */
    public static HashMap<String, String> mapOf(String... keysAndValues) {
        if (keysAndValues.length % 2 != 0) {
            throw new IllegalArgumentException("mapOf needs key/value pairs, got " + keysAndValues.length + " arguments");
        }
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /**
     * Key under which a dynamic form stores the widget of field {@code index}: the field type
     * followed by the index, e.g. buildKey(3, "Dropdown") is "Dropdown3" (the same key the forms
     * build by plain concatenation).
     */
    public static String buildKey(int index, String fieldType) {
        return fieldType + index;
    }

    /**
     * Appends the picker's selected dial code to {@code prefix} (usually "+") and returns the
     * text, e.g. "+91".
     */
    public static String appendCountryCode(CountryCodePicker picker, StringBuilder prefix) {
        prefix.append(picker.getSelectedCountryCode());
        return prefix.toString();
    }

    /**
     * Starts a transaction on {@code manager}; {@code checked} is the same manager, which must not
     * be null.
     */
    public static FragmentTransaction beginTransaction(FragmentManager checked, FragmentManager manager) {
        if (checked == null) {
            throw new NullPointerException("fragment manager is null");
        }
        return manager.beginTransaction();
    }

    /** Inflates {@code layoutId} with the context of {@code parent}, into {@code root}. */
    public static View inflate(ViewGroup parent, int layoutId, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, root, attachToRoot);
    }

    /** prefix + width + separator + height + suffix, e.g. "... 4x3 > ". */
    public static String formatDimensions(int width, int height, String prefix, String separator, String suffix) {
        return prefix + width + separator + height + suffix;
    }
}
