/*
 * Cursor adapter base holding two layout resource ids and a LayoutInflater.
 */
package app.suggestion;

import android.view.LayoutInflater;

public abstract class AbstractSuggestionAdapter extends BaseCursorAdapter {
    public int dropDownLayout;
    public int layout;
    public LayoutInflater inflater;
}
