package ui;

import java.util.Locale;

/**
 * Process-wide holder of the language the app runs in; the splash creates it once and sets the
 * locale from the saved "language" preference ("hi" or English).
 */
public final class LocaleHelper {
    public static LocaleHelper instance;

    public Locale locale = Locale.getDefault();
}
