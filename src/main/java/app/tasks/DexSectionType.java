/*
 * Defines five section kinds, each bound to a fixed numeric code from 0 to 4, and maps a code back
 * to its constant with a linear scan over values().
 */
package app.tasks;

import app.text.StringUtils;

public enum DexSectionType {
    DEX_FILES(0),
    EXTRA_DESCRIPTORS(1),
    CLASSES(2),
    METHODS(3),
    AGGREGATION_COUNT(4);

    private final long mValue;

    DexSectionType(long value) {
        mValue = value;
    }

    public long getValue() { return mValue; }

    /**
     * The scan compares each constant's code in declaration order, so the cost grows with the
     * number of constants.
     */
    public static DexSectionType fromValue(long type) {
        final DexSectionType[] sectionTypes = DexSectionType.values();
        for (int i = 0; i < sectionTypes.length; ++i) {
            if (sectionTypes[i].getValue() == type) {
                return sectionTypes[i];
            }
        }

        // Any code outside 0–4 ends here; for example, 7 throws with a message built from 7 and
        // the prefix text.
        throw new IllegalArgumentException(StringUtils.appendLong(type, "Unsupported FileSection Type "));
    }
}
