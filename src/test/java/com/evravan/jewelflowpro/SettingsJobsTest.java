/*
 * Walks one path through the app and asserts at each stop. It checks the main screen after login
 * with its side drawer open, then the account screen reached through ME in the bottom bar, then
 * that screen's All orders dialog. logIn, texts, tap and follow are inherited from AppJourney.
 */
package com.evravan.jewelflowpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.core.view.GravityCompat;

import com.evravan.jewelflowpro.feature_account.MyAccountActivityNew;
import com.evravan.jewelflowpro.feature_home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/**
 * The stand-in's sample settings and user (stubs/server/data.json) switch each job's entry on:
 * the start reaches the main screen, whose side menu and account screen show those entries.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest extends AppJourney {

    @Test
    public void sampleDataShowsEachJobsEntry() throws Exception {
        Activity screen = logIn("9876543210", "secret");
        assertEquals(MainActivity.class, screen.getClass());
        ((MainActivity) screen).drawerLayout.openDrawer(GravityCompat.START, false);
        // Idling the main looper for one second of Robolectric time runs posted layout work before
        // any text is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<String> menu = texts(screen.getWindow().getDecorView());
        for (String entry : new String[] {"Kam Order", "Bulk order", "PDF Catalogue", "News and Updates",
                "Featured Designs", "Collections", "Retailers", "Distributors", "Referral Code", "Invite Retailer",
                "Add Lead", "Wishlist", "Send your own design", "About Us", "Contact Us", "Gift Card", "Call us",
                "Locate us", "WhatsApp Us", "Share app", "Preferences"}) {
            // The message holds every text found, so a failure shows what was there; contains
            // needs an exact, case-sensitive match.
            assertTrue(entry + " " + menu, menu.contains(entry));
        }

        assertTrue(tap(((MainActivity) screen).bottomBarHelper.getLlBottomToolbar(), "ME"));
        MyAccountActivityNew account = (MyAccountActivityNew) follow(screen);
        List<String> rows = texts(account.getWindow().getDecorView());
        assertTrue(rows.toString(), rows.contains("Feedback") && rows.contains("Delete account"));
        for (View row : new View[] {account.binding.allOrdersRow, account.binding.changePasswordRow,
                account.binding.editStoreRow, account.binding.deleteAccountRow,
                account.binding.posScannerRow, account.binding.offlineModeRow}) {
            // A failing row's resource entry name becomes the message; isShown is false if the row
            // or any ancestor is not visible.
            assertTrue(account.getResources().getResourceEntryName(row.getId()), row.isShown());
        }
        // The account screen's "All orders" sheet offers the KAM and bulk orders.
        account.binding.allOrdersRow.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<String> orders = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(orders.toString(), orders.contains("Kam Order") && orders.contains("Bulk order"));
    }
}
