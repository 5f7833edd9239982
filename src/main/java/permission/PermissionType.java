package permission;

/** The permission the picker sheet is waiting on while the app settings screen is open. */
public enum PermissionType {
    NONE,
    CAMERA,
    STORAGE
}
