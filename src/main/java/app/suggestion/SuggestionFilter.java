/*
 * Android Filter bridging a suggestions client. performFiltering asks the client for a suggestion
 * Cursor, and publishResults hands a new Cursor back to the client. Both cast the client to
 * FilterParam, and publishResults also casts it to BaseCursorAdapter.
 */
package app.suggestion;

import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.Filter;

import search.FilterParam;

public final class SuggestionFilter extends Filter {
    public FilterClient adapter;

    @Override
    public final CharSequence convertResultToString(Object cursor) {
        return ((FilterParam) this.adapter).convertToString((Cursor) cursor);
    }

    @Override
    public final Filter.FilterResults performFiltering(CharSequence charSequence) {
        Cursor cursor;
        String obj;
        FilterParam client = (FilterParam) this.adapter;
        Cursor cursor2 = null;
        // Null input is queried as an empty string.
        if (charSequence == null) {
            obj = "";
        } else {
            client.getClass();
            obj = charSequence.toString();
        }
        View searchView = client.searchView;
        // 0 is View.VISIBLE: if the search view or its window is hidden, no query runs and the
        // results are empty.
        if (searchView.getVisibility() != 0 || searchView.getWindowVisibility() != 0) {
            cursor = null;
        } else {
            try {
                cursor = client.getSearchCursor(client.searchable, obj);
                if (cursor != null) {
                    // Counting inside the try means an exception from getCount is also caught and
                    // logged, leaving cursor2 null.
                    cursor.getCount();
                    cursor2 = cursor;
                }
            } catch (RuntimeException e2) {
                Log.w("SuggestionsAdapter", "Search suggestions query threw an exception.", e2);
                cursor = null;
            }
        }
        Filter.FilterResults filterResults = new Filter.FilterResults();
        if (cursor2 != null) {
            filterResults.count = cursor2.getCount();
            filterResults.values = cursor2;
        } else {
            filterResults.count = 0;
            filterResults.values = null;
        }
        return filterResults;
    }

    @Override
    public final void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
        FilterClient client = this.adapter;
        Cursor cursor = ((BaseCursorAdapter) client).cursor;
        Object obj = filterResults.values;
        // Null values (hidden view, failed or null query) keep the current cursor, and the same
        // cursor is never set twice.
        if (obj != null && obj != cursor) {
            ((FilterParam) client).changeCursor((Cursor) obj);
        }
    }

    public interface FilterClient {}
}
