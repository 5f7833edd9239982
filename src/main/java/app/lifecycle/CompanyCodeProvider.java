package app.lifecycle;

import android.graphics.Color;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

public final class CompanyCodeProvider {

    /**
     * Base64.DEFAULT ends the encoded text with a line break, which trim removes.
     */
    public static String encodeTag() {
        return Base64.encodeToString(
                "DEMO".getBytes(StandardCharsets.UTF_8), Base64.DEFAULT).trim();
    }

    public static final int whiteColor = Color.parseColor("#ffffff");

    public static String themeName = "light";
}
