package app.format;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.StrictMode;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Number display rules (weights to a set count of decimals, amounts as whole rupees with Indian
 * digit grouping) and a few device helpers used next to them.
 */
public final class NumberFormatter {

    private NumberFormatter() {
    }

    /**
     * A weight or count to {@code decimals} places, rounding half up, no grouping:
     * format("12.3456", "3") is "12.346", format("5", "2") is "5.00". When the decimal count is
     * missing or not a number the value is returned as received; so is a value that is not a
     * number (e.g. "" or "-").
     */
    public static String format(String value, String decimals) {
        if (value == null) {
            return "";
        }
        Integer places = decimalCount(decimals);
        if (places == null) {
            return value;
        }
        try {
            return new BigDecimal(value.trim().replace(",", "")).setScale(places, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return value;
        }
    }

    /** The same rule for a computed value: format("3", 1.5) is "1.500". */
    public static String format(String decimals, double value) {
        Integer places = decimalCount(decimals);
        if (places == null || Double.isNaN(value) || Double.isInfinite(value)) {
            return String.valueOf(value);
        }
        return BigDecimal.valueOf(value).setScale(places, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * An amount rounded to a whole number with Indian grouping: "1234567.5" gives "12,34,568",
     * "600" gives "600", "-1500" gives "-1,500". A value that is not a number is returned as
     * received.
     */
    public static String formatAmount(String value) {
        if (value == null) {
            return "";
        }
        try {
            BigDecimal amount = new BigDecimal(value.trim().replace(",", "")).setScale(0, RoundingMode.HALF_UP);
            return formatAmount(amount.longValueExact());
        } catch (NumberFormatException | ArithmeticException e) {
            return value;
        }
    }

    /** A whole amount with Indian grouping: 1234567 gives "12,34,567". */
    public static String formatAmount(long value) {
        String digits = Long.toString(Math.abs(value));
        StringBuilder grouped = new StringBuilder();
        int length = digits.length();
        if (length <= 3) {
            grouped.append(digits);
        } else {
            // Last three digits form one group, then groups of two.
            String head = digits.substring(0, length - 3);
            int first = head.length() % 2 == 0 ? 2 : 1;
            grouped.append(head, 0, first);
            for (int i = first; i < head.length(); i += 2) {
                grouped.append(',').append(head, i, i + 2);
            }
            grouped.append(',').append(digits, length - 3, length);
        }
        return value < 0 ? "-" + grouped : grouped.toString();
    }

    private static Integer decimalCount(String decimals) {
        if (decimals == null) {
            return null;
        }
        try {
            int places = Integer.parseInt(decimals.trim());
            return places < 0 ? null : places;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** True when GPS or network location is switched on. */
    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return false;
        }
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Deletes everything inside {@code directory} (sub-folders too); the directory itself is
     * deleted only when {@code deleteSelf}. Returns whether all deletions succeeded.
     */
    public static boolean clearDirectory(File directory, boolean deleteSelf) {
        if (directory == null || !directory.exists()) {
            return true;
        }
        boolean ok = true;
        File[] children = directory.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    ok &= clearDirectory(child, true);
                } else {
                    ok &= child.delete();
                }
            }
        }
        if (deleteSelf) {
            ok &= directory.delete();
        }
        return ok;
    }

    /**
     * Resets the VM policy before handing a URL or file to another app, so StrictMode does not
     * stop the intent.
     */
    public static void prepare() {
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
    }

    /** Opens the share sheet with {@code message} as plain text. */
    public static void share(Context context, String message) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, message);
        Intent chooser = Intent.createChooser(intent, "Share via");
        if (!(context instanceof android.app.Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    /** Opens {@code url} in the app that handles it (browser, mail, ...). */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
