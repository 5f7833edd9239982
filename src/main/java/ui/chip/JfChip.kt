/*
 * Immutable chip appearance data; isEndIconVisible has no default, so callers that skip the
 * defaulted isStartIconVisible must pass later arguments by name.
 */
package ui.chip

data class JfChip(
    val label: String,
    val bgColor: Int,
    val borderColor: Int,
    val fgColor: Int,
    val startIcon: Int,
    val endIcon: Int,
    val isStartIconVisible: Boolean = false,
    val isEndIconVisible: Boolean,
    val startIconTint: Int,
    val endIconTint: Int,
    val cornerRadiusInDp: Int = 2,
    val borderWidthInDp: Int = 1
)
