/*
 * Handles intents that either share images with the app or open a link, then moves on to another
 * screen and usually finishes itself. One to five shared images are copied into a shared_media
 * folder in the cache, and their paths are saved as JSON under save_image_kam_order. The user is
 * then sent to an order-creation, login or splash screen, depending on whether App.activeCount is
 * above zero and the user is logged in. For links, the mode query parameter chooses the branch:
 * vc, FEATURED/FEATURED_LOGIN and MYC save an action and its details in the
 * "valvaro_push_notification" store before opening an alert or the splash screen, reload logs the
 * user in again or restarts navigation, and product_share opens a full-screen product view.
 * finishOnCreate decides whether onCreate ends with finish(), and only the reload re-login clears
 * it.
 */
package com.evravan.jewelflowpro.feature_other;

import app.base.BaseActivity;
import app.lifecycle.CompanyCodeProvider;
import app.modules.SdkModuleAccess;
import app.notice.RoomNotice;
import prefs.AppPreferences;
import app.prefs.PrefsStore;
import app.theme.LoadingDialogManager;
import app.theme.ThemeColors;
import app.ui.AppConfig;
import app.ui.UserSession;
import app.work.Logger;

import android.content.ClipData;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.evravan.jewelflowpro.App;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_account.LoginActivity;
import com.evravan.jewelflowpro.feature_fsv.FullScreenActivity;
import com.evravan.jewelflowpro.feature_home.MainActivity;
import com.evravan.jewelflowpro.feature_kam.CreateKamMultiOrderActivity;
import com.evravan.jewelflowpro.feature_kam.CreateKamOrderActivity;
import com.evravan.jewelflowpro.feature_push_notification.PushAlertActivity;
import com.evravan.jewelflowpro.feature_splash.SplashActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Objects;

public class DeepLinkActivity extends BaseActivity {
    /**
     * A wrapper on the "valvaro" preferences; it stores the copied image paths and supplies the
     * name and pass used by the reload re-login.
     */
    public AppPreferences notificationHelper;
    /**
     * True by default and read as the last step of onCreate; only the reload re-login path sets it
     * to false.
     */
    public boolean finishOnCreate = true;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        notificationHelper = new AppPreferences(this, "valvaro");

        Window window = getWindow();
        // Light mode ORs the light-status-bar flag into the existing flags, so the status icons
        // are drawn dark over the transparent bar set below without clearing other flags.
        if (CompanyCodeProvider.statusBarColorMode.equalsIgnoreCase("light")) {
            window.getDecorView().setSystemUiVisibility(
                    window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // The window needs this flag for the status and navigation bar colours below to take
        // effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.BLACK);

        // The link branch further down reads i, while the share branch fetches the same intent
        // again through getIntent().
        Intent i = getIntent();

        // Any intent with a MIME type enters here, so a share whose type is not an image still
        // ends with the "No image shared" toast.
        if (getIntent().getType() != null) {
            ArrayList<Uri> imageUris = new ArrayList<>();
            if (getIntent().getType() != null && getIntent().getType().startsWith("image/")) {
                if (Intent.ACTION_SEND_MULTIPLE.equals(getIntent().getAction())
                        || Intent.ACTION_SEND.equals(getIntent().getAction())) {
                    Intent shareIntent = getIntent();
                    // A multi-share takes URIs from clip data and falls back to EXTRA_STREAM only
                    // when no clip data is attached; null entries from either source are dropped
                    // in the loop below.
                    if (Intent.ACTION_SEND_MULTIPLE.equals(getIntent().getAction())) {
                        ClipData clipData = shareIntent.getClipData();
                        ArrayList<Uri> sharedUris = new ArrayList<>();
                        if (clipData != null) {
                            int itemCount = clipData.getItemCount();
                            for (int index = 0; index < itemCount; index++) {
                                sharedUris.add(clipData.getItemAt(index).getUri());
                            }
                        } else {
                            ArrayList<Uri> streams = shareIntent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                            if (streams != null) {
                                sharedUris.addAll(streams);
                            }
                        }
                        for (Uri uri : sharedUris) {
                            if (uri != null) {
                                imageUris.add(uri);
                            }
                        }
                    } else {
                        Uri uri;
                        // A single share without EXTRA_STREAM yields no URI. With the extra, the
                        // first clip item is used before the extra itself.
                        if (shareIntent.hasExtra(Intent.EXTRA_STREAM)) {
                            ClipData clipData = shareIntent.getClipData();
                            if (clipData != null) {
                                uri = clipData.getItemAt(0).getUri();
                            } else {
                                uri = (Uri) shareIntent.getParcelableExtra(Intent.EXTRA_STREAM);
                            }
                        } else {
                            uri = null;
                        }
                        if (uri != null) {
                            imageUris.add(uri);
                        }
                    }
                }
            }

            // Zero URIs only shows a toast, and more than five shows a toast and discards them
            // all, so 6 shared images copy none. Only 1 to 5 are copied, and in the other two
            // cases no screen is started and the activity just finishes.
            if (imageUris.size() == 0) {
                ThemeColors.showToast(DeepLinkActivity.this, Toast.LENGTH_LONG, "No image shared");
            } else if (imageUris.size() > 5) {
                ThemeColors.showToast(DeepLinkActivity.this, Toast.LENGTH_LONG, "Can not Attached more than 5 Images.");
                imageUris.clear();
            } else {
                ArrayList<String> imagePath = new ArrayList<>();
                // Copy every shared image into the cache directory and keep its path
                for (Uri contentUri : imageUris) {
                    byte[] bytes;
                    File imageFile = null;
                    try {
                        // Each stream is read fully into memory in 8192-byte chunks before
                        // writing. A null stream is skipped, so that URI adds no path.
                        InputStream iStream = getContentResolver().openInputStream(contentUri);
                        if (iStream != null) {
                            try {
                                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                                byte[] chunk = new byte[8192];
                                int count;
                                while ((count = iStream.read(chunk)) != -1) {
                                    buffer.write(chunk, 0, count);
                                }
                                bytes = buffer.toByteArray();

                                File sdcard = this.getCacheDir();
                                File dir = new File(sdcard, "shared_media");
                                // deleteOnExit only registers the folder for deletion when the VM
                                // exits normally and removes nothing now, so the mkdir below still
                                // finds or creates it.
                                dir.deleteOnExit();


                                File sdcard2 = this.getCacheDir();
                                File d = new File(sdcard2, "shared_media");
                                // The mkdir result is ignored: an existing folder is fine, and if
                                // the folder cannot be made, createTempFile throws and the catch
                                // below skips this image.
                                d.mkdir();

                                // Files are named by the current millisecond plus a unique suffix,
                                // so each copied image gets its own path.
                                imageFile = File.createTempFile(System.currentTimeMillis() + "_", ".jpg", d);

                                imageFile.createNewFile();

                                // closeFinally is called with the pending error when writing fails
                                // and with null on success, so the file stream, and likewise the
                                // input stream below, is passed to it once on either path.
                                FileOutputStream fOut = new FileOutputStream(imageFile);
                                try {
                                    fOut.write(bytes);
                                } catch (Throwable writeError) {
                                    Logger.closeFinally(fOut, writeError);
                                    throw writeError;
                                }

                                Logger.closeFinally(fOut, null);
                            } catch (Throwable copyError) {
                                Logger.closeFinally(iStream, copyError);
                                throw copyError;
                            }
                            Logger.closeFinally(iStream, null);
                        }
                    } catch (Exception ex) {
                        // Failures in opening, reading or writing land here. The partly written
                        // file is deleted and imageFile is reset, so no path is recorded for this
                        // URI, and the loop goes on with the next one.
                        ex.printStackTrace();
                        if (imageFile != null) {
                            imageFile.delete();
                            imageFile = null;
                        }
                    }
                    if (imageFile != null) {
                        imagePath.add(imageFile.getPath());
                    }
                }

                // The list is saved even when some or all copies failed, so it can hold fewer
                // paths than images shared, down to an empty list.
                String json = notificationHelper.gson().toJson(imagePath);
                notificationHelper.putString("save_image_kam_order", json);


                // With App.activeCount above zero and a logged-in user, the
                // oms_add_multiple_item_app setting, matched to "Yes" in any case, picks the
                // multi-item or single-item order screen. Without a login the login screen opens,
                // and with no active count the splash starts as a new task cleared of any old one.
                if (App.activeCount > 0) {
                    if (Objects.equals(AppConfig.getInstance().loginData.get("is_logged_in"), "1")) {
                        if (AppConfig.getInstance().settings.get(
                                "oms_add_multiple_item_app").equalsIgnoreCase("Yes")) {
                            Intent updateIntent = new Intent(DeepLinkActivity.this, CreateKamMultiOrderActivity.class);
                            startActivity(updateIntent);
                        } else {
                            Intent updateIntent = new Intent(DeepLinkActivity.this, CreateKamOrderActivity.class);
                            // Only the single-item screen receives a mode extra; the multi-item
                            // screen is started without extras.
                            updateIntent.putExtra("mode", "NEW_ORDER");
                            startActivity(updateIntent);
                        }
                    } else {
                        Intent updateIntent = new Intent(DeepLinkActivity.this, LoginActivity.class);
                        startActivity(updateIntent);
                    }
                } else {
                    Intent intent = new Intent(DeepLinkActivity.this, SplashActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
                            | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                }
            }
        }

        // This also runs after the share branch, so an intent carrying both a type and data goes
        // through both. A link whose scheme is http in any case is ignored here, while https and
        // other schemes go on.
        if (i != null && i.getData() != null && !i.getData().getScheme().equalsIgnoreCase("http")) {

            Uri intentUri = i.getData();

            String deeplink = intentUri.toString();
            Log.d("DeepLink", deeplink);
            // Modes match case-insensitively; an unknown mode, or none, does nothing and falls
            // through to finish().
            String mode = intentUri.getQueryParameter("mode");
            if (mode != null) {
                if (mode.equalsIgnoreCase("vc")) {
                    String roomCode = intentUri.getQueryParameter("roomCode");
                    // A missing or empty roomCode shows the invalid-QR toast and saves nothing,
                    // yet the alert or splash screen below is still opened.
                    if (roomCode == null || roomCode.isEmpty() || mode.isEmpty()) {
                        ThemeColors.showToast(DeepLinkActivity.this, Toast.LENGTH_SHORT, getString(R.string.invalid_qr));
                    } else {

                        // Each PrefsStore is a fresh wrapper on the same
                        // "valvaro_push_notification" store; the action is saved before the
                        // notice.
                        new PrefsStore(DeepLinkActivity.this, "valvaro_push_notification").save_action(mode);

                        new PrefsStore(DeepLinkActivity.this, "valvaro_push_notification")
                                .save_notice(new RoomNotice("Video Call Started", "msg", roomCode));
                    }

                    Intent intent1;
                    // With an active app, PushAlertActivity opens on top of the existing task;
                    // otherwise the splash screen starts a task with any old one cleared. The
                    // FEATURED and MYC branches repeat this choice.
                    if (App.activeCount > 0) {
                        intent1 = new Intent(DeepLinkActivity.this, PushAlertActivity.class);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    } else {
                        intent1 = new Intent(DeepLinkActivity.this, SplashActivity.class);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
                                | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    }

                    startActivity(intent1);
                } else if (mode.equalsIgnoreCase("reload")) {
                    // Reload acts only when the app is active: logged-in users are logged in again
                    // with the stored credentials, and others go to login or home. A cold start
                    // goes to the splash screen instead.
                    if (App.activeCount > 0) {

                        if (Objects.equals(AppConfig.getInstance().loginData.get("is_logged_in"), "1")) {
                            // The activity must outlive onCreate, because the login callback
                            // (ApiCallbackAdapter kind 18 below) is tied to this instance.
                            finishOnCreate = false;
                            Log.d("DeepLink", "LoginAgain");
                            LoadingDialogManager.getInstance()
                                    .showLoader(this);
                            // The credentials come from the "valvaro" preferences; a missing key
                            // gives an empty string, which is still sent to login.
                            String name = notificationHelper.getString("name", "");
                            String pass = notificationHelper.getString("pass", "");
                            // The session singleton is created here if absent, before the static
                            // getIpAddress call, and the same check repeats just before login.
                            if (UserSession.instance == null) {
                                UserSession.instance = new UserSession();
                            }
                            String ipAddress = UserSession.getIpAddress();
                            // The push subscription id is sent only when it is non-null and is not
                            // the text "false" in any case; for example an id of "FALSE" sends an
                            // empty string.
                            String push_id = SdkModuleAccess.getUser2().getPushSubscription().getId() != null &&
                                    !SdkModuleAccess.getUser2().getPushSubscription().getId().equalsIgnoreCase("false") ?
                                    SdkModuleAccess.getUser2().getPushSubscription().getId() : "";
                            // The device's ANDROID_ID goes to login together with Build.MODEL and
                            // the IP address.
                            String android_id = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
                            if (UserSession.instance == null) {
                                UserSession.instance = new UserSession();
                            }
                            UserSession.instance.login(this, name, pass, "", "",
                                    push_id, Build.MODEL, ipAddress, android_id, true, (result, message) -> {
                                        // ApiCallbackAdapter kind 18 onResult: SUCCESS goes to a cleared home screen. The
                                        // listed error codes show the message. Both then finish; any other result leaves
                                        // the activity open.
                                        LoadingDialogManager.getInstance().dismiss(this);
                                        if (result.equalsIgnoreCase("SUCCESS")) {
                                            MainActivity.startHomeCleared(this);
                                            finish();
                                        }
                                        // These are separate ifs, but a result equal to SUCCESS
                                        // cannot equal any of these codes, so at most one finish()
                                        // runs per callback.
                                        if (result.equalsIgnoreCase("ACTION_EXPIRED") || result.equalsIgnoreCase("API_ERROR") || result.equalsIgnoreCase("API_CRASH") || result.equalsIgnoreCase("VOLLEY_ERROR")) {
                                            ThemeColors.showToast(this, Toast.LENGTH_LONG, message);
                                            finish();
                                        }
                                    });

                        } else {
                            // For a user who is not logged in, login_on_startup_online equal to
                            // "yes" in any case opens the login screen as a cleared new task; any
                            // other value opens home through startHomeCleared.
                            if (AppConfig.getInstance().settings.get("login_on_startup_online").equalsIgnoreCase("yes")) {
                                Intent intent = new Intent(DeepLinkActivity.this, LoginActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
                                        | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                startActivity(intent);
                            } else {
                                MainActivity.startHomeCleared(DeepLinkActivity.this);
                            }
                        }

                    } else {
                        // With no active count, reload does not log in and restarts from the
                        // splash screen in a cleared task.
                        Intent intent = new Intent(DeepLinkActivity.this, SplashActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
                                | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intent);
                    }

                } else if (mode.equalsIgnoreCase("FEATURED") || mode.equalsIgnoreCase("FEATURED_LOGIN")) {
                    String title = intentUri.getQueryParameter("title");
                    String body = intentUri.getQueryParameter("body");
                    String id = intentUri.getQueryParameter("id");
                    String cat_name = intentUri.getQueryParameter("name");
                    String product_count = intentUri.getQueryParameter("product_count");
                    String default_sort = intentUri.getQueryParameter("default_sort");
                    String which_master = intentUri.getQueryParameter("which_master");
                    String based_on = intentUri.getQueryParameter("based_on");


                    // All eight parameters must be present and non-empty. Here the category name
                    // comes from the name parameter, while MYC reads it from cat_name.
                    if (id == null || id.isEmpty() ||
                            title == null || title.isEmpty() ||
                            body == null || body.isEmpty() ||
                            which_master == null || which_master.isEmpty() ||
                            product_count == null || product_count.isEmpty() ||
                            cat_name == null || cat_name.isEmpty() ||
                            default_sort == null || default_sort.isEmpty() ||
                            based_on == null || based_on.isEmpty()) {

                        // An invalid FEATURED link still opens the alert or splash screen below,
                        // only without saving a new action.
                        ThemeColors.showToast(DeepLinkActivity.this, Toast.LENGTH_SHORT, getString(R.string.invalid_qr));

                    } else {

                        // The mode is saved as it appears in the link, so "featured_login" stays
                        // lower case even though the match above ignored case.
                        new PrefsStore(DeepLinkActivity.this, "valvaro_push_notification").save_action(mode);

                        new PrefsStore(DeepLinkActivity.this, "valvaro_push_notification")
                                .save_featured(title, body, id, cat_name, product_count, default_sort, which_master, based_on);

                    }

                    Intent intent1;
                    if (App.activeCount > 0) {
                        intent1 = new Intent(DeepLinkActivity.this, PushAlertActivity.class);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    } else {
                        intent1 = new Intent(DeepLinkActivity.this, SplashActivity.class);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
                                | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    }

                    startActivity(intent1);
                } else if (mode.equalsIgnoreCase("MYC")) {
                    String title = intentUri.getQueryParameter("title");
                    String body = intentUri.getQueryParameter("body");
                    String cid = intentUri.getQueryParameter("cid");
                    String cat_name = intentUri.getQueryParameter("cat_name");
                    String product_count = intentUri.getQueryParameter("product_count");
                    String default_sort = intentUri.getQueryParameter("default_sort");
                    String which_master = intentUri.getQueryParameter("which_master");


                    // MYC needs seven non-empty parameters, with cid in place of id and no
                    // based_on; a gap shows the toast and saves nothing.
                    if (cid == null || cid.isEmpty() ||
                            title == null || title.isEmpty() ||
                            body == null || body.isEmpty() ||
                            which_master == null || which_master.isEmpty() ||
                            product_count == null || product_count.isEmpty() ||
                            cat_name == null || cat_name.isEmpty() ||
                            default_sort == null || default_sort.isEmpty()) {

                        ThemeColors.showToast(DeepLinkActivity.this, Toast.LENGTH_SHORT, getString(R.string.invalid_qr));

                    } else {

                        new PrefsStore(DeepLinkActivity.this, "valvaro_push_notification").save_action(mode);

                        new PrefsStore(DeepLinkActivity.this, "valvaro_push_notification")
                                .save_my_collection(title, body, cid, cat_name, product_count, default_sort, which_master);

                    }
                    Intent intent1;
                    if (App.activeCount > 0) {
                        intent1 = new Intent(DeepLinkActivity.this, PushAlertActivity.class);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    } else {
                        intent1 = new Intent(DeepLinkActivity.this, SplashActivity.class);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
                                | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    }

                    startActivity(intent1);

                } else if (mode.equalsIgnoreCase("product_share")) {

                    // No parameter is checked here, so a missing one reaches openFullScreen as
                    // null. Unlike the other modes, this branch neither looks at App.activeCount
                    // nor starts the splash screen.
                    String product_id = intentUri.getQueryParameter("product_id");
                    String which_master = intentUri.getQueryParameter("which_master");
                    String cat_name = intentUri.getQueryParameter("cat_name");
                    FullScreenActivity.openFullScreen(this, "homescreen", cat_name, product_id, which_master, true);
                }
            }
        }
        // Every path except the reload re-login ends the activity here; screens started above stay
        // open because they were launched first.
        if (finishOnCreate)
            finish();
    }

}
