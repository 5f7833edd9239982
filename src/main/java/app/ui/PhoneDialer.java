package app.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import app.theme.ThemeColors;

/**
 * Opens the phone's dialer, or a chat, for a phone number taken from a contact or a setting.
 */
public final class PhoneDialer {

    private PhoneDialer() {
    }

    /**
     * Opens the dialer with the number filled in (ACTION_DIAL needs no call permission); the user
     * places the call. A blank number does nothing.
     */
    public static void dial(Context context, String number) {
        String cleaned = clean(number);
        if (context == null || cleaned.isEmpty()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(cleaned)));
        start(context, intent, "No app found to make a call");
    }

    /**
     * The other way to reach the number: opens a WhatsApp chat with it (wa.me link, which the
     * browser handles when WhatsApp is not installed). A blank number does nothing.
     */
    public static void dialAlternate(Context context, String number) {
        String cleaned = clean(number);
        if (context == null || cleaned.isEmpty()) {
            return;
        }
        // wa.me wants the number in international form with digits only.
        String digits = cleaned.replaceAll("[^0-9]", "");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/" + digits));
        start(context, intent, "No app found to send a message");
    }

    /** Keeps the digits and a leading "+"; spaces, dashes and brackets are dropped. */
    static String clean(String number) {
        if (number == null) {
            return "";
        }
        String trimmed = number.trim();
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < trimmed.length(); i++) {
            char c = trimmed.charAt(i);
            if (Character.isDigit(c) || (c == '+' && out.length() == 0)) {
                out.append(c);
            }
        }
        return out.toString();
    }

    private static void start(Context context, Intent intent, String failureMessage) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ThemeColors.showToast(context, Toast.LENGTH_SHORT, failureMessage);
        }
    }
}
