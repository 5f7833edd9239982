package config;

/** Whether the picker returns one image or several. */
public enum SelectionMode {
    SINGLE,
    MULTIPLE
}
