/*
 * Compound form field: an optional label above a MaterialEditText, and for fieldType 2 a
 * country-code picker placed in a row to the left of the input. The init block reads the
 * JFEditText XML attributes into the public fields and builds the child views, then applies focus,
 * hint and value. Later setters therefore act on views that already exist. Label text, including
 * the red bold asterisk for required fields, is rebuilt through isRequiredField, which the label
 * and label-colour setters call. A change listener on the picker keeps the selected-country fields
 * in step.
 */
package com.evravan.jewelflowpro.utils.jfview

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.text.InputType
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.hbb20.CountryCodePicker
import com.evravan.jewelflowpro.R
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText
import compat.applyApi29Style
import app.ui.UiHelper
import app.theme.ThemeColors

class JfEditText(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    /**
     * Only the isRequiredField setter reads it, so a colour shows on the label only after that
     * setter runs.
     */
    var labelColor = Color.BLACK
    /**
     * Applied to the picker once in init; after that it changes only through jfMobileCountryColor.
     */
    var countryCodeColor = Color.BLACK
    lateinit var labelView: TextView
    lateinit var edittext: MaterialEditText
    var required = false

    var disabled = false
    var editTextHasFocus = false
    var fieldName = ""
    var editTextHint = ""
    var editTextValue = ""
    /**
     * 1 is text with capitalised words, 2 is whole numbers and 3 is decimal numbers; any other
     * value leaves the EditText's own input type.
     */
    var inputType = 1
    /**
     * 2 adds the country-code picker; any other value gives a plain input.
     */
    var fieldType = 1
    var ccp: CountryCodePicker? = null
    /**
     * These placeholders are replaced from the picker in init, and they keep their values when
     * fieldType is not 2.
     */
    var selectedCountryNameCode = "NAN"
    var selectedCountryCode = "-1"

     var text: String
        get() = edittext.text?.toString() ?: ""
        set(value) {
                editTextValue = value
                // Sets the EditText directly; typing later does not update editTextValue, so the
                // getter reads the current text from the EditText.
                edittext.setText(editTextValue)
                // Enabled state and dimming follow disabled on each assignment, so the XML
                // disabled attribute takes effect only when text is assigned, as init does for a
                // non-empty value.
                edittext.setEnabled(!disabled)
                if (disabled) {
                    edittext.alpha = 0.6f
                } else {
                    edittext.alpha = 1.0f
                }
        }

    init {

        // The styled attributes must be recycled, so every value is copied into a field before
        // recycle is called.
        val mAttr = context.obtainStyledAttributes(attrs, R.styleable.JFEditText)
        required = mAttr.getBoolean(R.styleable.JFEditText_required, false)
        editTextHasFocus = mAttr.getBoolean(R.styleable.JFEditText_hasFocus, false)
        disabled = mAttr.getBoolean(R.styleable.JFEditText_disabled, false)
        val textLabel = mAttr.getString(R.styleable.JFEditText_label)
        if (textLabel != null) fieldName = textLabel
        val editTextPlaceholder = mAttr.getString(R.styleable.JFEditText_placeholder)
        if (editTextPlaceholder != null) editTextHint = editTextPlaceholder
        val editvalue = mAttr.getString(R.styleable.JFEditText_value)
        if (editvalue != null) editTextValue = editvalue
        inputType = mAttr.getInt(R.styleable.JFEditText_inputType, 1)
        fieldType = mAttr.getInt(R.styleable.JFEditText_fieldType, 1)
        mAttr.recycle()
        // Clears any existing children so the layout is built only from the code below.
        removeAllViews()
        orientation = VERTICAL
        labelView = TextView(getContext())
        val labelParms = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        labelView.layoutParams = labelParms
        labelView.setTextAppearance(android.R.style.TextAppearance_Material_Body1)
        // The spans start at fieldName.length, so only the " *" suffix is red and bold. For "Name"
        // the text is "Name *", 6 characters long, and the spans cover indices 4 to 6.
        if (required) {
            val text = "$fieldName *"
            val sn = SpannableString(text)
            val foregroundColorSpan = ForegroundColorSpan(Color.RED)
            sn.setSpan(
                foregroundColorSpan,
                fieldName.length,
                sn.length,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
            val boldSpan = StyleSpan(Typeface.BOLD)
            sn.setSpan(
                boldSpan,
                fieldName.length,
                sn.length,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
            labelView.text = sn
        } else {
            labelView.text = fieldName
        }
        // The label view is added only when a label is given here; setting label later changes its
        // text but never adds the view.
        if (!fieldName.equals("")) this.addView(labelView)
        edittext = MaterialEditText(getContext())
        val editTextParms = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        edittext.layoutParams = editTextParms
        when (inputType) {
            1 -> edittext.inputType =
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
            2 -> edittext.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
            3 -> edittext.inputType =
                InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        }
        // 4 dp padding on the left and top, and none on the right or bottom.
        edittext.setPaddings(UiHelper.dpToPx(context, 4),
                UiHelper.dpToPx(context, 4), 0, 0)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
           edittext.applyApi29Style()
        }
        edittext.setShowClearButton(false)
        edittext.setErrorColor(ContextCompat.getColor(context, R.color.edit_view_error_color))
        edittext.setMetTextColor(ContextCompat.getColor(context, R.color.colorSecondaryText))
       edittext.setPrimaryColor(ThemeColors.getColor("highlight_color"))
       edittext.setBaseColor(ContextCompat.getColor(context, R.color.grey))
        if (fieldType == 2) {
            val mf = LinearLayout(context)
            val fieldParms = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )
            mf.layoutParams = fieldParms
            mf.orientation = HORIZONTAL

            // Inflated without a parent; the view with id ccp is taken from it and added to the
            // row below.
            val view = LayoutInflater.from(context).inflate(R.layout.mobile_country_picker, null, false);
            ccp =  view.findViewById<CountryCodePicker>(R.id.ccp);

            ccp!!.setDialogBackgroundColor(ContextCompat.getColor(context, R.color.main_pages_view_bg_color))
            ccp!!.setArrowColor(countryCodeColor)
            ccp!!.setDialogTextColor(ContextCompat.getColor(context, R.color.colorPrimaryText))
            ccp!!.showNameCode(false)
            ccp!!.showFullName(false)
            ccp!!.resetToDefaultCountry()
            ccp!!.setCcpDialogShowFlag(false)
            val layoutParms = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
            // A negative 6 dp left margin pulls the picker leftwards.
            layoutParms.leftMargin = -UiHelper.dpToPx(context, 6)
            ccp!!.layoutParams = layoutParms
            ccp!!.setDefaultCountryUsingNameCode("US")
            ccp!!.setAutoDetectedCountry(true)
            ccp!!.setContentColor(countryCodeColor)
            ccp!!.setFlagSize(40)
            // Read once, after the default and auto-detect settings, so the fields hold the
            // picker's starting country; the listener below keeps them current. The code gets a
            // "+" prefix, so 44 becomes "+44".
            selectedCountryNameCode = ccp!!.selectedCountryNameCode
            selectedCountryCode = "+" + ccp!!.selectedCountryCode
            ccp!!.setOnCountryChangeListener {
                selectedCountryNameCode = ccp!!.selectedCountryNameCode
                selectedCountryCode = "+" + ccp!!.selectedCountryCode
            }
            mf.addView(ccp!!)
            // Width 0 with weight 1 lets the input fill whatever row width the picker leaves.
            edittext.layoutParams =
                LayoutParams(
                0,
                LayoutParams.WRAP_CONTENT,
                1f
                )

            mf.addView(edittext)
            this.addView(mf)
        } else {
            this.addView(edittext)
        }
        if (editTextHasFocus) {
            edittext.requestFocus()
        }
        if (editTextHint.isNotEmpty()) {
            edittext.hint = editTextHint

        }
        // Goes through the text setter, which also applies the disabled state.
        if (editTextValue.isNotEmpty()) {
            text = editTextValue
        }
    }

    /**
     * Setting the colour re-runs isRequiredField, so the label is rebuilt with it.
     */
    var jfEditTextLabelColor: Int
        get() = labelColor
        set(color) {
            labelColor = color
            isRequiredField = required
        }

     val selectedCountryCodeCustom: String
        get() = selectedCountryCode

    val selectedCountryNameCodeCustom: String
        get() = selectedCountryNameCode

    /**
     * Only for fieldType 2: ccp is null otherwise, and the setter throws NullPointerException.
     */
    var jfMobileCountryColor: Int
        get() = countryCodeColor
        set(color) {
            countryCodeColor = color
            ccp!!.setArrowColor(countryCodeColor)
            ccp!!.setContentColor(countryCodeColor)
        }

    var label: String
        get() = fieldName
        set(label) {
            fieldName = label
            isRequiredField = required
        }

     /**
      * Rebuilds the label text every time it is set, whether the value changes or not.
      */
     var isRequiredField: Boolean
        get() = required
        set(isRequired) {
            required = isRequired
            if (required) {
                val sn = SpannableString("$fieldName *")
                val foregroundColorSpan = ForegroundColorSpan(Color.RED)
                sn.setSpan(
                        foregroundColorSpan,
                        fieldName.length,
                        sn.length,
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                )
                val boldSpan = StyleSpan(Typeface.BOLD)
                sn.setSpan(
                        boldSpan,
                        fieldName.length,
                        sn.length,
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                )
                val fcs = ForegroundColorSpan(labelColor)
                // The span ends before the last character, the asterisk, so the asterisk keeps its
                // red span. For "Name *" it covers "Name ".
                sn.setSpan(fcs, 0, sn.length - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                labelView.text = sn
                labelView.setTextColor(labelColor)
            } else {
                labelView.text = fieldName
                labelView.setTextColor(labelColor)
            }
            // After this setter runs the label is drawn at 80% opacity; init does not set it, so
            // the label stays at full opacity until then.
            labelView.alpha = 0.8f
        }

    /**
     * Does not change the disabled field, so a later text assignment re-applies disabled and can
     * undo this call.
     */
    fun setEnable(isActive: Boolean) {
        edittext.setEnabled(isActive)
        // Dims the whole view when inactive and restores full opacity when active.
        alpha = if (isActive) 1.0f else 0.6f
        ccp?.setClickable(isActive)

    }
}
