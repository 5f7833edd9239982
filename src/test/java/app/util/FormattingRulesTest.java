/*
 * Checks the shared formatting and request-building helpers with fixed inputs and expected
 * strings. It covers URL joining, parameter maps, number and amount formatting, date conversion,
 * null-safe comparison and phone cleanup. The last test writes cart totals into the AppConfig
 * singleton and reads them back.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.format.NumberFormatter;
import app.text.StringHelper;
import app.text.StringUtils;
import app.totals.CartTotals;
import app.ui.AppConfig;
import dates.DateFormatter;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The formatting and request-building rules the app's jobs rest on, each checked once through
 * the shared classes. Robolectric supplies org.json and the Android classes they touch.
 */
@RunWith(RobolectricTestRunner.class)
public class FormattingRulesTest {

    // --- requests: URL and form parameters ---

    @Test
    public void buildUrlJoinsPartsWithSingleSlashes() {
        // A trailing slash on one part and a leading slash on the next collapse to one slash. No
        // slash on either side gets one added.
        assertEquals("https://host/online_api/v3/Setting",
                StringHelper.buildUrl("https://host/", "online_api/v3/", "Setting"));
        assertEquals("https://host/online_api/v3/Setting",
                StringHelper.buildUrl("https://host", "/online_api/v3", "/Setting"));
    }

    @Test
    public void mapOfKeepsPairsAndStaysMutable() {
        // Arguments alternate key, value. The empty string is kept as a value rather than dropped.
        HashMap<String, String> params = MapUtils.mapOf("table", "countries", "id", "");
        params.put("company_code", "C1");
        assertEquals("countries", params.get("table"));
        assertEquals("", params.get("id"));
        // Three entries after a put, so the returned map accepts changes.
        assertEquals(3, params.size());
    }

    @Test(expected = IllegalArgumentException.class)
    public void mapOfRejectsKeyWithoutValue() {
        // An odd argument count leaves a key without a value and throws.
        MapUtils.mapOf("table");
    }

    @Test
    public void formFieldKeyIsTypeThenIndex() {
        // The index comes first in the arguments but last in the key.
        assertEquals("Dropdown3", MapUtils.buildKey(3, "Dropdown"));
    }

    // --- numbers ---

    @Test
    public void weightsUseConfiguredDecimalsRoundingHalfUp() {
        // Decimals "3" with half-up rounding: 12.3456 becomes 12.346, because the fourth decimal
        // is 5 or more.
        assertEquals("12.346", NumberFormatter.format("12.3456", "3"));
        // This overload takes the decimals first and the value second: 1.5 to 3 places gives
        // 1.500.
        assertEquals("1.500", NumberFormatter.format("3", 1.5));
        // Text that is not a number comes back unchanged, and so does any value when decimals is
        // null.
        assertEquals("abc", NumberFormatter.format("abc", "2"));
        assertEquals("12.3456", NumberFormatter.format("12.3456", null));
    }

    @Test
    public void amountsAreWholeWithIndianGrouping() {
        // 1234567.5 rounds half up to 1234568. Indian grouping puts a comma before the last three
        // digits, then after every two: 12,34,568.
        assertEquals("12,34,568", NumberFormatter.formatAmount("1234567.5"));
        assertEquals("600", NumberFormatter.formatAmount(600L));
        // The sign stays in front of the grouped digits.
        assertEquals("-1,500", NumberFormatter.formatAmount(-1500L));
    }

    // --- dates ---

    @Test
    public void datesConvertBetweenPatternsAndKeepUnreadableText() {
        // Arguments are source pattern, target pattern, text. Text the source pattern cannot
        // parse, like "n/a", is returned unchanged.
        assertEquals("05-Mar-2024", DateFormatter.convert("yyyy-MM-dd", "dd-MMM-yyyy", "2024-03-05"));
        assertEquals("n/a", DateFormatter.convert("yyyy-MM-dd", "dd-MMM-yyyy", "n/a"));
        // dd-MM-yyyy to dd-MMM-yyyy and back gives the original text, so the two patterns convert
        // losslessly.
        assertEquals("05-03-2024", DateFormatter.convert("dd-MMM-yyyy", "dd-MM-yyyy",
                DateFormatter.convert("dd-MM-yyyy", "dd-MMM-yyyy", "05-03-2024")));
    }

    // --- text ---

    @Test
    public void settingsCompareNullSafely() {
        // The third argument turns case-insensitive matching on. A null on either side is simply
        // false.
        assertTrue(StringUtils.equals("yes", "Yes", true));
        assertFalse(StringUtils.equals("yes", "Yes", false));
        assertFalse(StringUtils.equals(null, "Yes", true));
    }

    @Test
    public void phoneNumbersKeepDigitsAndLeadingPlus() {
        // Spaces and dashes go, while the digits and the leading plus stay.
        assertEquals("+919876543210", CartTotals.sanitizePhone("+91 98765-43210"));
    }

    // --- cart totals ---

    @Test
    public void cartTotalsFromResponseReachTheBadgeValues() throws Exception {
        // count "4" becomes the long 4, and total_weight is stored as the same text "12.500", not
        // reformatted.
        CartTotals.update(new JSONObject("{\"count\":\"4\",\"total_weight\":\"12.500\"}"));
        assertEquals(4L, AppConfig.getInstance().cartCount);
        assertEquals("12.500", AppConfig.getInstance().cartTotalWeight);

        // The count also takes text, so "0" resets the badge to 0.
        CartTotals.setCartCount("0");
        assertEquals(0L, AppConfig.getInstance().cartCount);
    }
}
