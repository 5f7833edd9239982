/*
 * Builds a horizontal row of EditTexts, one per digit, each numeric and limited to one character.
 * Each box's text watcher moves the focus forward after a digit and reports the change through
 * notifyChanged. Its key listener handles Backspace in an empty box by clearing the previous box
 * and moving the focus to it. setValue fills every box while settingValue is raised, so the
 * watchers neither move the focus nor notify for each box; it then sets the focus and notifies
 * once. Taps on the row and on each box go to PinViewClickListener, while setOnClickListener only
 * stores the caller's listener.
 */
package com.evravan.jewelflowpro.utils.jfview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.evravan.jewelflowpro.R;

import app.picker.PinViewClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of one-digit boxes for a PIN or an OTP (attribute pinLength, 6 by default). Typing moves
 * to the next box, Backspace on an empty box goes back; the listener hears of every change.
 */
public class JfPinView extends LinearLayout {

    /** Told of each change of the value; complete is true when every box holds a digit. */
    public interface PinChangeListener {
        void onPinChanged(JfPinView pinView, boolean complete);
    }

    /**
     * Holds the boxes in display order, so box i holds digit i.
     */
    public final List<EditText> pinBoxes = new ArrayList<>();
    /** Whether a tap on the view opens the soft keyboard. */
    public boolean showKeyboard = true;
    /** Told after a tap on the view has moved the focus. */
    public OnClickListener clickListener;
    public PinChangeListener pinChangeListener;

    /**
     * Read from the attributes once in init, before the boxes are built; changing it later builds
     * no boxes.
     */
    private int pinLength = 6;
    private boolean password = false;
    /**
     * Raised only inside setValue, so the text watchers ignore the writes it makes.
     */
    private boolean settingValue = false;

    public JfPinView(Context context) {
        super(context);
        // Without attributes the defaults apply: six boxes, the keyboard shown on tap and no
        // masking.
        init(null);
    }

    public JfPinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public JfPinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.JfPinView);
            // Math.max keeps at least one box, so a pinLength of 0 or less still builds one box.
            pinLength = Math.max(1, a.getInt(R.styleable.JfPinView_pinLength, pinLength));
            showKeyboard = a.getBoolean(R.styleable.JfPinView_pinShowKeyboard, showKeyboard);
            password = a.getBoolean(R.styleable.JfPinView_pinPassword, password);
            a.recycle();
        }
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Each box is a 44 dp square with a 4 dp margin on every side, so it takes 52 dp of the
        // row: six boxes need 312 dp.
        int size = dp(44);
        int margin = dp(4);
        for (int i = 0; i < pinLength; i++) {
            EditText box = new EditText(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            box.setLayoutParams(params);
            box.setGravity(Gravity.CENTER);
            // The length filter drops a second character typed into a full box, so a box never
            // holds more than one.
            box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            box.setInputType(password
                    ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD
                    : InputType.TYPE_CLASS_NUMBER);
            box.setPadding(0, 0, 0, 0);
            // Each box gets its own GradientDrawable, so setPinBackgroundColor can later change
            // the stroke of each box.
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(dp(6));
            background.setStroke(dp(1), 0xff888888);
            box.setBackground(background);
            final int index = i;
            box.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (settingValue) {
                        return;
                    }
                    // The focus moves forward only when the box now holds a digit and a next box
                    // exists; the last box keeps the focus, and clearing a box moves nothing.
                    if (s.length() == 1 && index + 1 < pinBoxes.size()) {
                        pinBoxes.get(index + 1).requestFocus();
                    }
                    // The listener is told of every edit, clearing included.
                    notifyChanged();
                }
            });
            box.setOnKeyListener((v, keyCode, event) -> {
                // Only ACTION_DOWN is acted on, so one press steps back once and not again on key
                // up; it applies only when this box is empty and is not the first.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                        && box.length() == 0 && index > 0) {
                    EditText previous = pinBoxes.get(index - 1);
                    // Clearing the previous box fires that box's watcher, which notifies the
                    // listener.
                    previous.setText("");
                    previous.requestFocus();
                    return true;
                }
                // Other keys, and Backspace in a box that holds a digit, go on to the EditText.
                return false;
            });
            box.setOnClickListener(new PinViewClickListener(this));
            pinBoxes.add(box);
            addView(box);
        }
        // super is used because this class's setOnClickListener only stores the listener.
        super.setOnClickListener(new PinViewClickListener(this));
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }

    private void notifyChanged() {
        if (pinChangeListener != null) {
            // Since a box holds at most one character, the length equals the box count only when
            // every box is filled: "1234" in six boxes gives false.
            pinChangeListener.onPinChanged(this, getValue().length() == pinBoxes.size());
        }
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        // Taps keep moving the focus to the first empty box; the listener is told afterwards.
        clickListener = listener;
    }

    public void setJfPinViewEventListener(PinChangeListener listener) {
        pinChangeListener = listener;
    }

    /** The digits entered so far, in box order. */
    public String getValue() {
        StringBuilder value = new StringBuilder();
        for (EditText box : pinBoxes) {
            // An empty box adds nothing, so boxes "1", "", "3" give "13".
            value.append(box.getText());
        }
        return value.toString();
    }

    /** Fills the boxes with the value's characters (extra ones dropped); "" clears them. */
    public void setValue(String value) {
        String v = value == null ? "" : value;
        settingValue = true;
        for (int i = 0; i < pinBoxes.size(); i++) {
            // "12" written to four boxes gives "1", "2", "", "", and characters beyond the last
            // box are ignored.
            pinBoxes.get(i).setText(i < v.length() ? String.valueOf(v.charAt(i)) : "");
        }
        settingValue = false;
        // The focus goes to the first empty box, or to the last box when all are filled: "12" in
        // four boxes focuses index 2, and "1234" focuses index 3.
        int next = Math.min(v.length(), pinBoxes.size() - 1);
        if (next >= 0) {
            pinBoxes.get(next).requestFocus();
        }
        // One notification is sent for the whole value instead of one per box.
        notifyChanged();
    }

    public void setTextColor(int color) {
        for (EditText box : pinBoxes) {
            box.setTextColor(color);
        }
    }

    /** Colours the boxes' outline. */
    public void setPinBackgroundColor(int color) {
        for (EditText box : pinBoxes) {
            // The GradientDrawable from init gets its 1 dp stroke recoloured; any other non-null
            // background is tinted with a colour filter.
            if (box.getBackground() instanceof GradientDrawable) {
                ((GradientDrawable) box.getBackground()).setStroke(dp(1), color);
            } else if (box.getBackground() != null) {
                box.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }
}
