package app.lifecycle;

import android.graphics.Color;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

public final class CompanyCodeProvider {

    /**
     * The server's code for the company this app belongs to, sent as "company_code" with every
     * request: the company's short name in Base64. Base64.DEFAULT ends the encoded text with a
     * line break, which trim removes.
     */
    public static String getCompanyCode() {
        return Base64.encodeToString(
                "DEMO".getBytes(StandardCharsets.UTF_8), Base64.DEFAULT).trim();
    }

    /**
     * Background of screens drawn before the server's colours are known (the splash).
     */
    public static final int defaultBackgroundColor = Color.parseColor("#ffffff");

    /**
     * "light" gives dark status-bar icons on a light bar; the splash replaces it with the
     * setting app_statusbar_color_mode.
     */
    public static String statusBarColorMode = "light";
}
