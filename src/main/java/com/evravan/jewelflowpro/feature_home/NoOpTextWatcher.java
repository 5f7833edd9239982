/*
 * Implements TextWatcher with every callback left empty, so attaching it reacts to no text change
 * at all.
 */
package com.evravan.jewelflowpro.feature_home;

import android.text.Editable;
import android.text.TextWatcher;

public final class NoOpTextWatcher implements TextWatcher {
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {}
    @Override
    public final void afterTextChanged(Editable editable) {}
}
