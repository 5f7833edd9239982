/*
 * Shows a bottom sheet with one input field and a submit icon, for collecting a single value such
 * as a quantity. create sets the defaults: numeric input, a title, the header with its close icon,
 * and theme button colors. show inflates the layout, styles it, forces the keyboard open and
 * builds a sheet that cannot be dragged. Submitting by the icon or the Enter key passes the field
 * text to listener and dismisses the sheet. Dismissal hides the keyboard and clears sheet.
 */
package app.theme;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.compat.ContextCompatHelper;

public final class InputSheetBuilder {
    public com.google.android.material.bottomsheet.BottomSheetDialog sheet;
    public Activity activity;
    /**
     * Called on submit with the field text. create leaves it null, so it must be set before show.
     */
    public SubmitListener listener;
    /**
     * Drawable resource for the submit icon.
     */
    public int iconRes;
    public int buttonColor;
    public int buttonTextColor;
    public int highlightColor;
    public int textColor;
    /**
     * Controls the whole header row, title included, not just the close icon.
     */
    public boolean showClose;
    /**
     * Selects the keyboard in show: 1 numeric, 2 signed numeric, 3 text, 4 password text, 5
     * numeric password. Any other value keeps the inflated type.
     */
    public int inputType;
    public String title;
    public String initialText;

    public static InputSheetBuilder create(Activity activity) {
        InputSheetBuilder builder = new InputSheetBuilder();
        builder.activity = activity;
        builder.highlightColor = ContextCompatHelper.getColor(activity, 2131099711);
        builder.textColor = Color.BLACK;
        builder.buttonColor = ThemeColors.getColor("btn_primary_color");
        builder.buttonTextColor = ThemeColors.getColor("btn_primary_foreground_color");
        builder.iconRes = 2131231432;
        builder.title = "Set quantity";
        builder.initialText = "";
        builder.showClose = true;
        builder.inputType = 1;
        builder.listener = null;
        return builder;
    }

    public interface SubmitListener {
        void onSubmit(String text);
    }

    public void show() {
        View inputView = activity.getLayoutInflater().inflate(2131558755, null);

        CardView sheetCard = inputView.findViewById(2131362260);
        sheetCard.setBackgroundColor(Color.WHITE);
        sheetCard.setCardBackgroundColor(Color.WHITE);

        LinearLayout headLay = inputView.findViewById(2131363348);
        if (showClose) {
            headLay.setVisibility(View.VISIBLE);
            TextView headerTitle = inputView.findViewById(2131364196);
            headerTitle.setText(title);
            headerTitle.setTextColor(Color.BLACK);
            ImageView headerClose = inputView.findViewById(2131362779);
            headerClose.setColorFilter(Color.BLACK);
            headerClose.setVisibility(View.VISIBLE);
            headerClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // sheet is assigned later in show, before any tap can arrive, so it is set
                    // when this runs.
                    sheet.dismiss();
                }
            });
        } else
            headLay.setVisibility(View.GONE);

        EditText inputField = inputView.findViewById(2131362367);
        inputField.setHighlightColor(highlightColor);
        inputField.setTextColor(textColor);

        if (inputType == 1)
            inputField.setInputType(InputType.TYPE_CLASS_NUMBER);
        else if (inputType == 2)
            inputField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        else if (inputType == 3)
            inputField.setInputType(InputType.TYPE_CLASS_TEXT);
        else if (inputType == 4)
            inputField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        else if (inputType == 5)
            inputField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);

        inputField.setText(initialText);
        inputField.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
        // Forces the keyboard open as the sheet appears; the dismiss handler hides it again.
        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        ImageView imageButton = inputView.findViewById(2131362712);
        imageButton.setImageResource(iconRes);
        // The background drawable is tinted with the button color, and the icon itself with the
        // button text color.
        imageButton.getBackground().setColorFilter(buttonColor, PorterDuff.Mode.SRC_IN);
        imageButton.setColorFilter(buttonTextColor);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submits in a fixed order: the listener runs first, then dismiss, whose handler
                // hides the keyboard and clears sheet.
                listener.onSubmit(inputField.getText().toString());
                sheet.dismiss();
            }
        });

        inputField.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Only the key-down half of Enter submits, so one press fires once. Returning true
                // consumes it, and every other key passes through to the field.
                if ((keyEvent.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    listener.onSubmit(inputField.getText().toString());
                    sheet.dismiss();
                    return true;
                }
                return false;
            }
        });

        // The sheet is created after the listeners are wired; they read the sheet field when
        // clicked, not now.
        sheet = new com.google.android.material.bottomsheet.BottomSheetDialog(activity);
        sheet.setContentView(inputView);
        // The content's parent is the sheet's own container. Turning dragging off stops the sheet
        // being swiped down, and the next line clears the container's background.
        BottomSheetBehavior.from((View) inputView.getParent()).setDraggable(false);
        ((View) inputView.getParent()).setBackgroundColor(0);
        sheet.show();

        sheet.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Hides the keyboard using the activity window's token, since the keyboard was
                // forced open for the whole window.
                InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
                // Drops the reference to the dismissed sheet.
                sheet = null;
            }
        });
    }
}
