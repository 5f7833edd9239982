package com.evravan.jewelflowpro.common.models;

import android.widget.TextView;

import java.util.List;

/**
 * The current choice of a multi-select filter field: the text view showing it, the chosen ids and
 * their display names (same order).
 */
public final class SelectionResult {
    public final TextView label;
    public List<String> ids;
    public List<String> names;

    public SelectionResult(TextView label, List<String> ids, List<String> names) {
        this.label = label;
        this.ids = ids;
        this.names = names;
    }
}
