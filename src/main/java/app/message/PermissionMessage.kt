package app.message

/**
 * The text of a permission disclosure: why the app needs the permission, shown before it is
 * asked for.
 */
class PermissionMessage(@JvmField val message: String)
