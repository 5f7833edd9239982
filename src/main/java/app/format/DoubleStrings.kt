package app.format

/**
 * Text of a value already rounded with Math.rint, as a whole amount with Indian grouping:
 * 12.0 gives "12", 1234567.0 gives "12,34,567". NaN or infinity is returned as Double text.
 */
fun rintDoubleString(value: Double): String =
    if (value.isNaN() || value.isInfinite()) value.toString() else NumberFormatter.formatAmount(Math.round(value))
