/*
 * Holds the four theme attribute ids in one fixed array, in this order.
 */
package app.theme2;

import com.evravan.jewelflowpro.R;

public final class ThemeAttributes {
    public static final int[] attrIds = {
            R.attr.themeAttr, R.attr.themeAttr2, R.attr.themeAttr3, R.attr.themeAttr4
    };
}
