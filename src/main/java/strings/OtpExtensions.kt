package strings

/**
 * The one-time code in an SMS text: the first run of 4 to 8 digits, e.g. " 482913" or
 * "482913 is your code" give "482913". A text without such a run is returned trimmed.
 */
fun String.extractOtp(): String = Regex("\\d{4,8}").find(this)?.value ?: trim()
