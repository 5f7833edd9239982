package app.work;

/**
 * Adds nothing of its own; all behaviour comes from UserPrefsHolder.
 */
public final class DefaultWorkManager extends UserPrefsHolder {
}
