package com.evravan.jewelflowpro.utils.jfview.widget.materialedittext;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import app.textwatch.EditTextFocusListener;

/**
 * An EditText in the material style: a floating label above the text (its hint, or a text of its
 * own) that slides in once the field has text, and an underline in the base colour that turns to
 * the primary colour while the field has focus.
 */
public class MaterialEditText extends AppCompatEditText {

    /** setFloatingLabel modes: no label, a label, a label that takes the primary colour on focus. */
    public static final int FLOATING_LABEL_NONE = 0;
    public static final int FLOATING_LABEL_NORMAL = 1;
    public static final int FLOATING_LABEL_HIGHLIGHT = 2;

    public boolean floatingLabelEnabled;
    public boolean highlightFloatingLabel;
    /** Whether the label is shown now (the field has text); kept by the text watcher. */
    public boolean floatingLabelShown;
    public boolean validateOnFocusLost;
    public boolean autoValidate;
    public boolean hideUnderline;
    public boolean showClearButton = true;
    public View.OnFocusChangeListener outerFocusChangeListener;

    public int baseColor = Color.BLACK;
    public int primaryColor = Color.parseColor("#009688");
    public int errorColor = Color.parseColor("#e7492E");
    public int underlineColor = -1;
    public int floatingLabelTextColor = -1;
    public int helperTextColor = -1;
    public int floatingLabelTextSize;
    public int floatingLabelPadding;
    public int charactersCount;
    public CharSequence floatingLabelText;
    public Typeface accentTypeface;

    /** 0 (label hidden) to 1 (label shown); animated by getLabelAnimator. */
    public float floatingLabelFraction;
    /** 0 (no focus) to 1 (focused); animated by getLabelFocusAnimator. */
    public float focusFraction;

    private ObjectAnimator labelAnimator;
    private ObjectAnimator labelFocusAnimator;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int extraPaddingTop;

    public MaterialEditText(Context context) {
        super(context);
        init();
    }

    public MaterialEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MaterialEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        floatingLabelTextSize = dp(12);
        floatingLabelPadding = dp(4);
        setBackground(null);
        setFloatingLabel(FLOATING_LABEL_NORMAL);
        // The field's own watchers (the work of app.textwatch.TextChangeRouter and
        // TextChangeHandler mode 0, which also serve screens and so cannot be built with the
        // widget): the counter and error first, then the floating label.
        addTextChangedListener(new CounterWatcher());
        addTextChangedListener(new FloatingLabelWatcher());
        super.setOnFocusChangeListener(new EditTextFocusListener(this));
        floatingLabelShown = getText() != null && getText().length() > 0;
        floatingLabelFraction = floatingLabelShown ? 1f : 0f;
    }

    /** Recounts the characters after each edit and validates or clears the error, then redraws. */
    private final class CounterWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            updateCharactersCount();
            if (!autoValidate) {
                // Without auto validation an earlier error is cleared on each edit.
                setError(null);
            }
            postInvalidate();
        }
    }

    /** Slides the floating label in when the text stops being empty, and out when it empties. */
    private final class FloatingLabelWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (!floatingLabelEnabled) {
                return;
            }
            if (editable.length() == 0) {
                if (floatingLabelShown) {
                    floatingLabelShown = false;
                    getLabelAnimator(MaterialEditText.this).reverse();
                }
            } else if (!floatingLabelShown) {
                floatingLabelShown = true;
                getLabelAnimator(MaterialEditText.this).start();
            }
        }
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }

    /** The animator that shows (start) or hides (reverse) the floating label. */
    public static ObjectAnimator getLabelAnimator(MaterialEditText editText) {
        if (editText.labelAnimator == null) {
            editText.labelAnimator = ObjectAnimator.ofFloat(editText, "floatingLabelFraction", 0f, 1f);
        }
        editText.labelAnimator.setDuration(editText.floatingLabelShown || editText.floatingLabelFraction > 0 ? 200 : 150);
        return editText.labelAnimator;
    }

    /** The animator that colours the label on focus (start) and back (reverse). */
    public static ObjectAnimator getLabelFocusAnimator(MaterialEditText editText) {
        if (editText.labelFocusAnimator == null) {
            editText.labelFocusAnimator = ObjectAnimator.ofFloat(editText, "focusFraction", 0f, 1f);
        }
        return editText.labelFocusAnimator;
    }

    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener listener) {
        // The field's own focus handling stays installed and calls this listener after it.
        outerFocusChangeListener = listener;
    }

    /** FLOATING_LABEL_NONE, _NORMAL or _HIGHLIGHT. */
    public void setFloatingLabel(int mode) {
        floatingLabelEnabled = mode == FLOATING_LABEL_NORMAL || mode == FLOATING_LABEL_HIGHLIGHT;
        highlightFloatingLabel = mode == FLOATING_LABEL_HIGHLIGHT;
        updatePadding();
    }

    public void setFloatingLabelFraction(float fraction) {
        floatingLabelFraction = fraction;
        invalidate();
    }

    public float getFloatingLabelFraction() {
        return floatingLabelFraction;
    }

    public void setFocusFraction(float fraction) {
        focusFraction = fraction;
        invalidate();
    }

    public float getFocusFraction() {
        return focusFraction;
    }

    public void setFloatingLabelText(CharSequence text) {
        floatingLabelText = text;
        invalidate();
    }

    public void setFloatingLabelTextSize(int size) {
        floatingLabelTextSize = size;
        updatePadding();
    }

    /** The label's colour when the field has no focus. */
    public void setFloatingLabelTextColor(int color) {
        floatingLabelTextColor = color;
        invalidate();
    }

    /** The colour of the focused field: its underline and, when highlighted, its label. */
    public void setPrimaryColor(int color) {
        primaryColor = color;
        invalidate();
    }

    /** The colour of the text and, unless set apart, of the underline and label. */
    public void setBaseColor(int color) {
        baseColor = color;
        invalidate();
    }

    public void setUnderlineColor(int color) {
        underlineColor = color;
        invalidate();
    }

    public void setHideUnderline(boolean hide) {
        hideUnderline = hide;
        invalidate();
    }

    public void setMetTextColor(int color) {
        setTextColor(color);
    }

    public void setMetHintTextColor(int color) {
        setHintTextColor(color);
    }

    public void setHelperColor(int color) {
        helperTextColor = color;
        invalidate();
    }

    public void setErrorColor(int color) {
        errorColor = color;
        invalidate();
    }

    public void setAccentTypeface(Typeface typeface) {
        accentTypeface = typeface;
        paint.setTypeface(typeface);
        invalidate();
    }

    public void setShowClearButton(boolean show) {
        showClearButton = show;
    }

    /** Padding of the text: left, top, right, bottom (pixels); the label's room is added on top. */
    public void setPaddings(int left, int top, int right, int bottom) {
        super.setPadding(left, top + extraPaddingTop, right, bottom);
    }

    /**
     * Start padding of the text, the space between the label and the text, and end padding, in
     * pixels.
     */
    public void setFloatingLabelPadding(int start, int labelSpacing, int end) {
        floatingLabelPadding = labelSpacing;
        int top = getPaddingTop() - extraPaddingTop;
        extraPaddingTop = floatingLabelEnabled ? floatingLabelTextSize + floatingLabelPadding : 0;
        setPaddingRelative(start, top + extraPaddingTop, end, getPaddingBottom());
        invalidate();
    }

    /** Recounts the characters of the text (read by validation and the redraw). */
    public void updateCharactersCount() {
        charactersCount = getText() == null ? 0 : getText().length();
    }

    private void updatePadding() {
        int top = getPaddingTop() - extraPaddingTop;
        extraPaddingTop = floatingLabelEnabled ? floatingLabelTextSize + floatingLabelPadding : 0;
        super.setPadding(getPaddingLeft(), top + extraPaddingTop, getPaddingRight(), Math.max(getPaddingBottom(), dp(8)));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int scrollX = getScrollX();
        int left = scrollX + getPaddingLeft();
        int right = scrollX + getWidth() - getPaddingRight();
        boolean hasError = getError() != null;

        if (!hideUnderline) {
            int lineY = getScrollY() + getHeight() - getPaddingBottom() + dp(4);
            int lineColor;
            if (hasError) {
                lineColor = errorColor;
            } else if (hasFocus() && isEnabled()) {
                lineColor = primaryColor;
            } else {
                lineColor = underlineColor != -1 ? underlineColor : (baseColor & 0x00ffffff) | 0x44000000;
            }
            paint.setColor(lineColor);
            int thickness = hasFocus() ? dp(2) : dp(1);
            canvas.drawRect(left, lineY, right, lineY + thickness, paint);
        }

        CharSequence label = floatingLabelText != null ? floatingLabelText : getHint();
        if (floatingLabelEnabled && !TextUtils.isEmpty(label) && floatingLabelFraction > 0f) {
            paint.setTextSize(floatingLabelTextSize);
            int labelColor = floatingLabelTextColor != -1 ? floatingLabelTextColor : baseColor;
            if (highlightFloatingLabel && focusFraction > 0f && isEnabled()) {
                labelColor = primaryColor;
            }
            int alpha = Math.round(Color.alpha(labelColor) * floatingLabelFraction);
            paint.setColor(labelColor);
            paint.setAlpha(alpha);
            float baseY = getScrollY() + getPaddingTop() - floatingLabelPadding
                    + floatingLabelPadding * (1f - floatingLabelFraction);
            String text = label.toString();
            float x = getLayoutDirection() == LAYOUT_DIRECTION_RTL ? right - paint.measureText(text) : left;
            canvas.drawText(text, x, baseY, paint);
            paint.setAlpha(255);
        }
    }
}
