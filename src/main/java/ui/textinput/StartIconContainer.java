/*
 * Builds the leading area of a Material text input: a checkable start icon followed by a prefix
 * text view, laid out horizontally at the start edge of the parent frame. The constructor reads
 * the icon drawable, tint, size, scale type and prefix styling from the styled attributes by
 * index, then adds both children. updateVisibility keeps the parts in step: the container shows
 * when either child does, and the prefix shows only when text is set and not suppressed. The
 * prefix view's padding follows the layout's EditText and is recomputed on every measure and
 * whenever the icon's visibility flips.
 */
package ui.textinput;

import viewutils.TintUtils;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.R;
import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;

import resources.ResourceHelper;
import styling.StyledAttributes;

@SuppressLint("ViewConstructor")
public final class StartIconContainer extends LinearLayout
{
    public final TextInputLayout textInputLayout;

    public final CheckableImageButton startIconView;
    public final AppCompatTextView prefixTextView;

    /**
     * Stored as null when empty, so null here is what hides the prefix view in updateVisibility.
     */
    public CharSequence prefixText;

    public ColorStateList startIconTintList;
    public PorterDuff.Mode startIconTintMode;
    public ImageView.ScaleType startIconScaleType;
    public View.OnLongClickListener startIconLongClickListener;

    /**
     * Last size applied as the icon's minimum width and height. It starts at 0, so any positive
     * configured size gets applied.
     */
    public int startIconMinSize;

    /**
     * When true, the prefix stays hidden even if prefixText is set.
     */
    public boolean suppressed;

    public StartIconContainer(TextInputLayout focusedInputLayout, StyledAttributes attrs)
    {
        super(focusedInputLayout.getContext());

        this.textInputLayout = focusedInputLayout;
        // Starts hidden; the updateVisibility call at the end of the constructor shows it if the
        // icon or prefix is visible.
        setVisibility(GONE);
        setOrientation(HORIZONTAL);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));

        // Inflated without attaching, so the addView calls below fix the child order: icon first,
        // then prefix.
        startIconView = (CheckableImageButton) LayoutInflater.from(getContext()).inflate(2131558608, this, false);
        prefixTextView = new AppCompatTextView(getContext(), null);
        // In compact spacing the icon's end margin is removed, which also drops it from
        // getPrefixAndIconWidth.
        if (ResourceHelper.useCompactSpacing(getContext()))
        {
            ((MarginLayoutParams) startIconView.getLayoutParams()).setMarginEnd(0);
        }

        // Clear the icon's click and long click listeners
        View.OnLongClickListener longClickListener = startIconLongClickListener;
        startIconView.setOnClickListener(null);
        // Clickability is recomputed after each listener change. The same sequence runs in
        // setStartIconDrawable when the icon is removed.
        ProductParser.updateIconClickable(startIconView, longClickListener);
        startIconLongClickListener = null;
        startIconView.setOnLongClickListener(null);
        ProductParser.updateIconClickable(startIconView, null);

        TypedArray typedArray = attrs.typedArray;

        // Tint list and mode are read before the drawable, so setStartIconDrawable applies them to
        // the first icon.
        if (typedArray.hasValue(69))
        {
            startIconTintList = ResourceHelper.getColorStateList(getContext(), attrs, 69);
        }

        if (typedArray.hasValue(70))
        {
            startIconTintMode = TintUtils.parseTintMode(typedArray.getInt(70, -1), null);
        }

        if (typedArray.hasValue(66))
        {
            // A drawable makes the icon visible. The content description and checkable flag are
            // read only when this drawable attribute exists.
            setStartIconDrawable(attrs.getDrawable(66));

            if (typedArray.hasValue(65))
            {
                CharSequence contentDescription = typedArray.getText(65);
                // The comparison is by reference, so an equal description held in a different
                // object is set again.
                if (startIconView.getContentDescription() != contentDescription)
                {
                    startIconView.setContentDescription(contentDescription);
                }
            }

            // Checkable defaults to true when the attribute is absent.
            startIconView.setCheckable(typedArray.getBoolean(64, true));
        }

        // Falls back to a resource dimension when the attribute is unset. A negative result is
        // rejected.
        int startIconSize = typedArray.getDimensionPixelSize(67, getResources().getDimensionPixelSize(2131166042));
        if (startIconSize < 0)
        {
            throw new IllegalArgumentException("startIconSize cannot be less than 0");
        }
        // Example: a configured 48 px differs from the initial 0, so both minimum dimensions
        // become 48.
        if (startIconSize != startIconMinSize)
        {
            startIconMinSize = startIconSize;
            startIconView.setMinimumWidth(startIconSize);
            startIconView.setMinimumHeight(startIconSize);
        }

        if (typedArray.hasValue(68))
        {
            // Only set when the attribute exists; otherwise the button keeps its default scale
            // type.
            startIconScaleType = ProductParser.convertScaleType(typedArray.getInt(68, -1));
            startIconView.setScaleType(startIconScaleType);
        }

        prefixTextView.setVisibility(GONE);
        prefixTextView.setId(R.id.textinput_prefix_text);
        prefixTextView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        prefixTextView.setAccessibilityLiveRegion(View.ACCESSIBILITY_LIVE_REGION_POLITE);
        prefixTextView.setTextAppearance(typedArray.getResourceId(60, 0));
        if (typedArray.hasValue(61))
        {
            prefixTextView.setTextColor(attrs.getColorStateList(61));
        }
        CharSequence prefixTextText = typedArray.getText(59);
        // Empty text is stored as null so it counts as no prefix, while the view still receives
        // the raw text.
        this.prefixText = !TextUtils.isEmpty(prefixTextText) ? prefixTextText : null;
        this.prefixTextView.setText(prefixTextText);
        // Runs before the children are added, using the icon state set above and the stored
        // prefix.
        updateVisibility();
        addView(startIconView);
        addView(prefixTextView);
    }

    /**
     * Width of the leading area: the container's start padding, the prefix view's start padding,
     * and the icon's measured width plus end margin only while the icon is visible. Example: with
     * container padding 0 and a visible 48 px icon with a 4 px margin, the prefix padding is 0 and
     * the result is 52. With the icon gone, the prefix takes the EditText's start padding, say 16,
     * and the result is 16.
     */
    public final int getPrefixAndIconWidth()
    {
        int width = 0;
        if (startIconView.getVisibility() == VISIBLE)
        {
            MarginLayoutParams params = (MarginLayoutParams) startIconView.getLayoutParams();
            width = startIconView.getMeasuredWidth() + params.getMarginEnd();
        }
        return getPaddingStart() + prefixTextView.getPaddingStart() + width;
    }

    // Sets the Drawable of the icon
    public final void setStartIconDrawable(Drawable icon)
    {
        startIconView.setImageDrawable(icon);
        // A non-null drawable is tinted before being shown, and its drawable state is refreshed
        // afterwards.
        if (icon != null)
        {
            ProductParser.applyIconTint(textInputLayout, startIconView, startIconTintList, startIconTintMode);
            setStartIconVisible(true);
            ProductParser.refreshIconDrawableState(textInputLayout, startIconView, startIconTintList);
        }
        else
        {
            // Removing the drawable hides the icon and drops its listeners and content
            // description.
            setStartIconVisible(false);

            View.OnLongClickListener longClickListener = startIconLongClickListener;
            startIconView.setOnClickListener(null);
            ProductParser.updateIconClickable(startIconView, longClickListener);
            startIconLongClickListener = null;
            startIconView.setOnLongClickListener(null);
            ProductParser.updateIconClickable(startIconView, null);

            if (startIconView.getContentDescription() != null)
            {
                startIconView.setContentDescription(null);
            }
        }
    }

    public final void setStartIconVisible(boolean visible)
    {
        // Does nothing when the visibility already matches, so the padding and visibility updates
        // are not repeated.
        if ((startIconView.getVisibility() == VISIBLE) != visible)
        {
            startIconView.setVisibility(visible ? VISIBLE : GONE);
            updateEditTextPadding();
            updateVisibility();
        }
    }

    public final void updateEditTextPadding()
    {
        // If the layout's d field holds no EditText yet, nothing is padded.
        EditText editText = textInputLayout.d;
        if (editText == null)
        {
            return;
        }
        // After a visible icon, the prefix starts flush. Without the icon, it takes the EditText's
        // start padding. Its top and bottom padding match the EditText's compound padding.
        prefixTextView.setPaddingRelative(startIconView.getVisibility() == VISIBLE ? 0 : editText.getPaddingStart(), editText.getCompoundPaddingTop(), getContext().getResources().getDimensionPixelSize(2131165912), editText.getCompoundPaddingBottom());
    }

    public final void updateVisibility()
    {
        // Example: icon gone and prefix "$" not suppressed makes both the prefix and the container
        // VISIBLE. With suppressed set to true, the prefix is GONE and so is the container.
        int visibility = prefixText != null && !suppressed ? VISIBLE : GONE;
        setVisibility(startIconView.getVisibility() == VISIBLE || visibility == VISIBLE ? VISIBLE : GONE);
        prefixTextView.setVisibility(visibility);
        textInputLayout.q();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Padding is recomputed after every measure pass, picking up any change to the EditText's
        // padding.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        updateEditTextPadding();
    }
}
