package dates;

import android.content.Context;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import io.michaelrocks.libphonenumber.android.NumberParseException;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.Phonenumber;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date text conversion, phone-number checks (libphonenumber, by ISO region such as "IN") and the
 * QR code encoder used by the image screen.
 */
public final class DateFormatter {

    /** Patterns that date fields are shown in; parse tries them in this order. */
    static final String[] FIELD_PATTERNS = {"dd-MM-yyyy", "dd-MMM-yyyy", "yyyy-MM-dd"};

    /** Side of the square QR code image, in modules/pixels. */
    static final int BARCODE_SIZE = 512;

    private static PhoneNumberUtil phoneUtil;

    private DateFormatter() {
    }

    /**
     * Rewrites a date from one pattern to another, e.g. convert("yyyy-MM-dd", "dd-MMM-yyyy",
     * "2024-03-05") gives "05-Mar-2024". Text that does not match {@code fromPattern} (or is null)
     * is returned unchanged, so a bad server value is still shown.
     */
    public static String convert(String fromPattern, String toPattern, String value) {
        if (value == null) {
            return "";
        }
        try {
            SimpleDateFormat from = new SimpleDateFormat(fromPattern, Locale.ENGLISH);
            from.setLenient(false);
            Date date = from.parse(value.trim());
            return new SimpleDateFormat(toPattern, Locale.ENGLISH).format(date);
        } catch (ParseException | IllegalArgumentException e) {
            return value;
        }
    }

    /** The calendar's time in {@code pattern}, e.g. format("dd-MM-yyyy", now) gives "05-03-2024". */
    public static String format(String pattern, Calendar calendar) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(calendar.getTime());
    }

    /**
     * Reads the date shown in a date field ("05-03-2024", also "05-Mar-2024" or "2024-03-05").
     * An empty or unreadable field gives the current date, so a picker opens at today.
     */
    public static Date parse(String text) {
        if (text != null) {
            String value = text.trim();
            for (String pattern : FIELD_PATTERNS) {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
                format.setLenient(false);
                try {
                    return format.parse(value);
                } catch (ParseException e) {
                    // try the next pattern
                }
            }
        }
        return new Date();
    }

    /** True when {@code number} is a valid phone number of the region (ISO code, e.g. "IN"). */
    public static boolean isValidNumber(String number, String regionCode) {
        if (number == null || number.trim().isEmpty() || regionCode == null) {
            return false;
        }
        try {
            PhoneNumberUtil util = phoneUtil();
            Phonenumber.PhoneNumber parsed = util.parse(number, regionCode.toUpperCase(Locale.ROOT));
            return util.isValidNumber(parsed);
        } catch (NumberParseException e) {
            return false;
        }
    }

    /**
     * The national number without dial code, spaces or leading zero: normalizeNumber("098765 43210",
     * "IN") gives "9876543210". A number that cannot be parsed keeps just its digits.
     */
    public static String normalizeNumber(String number, String regionCode) {
        if (number == null) {
            return "";
        }
        try {
            Phonenumber.PhoneNumber parsed = phoneUtil().parse(number,
                    regionCode == null ? "ZZ" : regionCode.toUpperCase(Locale.ROOT));
            return String.valueOf(parsed.getNationalNumber());
        } catch (NumberParseException e) {
            return PhoneNumberUtil.normalizeDigitsOnly(number);
        }
    }

    /** Encodes {@code contents} as a square barcode of the given format. */
    public static BitMatrix encodeBarcode(String contents, BarcodeFormat format) throws WriterException {
        return new MultiFormatWriter().encode(contents, format, BARCODE_SIZE, BARCODE_SIZE);
    }

    /**
     * libphonenumber reads its metadata from the app's assets, through the application context.
     */
    static synchronized PhoneNumberUtil phoneUtil() {
        if (phoneUtil == null) {
            phoneUtil = PhoneNumberUtil.createInstance(applicationContext());
        }
        return phoneUtil;
    }

    private static Context applicationContext() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (app instanceof Context) {
                return (Context) app;
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application context for phone number metadata", e);
        }
        throw new IllegalStateException("no application context for phone number metadata");
    }
}
