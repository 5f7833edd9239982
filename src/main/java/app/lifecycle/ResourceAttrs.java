/*
 * Holds seven public static arrays of fixed int identifiers, grouped by field name; no method here
 * reads them. Within every array the values run in ascending order.
 */
package app.lifecycle;

public final class ResourceAttrs {
    public static final int[] shapeAttrIds = {
            2130968635, 2130969006, 2130969053, 2130969054, 2130969802
    };
    /**
     * Five consecutive values.
     */
    public static final int[] gradientAttrIds = {
            2130969414,
            2130969415,
            2130969416,
            2130969417,
            2130969418
    };
    /**
     * Eight values, ascending but with gaps.
     */
    public static final int[] paddingAttrIds = {
            2130969078,
            2130969079,
            2130969081,
            2130969109,
            2130969147,
            2130969148,
            2130969419,
            2130969424
    };
    /**
     * Eleven values, ascending with gaps.
     */
    public static final int[] fontAttrIds = {
            2130969010,
            2130969202,
            2130969373,
            2130969412,
            2130969806,
            2130969822,
            2130969823,
            2130969824,
            2130969825,
            2130969984,
            2130970159
    };
    /**
     * Thirty-one consecutive values, each one above the previous.
     */
    public static final int[] colorAttrIds = {
            2130969679,
            2130969680,
            2130969681,
            2130969682,
            2130969683,
            2130969684,
            2130969685,
            2130969686,
            2130969687,
            2130969688,
            2130969689,
            2130969690,
            2130969691,
            2130969692,
            2130969693,
            2130969694,
            2130969695,
            2130969696,
            2130969697,
            2130969698,
            2130969699,
            2130969700,
            2130969701,
            2130969702,
            2130969703,
            2130969704,
            2130969705,
            2130969706,
            2130969707,
            2130969708,
            2130969709
    };
    /**
     * checkAttrIds and iconAttrIds each hold a single value.
     */
    public static final int[] checkAttrIds = {
            2130968992
    };
    public static final int[] iconAttrIds = {
            2130969039
    };
}
