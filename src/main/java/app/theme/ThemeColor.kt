@file:JvmName("ThemeColor")

package app.theme

/** The server-configured colour for [key] (see [ThemeColors.getColor]). */
fun themeColor(key: String): Int = ThemeColors.getColor(key)
