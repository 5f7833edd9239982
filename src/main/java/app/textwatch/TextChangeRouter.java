/*
 * A TextWatcher whose mode chooses the work. Mode 0 refreshes a MaterialEditText after each edit:
 * it updates the character count, clears the error when auto-validation is off, and schedules a
 * redraw. Mode 1 recomputes net weight on each change from the gross and less weight fields. Any
 * other mode filters the cart session list by session name, name or id after each edit and shows
 * either the list or the empty view.
 */
package app.textwatch;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.evravan.jewelflowpro.common.models.SessionInfo;
import com.evravan.jewelflowpro.feature_product.AddUpdateProductActivity;
import com.evravan.jewelflowpro.feature_session.CartSessionListActivity;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

import java.util.ArrayList;

public final class TextChangeRouter implements TextWatcher {
    // Selects the screen this watcher serves: 0 edit text, 1 product weights, other session search.
    public final int mode;
    /**
     * View and Activity both implement KeyEvent.Callback, so one field can hold either kind of
     * target; each mode casts it.
     */
    public final KeyEvent.Callback target;

    public TextChangeRouter(KeyEvent.Callback callback, int mode) {
        this.mode = mode;
        this.target = callback;
    }

    // No-op callbacks for the modes that have nothing to do.
    private final void onAfterWeightChange(Editable editable) {}

    private final void onBeforeChange(int start, int count, int after, CharSequence charSequence) {}

    private final void onBeforeWeightChange(int start, int count, int after, CharSequence charSequence) {}

    private final void onBeforeSearchChange(int start, int count, int after, CharSequence charSequence) {}

    private final void onChangeRefresh(int start, int before, int count, CharSequence charSequence) {}

    private final void onChangeFilter(int start, int before, int count, CharSequence charSequence) {}

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        switch (mode) {
            case 0:
                break;
            default:
                break;
        }
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        switch (mode) {
            case 0:
                break;
            case 1:
                AddUpdateProductActivity activity = (AddUpdateProductActivity) target;
                // Same weight computation as TextChangeHandler mode 2, so the gross_wt, less_wt
                // and net_wt keys must all be present.
                AddUpdateProductActivity.calculateNetWeight(activity, activity.textFields.get("gross_wt").getText().toString(), activity.textFields.get("less_wt").getText().toString(), activity.textFields.get("net_wt"));
                break;
            default:
                break;
        }
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        KeyEvent.Callback callback = target;
        switch (mode) {
            case 0:
                MaterialEditText materialEditText = (MaterialEditText) callback;
                materialEditText.updateCharactersCount();
                if (materialEditText.autoValidate) {
                    materialEditText.getClass();
                } else {
                    // With auto-validation off, any shown error is cleared on each edit.
                    materialEditText.setError(null);
                }
                // postInvalidate requests a redraw so the new count and error state get drawn; it
                // may be called off the UI thread.
                materialEditText.postInvalidate();
                break;
            case 1:
                break;
            default:
                // Empty text restores the full session list without matching and hides the clear
                // button.
                boolean empty = editable.toString().isEmpty();
                CartSessionListActivity activity = (CartSessionListActivity) callback;
                if (empty) {
                    ((ImageView) activity.binding.amount).setVisibility(View.GONE);
                    ArrayList<SessionInfo> filtered = activity.filteredSessions;
                    filtered.clear();
                    filtered.addAll(activity.sessions);
                    activity.adapter.setItems(filtered);
                    // Even the restored full list may be empty, in which case the empty view shows
                    // instead of the list.
                    if (filtered.isEmpty()) {
                        activity.showEmptyView();
                        break;
                    }
                    activity.showList();
                    break;
                }
                ((ImageView) activity.binding.amount).setVisibility(View.VISIBLE);
                String query = editable.toString();
                // With no adapter yet, typing only shows the clear button and leaves
                // filteredSessions unchanged.
                if (activity.adapter != null) {
                    ArrayList<SessionInfo> filtered = activity.filteredSessions;
                    filtered.clear();
                    for (SessionInfo session : activity.sessions) {
                        // Case-insensitive substring match on any of three fields: the query "a1"
                        // keeps a session whose id is "A12".
                        if (!session.sessionName.toLowerCase().contains(query.toLowerCase())
                                && !session.name.toLowerCase().contains(query.toLowerCase())
                                && !session.id.toLowerCase().contains(query.toLowerCase())) {
                            continue;
                        }
                        filtered.add(session);
                    }
                    activity.adapter.setItems(filtered);
                    // An empty match list switches to the empty view rather than showing a blank
                    // list.
                    if (filtered.isEmpty()) {
                        activity.showEmptyView();
                        break;
                    }
                    activity.showList();
                }
                break;
        }
    }
}
