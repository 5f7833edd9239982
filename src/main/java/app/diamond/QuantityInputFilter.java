package app.diamond;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets only whole quantities into a field: digits only, and, when enforceMax is on, no value
 * above max. min is the smallest quantity the row allows; it is not enforced while typing, since
 * every longer number starts with fewer digits.
 */
public final class QuantityInputFilter implements InputFilter {
    public final int min;
    public final int max;
    public final boolean enforceMax;

    public QuantityInputFilter(int min, int max, boolean enforceMax) {
        this.min = min;
        this.max = max;
        this.enforceMax = enforceMax;
    }

    /** With a maximum: values above max are refused. */
    public QuantityInputFilter(int min, int max) {
        this(min, max, true);
    }

    /** Without a maximum: any whole quantity is let in. */
    public QuantityInputFilter(int min) {
        this(min, Integer.MAX_VALUE, false);
    }

    /**
     * Whether the row's product is already in the cart (ProductMatrixAdapter sets it before
     * installing the filter); what is let in while typing does not depend on it.
     */
    public boolean inCart;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        for (int i = start; i < end; i++) {
            if (!Character.isDigit(source.charAt(i))) {
                return "";
            }
        }
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        if (result.isEmpty() || !enforceMax) {
            return null;
        }
        try {
            // Rejects the edit when the new value would be above max, e.g. typing "5" after "1"
            // with max 12.
            return Long.parseLong(result) <= max ? null : "";
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
