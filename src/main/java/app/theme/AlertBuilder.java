/*
 * Builds and shows a configurable alert dialog. create fills in defaults and theme colors, and the
 * chainable setters adjust fields. show inflates the layout, applies each field to its view, wires
 * the button, close and dismiss callbacks, and displays the dialog. Fields are read only inside
 * show, so changes made afterwards do not affect a dialog already built. dismiss and showError use
 * the dialog and error view that show stored, so show must run first.
 */
package app.theme;

import app.ui.DrawableUtils;

import app.compat.ContextCompatHelper;
import checks.Preconditions;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

public final class AlertBuilder {
    public AlertDialog dialog;
    public TextView errorView;
    public Context context;
    public ButtonListener buttonListener;
    public InputListener inputListener;
    public DismissListener dismissListener;
    public int iconType;
    public int primaryColor;
    public int secondaryColor;
    public int primaryTextColor;
    public int secondaryTextColor;
    public String message;
    public String subtitle;
    /**
     * Found in show. The button handlers read its text when they fire, so they see what the user
     * typed at click time.
     */
    public EditText inputField;
    public String inputHint;
    public String inputText;
    public InputType inputKind;
    public String positiveText;
    public String negativeText;
    /**
     * These boxed flags must all be non-null before show, which unboxes them; create gives every
     * one of them a value.
     */
    public Boolean showInput;
    public Boolean showMessage;
    public Boolean showSubtitle;
    public Boolean showCloseButton;
    public Boolean showPositiveButton;
    public Boolean showNegativeButton;
    public Boolean cancelable;
    public Boolean dismissOnClick;

    public interface ButtonListener {
        void onPositive();
        void onNegative();
    }

    public interface InputListener {
        void onPositiveInput(String input);
        void onNegativeInput(String input);
    }

    public interface DismissListener {
        void onDismiss();
    }

    /**
     * Turns the input field on. Text equal to "0.0" becomes empty, so the field shows only its
     * hint. A null text throws here.
     */
    public void setInput(String hint, String text) {
        showInput = true;
        inputHint = hint;
        if (text.equalsIgnoreCase("0.0")) inputText = "";
        else inputText = text;
    }

    /**
     * The boolean controls whether the subtitle view is shown; the close button has its own
     * setter.
     */
    public AlertBuilder setSubtitle(String text, boolean showClose) {
        showSubtitle = showClose;
        subtitle = text;
        return this;
    }

    /**
     * Needs show to have run, because the error view is only looked up there. Any button click
     * hides the error again.
     */
    public void showError(String msg) {
        errorView.setText(msg);
        errorView.setVisibility(View.VISIBLE);
    }

    /**
     * Defaults: one positive button, message and subtitle shown, no input, not cancelable, icon
     * type 1, text input, close hidden, dismiss on click, and button colors from theme keys.
     */
    public static AlertBuilder create(Context context) {
        AlertBuilder alert = new AlertBuilder();
        alert.showInput = false;
        alert.showMessage = true;
        alert.showSubtitle = true;
        alert.showPositiveButton = true;
        alert.showNegativeButton = false;
        alert.cancelable = false;
        alert.showCloseButton = false;
        alert.dismissOnClick = true;
        alert.message = "";
        alert.subtitle = "";
        alert.positiveText = "";
        alert.negativeText = "";
        alert.inputHint = "";
        alert.inputText = "";
        alert.iconType = 1;
        alert.inputKind = InputType.TEXT;
        alert.context = context;
        alert.primaryColor = ThemeColors.getColor("btn_primary_color");
        alert.primaryTextColor = ThemeColors.getColor("btn_primary_foreground_color");
        alert.secondaryColor = ThemeColors.getColor("btn_secondary_color");
        alert.secondaryTextColor = ThemeColors.getColor("btn_secondary_foreground_color");
        return alert;
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public AlertBuilder setPositiveButton(String positiveText) {
        this.showPositiveButton = true;
        this.positiveText = positiveText;
        return this;

    }

    /**
     * The boolean decides whether the negative button is shown; it does not touch the dialog's
     * cancelable flag.
     */
    public AlertBuilder setNegativeButton(String negativeText, boolean cancelable) {
        this.showNegativeButton = cancelable;
        this.negativeText = negativeText;
        return this;

    }

    public AlertBuilder setColors(int primaryColor, int primaryTextColor, int secondaryColor, int secondaryTextColor) {
        this.primaryColor = primaryColor;
        this.primaryTextColor = primaryTextColor;
        this.secondaryColor = secondaryColor;
        this.secondaryTextColor = secondaryTextColor;
        return this;
    }

    /** Whether the close (x) button shows; chainable like the setters above. */
    public AlertBuilder showCloseButton(boolean show) {
        this.showCloseButton = show;
        return this;
    }

    /** Icon shown above the message (see show(); 1 is the default). */
    public AlertBuilder setIconType(int iconType) {
        this.iconType = iconType;
        return this;
    }

    /** Receives the positive/negative button clicks. */
    public AlertBuilder setPositiveButtonListener(ButtonListener listener) {
        this.buttonListener = listener;
        return this;
    }


    /**
     * The boolean decides whether the message view is shown.
     */
    public AlertBuilder setMessage(String message, boolean showPositive) {
        this.showMessage = showPositive;
        this.message = message;
        return this;
    }

    public AlertDialog show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Each call builds a new dialog and overwrites dialog, inputField and errorView, so
        // dismiss and showError act on the latest one.
        View dialogView = LayoutInflater.from(context).inflate(2131558803, null);
        builder.setView(dialogView);
        boolean willTouch = cancelable;
        builder.setCancelable(willTouch);
        dialog = builder.create();
        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        ImageView alertIcon = dialogView.findViewById(2131362846);
        TextView alertMessage = dialogView.findViewById(2131364485);
        TextView alertContent = dialogView.findViewById(2131364373);
        inputField = dialogView.findViewById(2131362375);
        errorView = dialogView.findViewById(2131364304);
        Button buttonPositive = dialogView.findViewById(2131362127);
        Button buttonNegative = dialogView.findViewById(2131362140);
        TextView buttonClose = dialogView.findViewById(2131364036);

        // Types 1 to 5 each select their own icon; any other value falls back to the type 1 icon.
        if (iconType == 1)
            alertIcon.setImageResource(2131230843);
        else if (iconType == 2)
            alertIcon.setImageResource(2131230844);
        else if (iconType == 3)
            alertIcon.setImageResource(2131230847);
        else if (iconType == 4)
            alertIcon.setImageResource(2131230846);
        else if (iconType == 5)
            alertIcon.setImageResource(2131230845);
        else
            alertIcon.setImageResource(2131230843);

        if (showMessage) {
            alertMessage.setVisibility(View.VISIBLE);
            alertMessage.setText(message);
        } else
            alertMessage.setVisibility(View.GONE);

        if (showSubtitle) {
            alertContent.setVisibility(View.VISIBLE);
            alertContent.setText(subtitle);
        } else
            alertContent.setVisibility(View.GONE);

        if (showInput) {
            inputField.setVisibility(View.VISIBLE);
            if (DrawableUtils.instance == null) DrawableUtils.instance = new DrawableUtils();
            Preconditions.checkNotNull(DrawableUtils.instance);
            // DrawableUtils.instance is created on first use, and the input box gets a stroked
            // background in the primary color.
            inputField.setBackground(DrawableUtils.Companion.createStrokedBox(context, primaryColor, -1, 4, 2));
            inputField.setTextColor(Color.BLACK);
            inputField.setHintTextColor(ContextCompatHelper.getColor(context, 2131099915));
            inputField.setHint(inputHint);
            inputField.setText(inputText);
        } else
            inputField.setVisibility(View.GONE);

        // Applied even when the input is hidden. A null inputKind leaves the field's type as
        // inflated.
        if (inputKind != null) {
            if (inputKind == InputType.PASSWORD)
                inputField.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD);
            else if (inputKind == InputType.TEXT)
                inputField.setInputType(android.text.InputType.TYPE_CLASS_TEXT);
            else if (inputKind == InputType.NUMBER)
                inputField.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
        }

        if (showPositiveButton) {
            buttonPositive.setVisibility(View.VISIBLE);
            buttonPositive.setText(positiveText);
            buttonPositive.setTextColor(primaryTextColor);
            // SRC_IN tints the button's background drawable to the primary color while keeping its
            // shape.
            buttonPositive.getBackground().setColorFilter(primaryColor, PorterDuff.Mode.SRC_IN);
            buttonPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    errorView.setText("");
                    errorView.setVisibility(View.GONE);
                    // Both listener kinds may be set. The button listener fires first, then the
                    // input listener with the current field text, then the dialog closes if
                    // dismissOnClick is true.
                    if (buttonListener != null) buttonListener.onPositive();
                    if (inputListener != null) inputListener.onPositiveInput(inputField.getText().toString());
                    if (dismissOnClick) dialog.dismiss();
                }
            });
        } else
            buttonPositive.setVisibility(View.GONE);

        if (showNegativeButton) {
            buttonNegative.setVisibility(View.VISIBLE);
            buttonNegative.setText(negativeText);
            buttonNegative.setTextColor(secondaryTextColor);
            buttonNegative.getBackground().setColorFilter(secondaryColor, PorterDuff.Mode.SRC_IN);
            buttonNegative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    errorView.setText("");
                    errorView.setVisibility(View.GONE);
                    if (buttonListener != null) buttonListener.onNegative();
                    if (inputListener != null) inputListener.onNegativeInput(inputField.getText().toString());
                    if (dismissOnClick) dialog.dismiss();
                }
            });
        } else
            buttonNegative.setVisibility(View.GONE);

        if (showCloseButton) {
            buttonClose.setVisibility(View.VISIBLE);
            buttonClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Close dismisses whatever dismissOnClick says and calls no button listener.
                    dialog.dismiss();
                }
            });
        } else
            buttonClose.setVisibility(View.GONE);

        // Runs on every dismissal path: the buttons, the close view, dismiss(), and back when the
        // dialog is cancelable.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (dismissListener != null) dismissListener.onDismiss();
            }
        });

        // Any exception from showing is logged under "JfAlerts" and swallowed, and the dialog is
        // returned either way.
        try {
            dialog.show();
        } catch (Exception e) {
            Log.e("JfAlerts", "Error" + e.getMessage());
        }
        return dialog;
    }

    /**
     * Mapped in show to Android input types: TEXT to plain text, NUMBER to numeric, PASSWORD to
     * hidden text.
     */
    public enum InputType {
        TEXT, NUMBER, PASSWORD
    }

    /** What an input dialog shows (title, message, button text) and what receives the typed value. */
    public static final class Builder {
        /**
         * All three strings start empty. valueProvider has no default and stays null until
         * assigned.
         */
        public String title = "";
        public String message = "";
        public String positiveText = "";
        public kotlin.jvm.functions.Function1<String, kotlin.Unit> valueProvider;
    }
}
