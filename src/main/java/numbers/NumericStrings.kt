package numbers

/**
 * The text as a plain number ready for toDouble(): surrounding spaces and thousands separators
 * are dropped, and null, empty or non-numeric text gives "0". For example " 1,250.5 " gives
 * "1250.5" and "abc" gives "0".
 */
fun String?.toNumericString(): String {
    val cleaned = this?.trim()?.replace(",", "") ?: return "0"
    return if (cleaned.toDoubleOrNull() != null) cleaned else "0"
}
