/*
 * Reacts to a CompoundButton's check-state change in one of two ways, chosen by the caseId given
 * at construction. The type of target depends on that case. In case 0, target is an AlertDialog: a
 * checked box turns off showMatrixHint in the shared AppConfig, then the dialog is dismissed. In
 * any other case, target is a Material Chip, and the event is forwarded to the listener stored
 * inside that chip.
 */
package app.matrix.coroutines;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.CompoundButton;

import app.ui.AppConfig;

import com.google.android.material.chip.Chip;
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;

public final class ChipCheckListener implements CompoundButton.OnCheckedChangeListener
{
    public final int caseId;
    public final KeyEvent.Callback target;

    public ChipCheckListener(final KeyEvent.Callback target, final int caseId) {
        this.caseId = caseId;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
        final KeyEvent.Callback target = this.target;
        // Case 0 needs target to be an AlertDialog and any other value needs a Chip; a mismatch
        // fails with ClassCastException only when an event fires, not at construction.
        switch (this.caseId) {
            case 0: {
                final int defaultFlags = MatrixActivity.DEFAULT_FLAGS;
                // Only a true check clears the flag; unchecking leaves it unchanged, and the
                // dialog is dismissed either way.
                if (b) {
                    AppConfig.getInstance().showMatrixHint = false;
                }
                ((AlertDialog)target).dismiss();
                return;
            }
            default: {
                final CompoundButton.OnCheckedChangeListener i = chipListener((Chip)target);
                // A null result, whether no listener is set or the reflective lookup failed, turns
                // the event into a no-op.
                if (i != null) {
                    i.onCheckedChanged(compoundButton, b);
                }
                return;
            }
        }
    }

    // The chip's own listener is private in Material's Chip (field onCheckedChangeListener).
    private static CompoundButton.OnCheckedChangeListener chipListener(final Chip chip) {
        try {
            final java.lang.reflect.Field field = Chip.class.getDeclaredField("onCheckedChangeListener");
            field.setAccessible(true);
            return (CompoundButton.OnCheckedChangeListener) field.get(chip);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
