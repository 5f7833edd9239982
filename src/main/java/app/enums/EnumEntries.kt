package app.enums

/**
 * A read-only [List] of entries of the enum [E].
 */
sealed interface EnumEntries<E : Enum<E>> : List<E>
