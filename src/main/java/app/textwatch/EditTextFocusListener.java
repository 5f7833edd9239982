/*
 * Focus listener for a MaterialEditText. When both the floating label and its highlight are
 * enabled, gaining focus plays the label focus animation and losing focus reverses it. The event
 * is then passed on to any outer focus listener the view holds.
 */
package app.textwatch;

import android.view.View;

import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

public final class EditTextFocusListener implements View.OnFocusChangeListener {
    public final MaterialEditText editText;

    public EditTextFocusListener(MaterialEditText materialEditText) {
        this.editText = materialEditText;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        MaterialEditText materialEditText = this.editText;
        if (materialEditText.floatingLabelEnabled && materialEditText.highlightFloatingLabel) {
            if (hasFocus) {
                MaterialEditText.getLabelFocusAnimator(materialEditText).start();
            } else {
                MaterialEditText.getLabelFocusAnimator(materialEditText).reverse();
            }
        }
        if (materialEditText.validateOnFocusLost && !hasFocus) {
            materialEditText.getClass();
        }
        // Forwarding happens after the animation step, whether or not the label is enabled.
        View.OnFocusChangeListener onFocusChangeListener = materialEditText.outerFocusChangeListener;
        if (onFocusChangeListener != null) {
            onFocusChangeListener.onFocusChange(view, hasFocus);
        }
    }
}
