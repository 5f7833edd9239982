package app.picker;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.evravan.jewelflowpro.utils.jfview.JfPinView;

import helpers.StringBuilders;

/**
 * Click listener for the {@link JfPinView} view.
 * <p>
 * When the {@link JfPinView} view is clicked, we try to focus on the first
 * non-filled {@link EditText} view. If there is not such a view, focus on the last
 * {@link EditText} view. Also perform click action related callback.
 */
public final class PinViewClickListener implements View.OnClickListener {

    public final JfPinView pinView;

    public PinViewClickListener(JfPinView pinView) {
        this.pinView = pinView;
    }

    @Override
    public void onClick(View v) {
        boolean isBoxesFilled = true;
        // Stops at the first empty box, so focus goes to the leftmost unfilled one.
        for (EditText box : pinView.pinBoxes) {
            if (box.length() == 0) {
                box.requestFocus();
                if (pinView.showKeyboard) {
                    InputMethodManager imm = (InputMethodManager)
                            pinView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
                }
                isBoxesFilled = false;
                break;
            }
        }
        if (isBoxesFilled) { // All boxes are filled
            // With no boxes the loop leaves isBoxesFilled true, and this check keeps the last-box
            // lookup off an empty list.
            if (pinView.pinBoxes.size() > 0) {
                EditText lastPinBox = StringBuilders.getFromEnd(1, pinView.pinBoxes);
                lastPinBox.requestFocus();
            }
        }
        // Always runs after the focus handling, whether or not the boxes are full, and receives
        // the pin view, not the clicked child.
        if (pinView.clickListener != null) {
            pinView.clickListener.onClick(pinView);
        }
    }
}
