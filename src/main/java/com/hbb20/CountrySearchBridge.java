package com.hbb20;

import android.view.View;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Lets the app's shared text watcher (app.textwatch.TextChangeHandler, mode 1) drive the search of
 * the country picker dialog, whose adapter is package-private in the library.
 */
public final class CountrySearchBridge {

    private CountrySearchBridge() {
    }

    /**
     * Filters the picker's country list by the typed query (the adapter's own applyQuery: hides the
     * no-result text, drops a leading '+', filters, shows the no-result text when nothing matches,
     * refreshes) and shows the clear icon only while the trimmed query is not empty.
     */
    public static void onQueryChanged(Object target, CharSequence text) {
        CountryCodeAdapter adapter = (CountryCodeAdapter) target;
        try {
            Method applyQuery = CountryCodeAdapter.class.getDeclaredMethod("applyQuery", String.class);
            applyQuery.setAccessible(true);
            applyQuery.invoke(adapter, text.toString());
        } catch (NoSuchMethodException | IllegalAccessException e) {
            throw new IllegalStateException("Country picker search is not available", e);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("Country picker search failed", e.getCause());
        }
        if (adapter.imgClearQuery != null) {
            adapter.imgClearQuery.setVisibility(text.toString().trim().isEmpty() ? View.GONE : View.VISIBLE);
        }
    }
}
