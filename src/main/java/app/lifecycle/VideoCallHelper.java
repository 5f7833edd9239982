/*
 * One class serves several roles, chosen by the constructor, which stores a single holder object.
 * The holder is a Reed–Solomon decoder for decodeInterleaved, the activity component for the
 * fragment-builder methods, or a RoomListCallback for handleAction, which runs the video-call
 * list's row actions. Each method casts holder to the type it needs, so calling a method on an
 * instance built for another role throws ClassCastException. handleAction cancels a scheduled
 * call, shows a call's details in a dialog, or starts or joins a call after presenter checks.
 */
package app.lifecycle;

import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonDecoder;

import androidx.core.view.ViewCompat;

import app.schedule.adapters.TextListAdapter;
import dates.DateFormatter;
import app.style.SwitchCallback;
import app.theme.ThemeColors;
import app.ui.UiHelper;
import app.ui.UserSession;
import app.videocall.CancelDialogClickListener;
import app.videocall.CancelScheduleClickListener;
import app.videocall.DialogCloseListener;
import app.videocall.DismissDialogListener;
import app.videocall.RoomListCallback;
import app.videocall.VideoCallingConfirmListener;

import android.app.AlertDialog;
import android.graphics.PorterDuff;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import dagger.hilt.android.internal.builders.FragmentComponentBuilder;

import com.google.zxing.ChecksumException;
import com.google.zxing.common.reedsolomon.ReedSolomonException;
import com.evravan.jewelflowpro.common.models.Appointment;
import com.evravan.jewelflowpro.common.models.Attribute2;
import com.evravan.jewelflowpro.common.models.OptionGroup;
import com.evravan.jewelflowpro.feature_video_calling.VideoCallingList;

import java.util.ArrayList;
import java.util.Iterator;

public final class VideoCallHelper implements FragmentComponentBuilder {

    /**
     * Error-corrects one interleaved slice of codewords in value, in place. The ecSize +
     * paddingSize codewords start at index dataSize; all are decoded with paddingSize / step check
     * codewords, and only the first ecSize positions are written back. Example: ecSize 10,
     * paddingSize 20 and padSize 1 give step 2 and a 15-slot view taken from even offsets 0 to 28.
     * Decoding uses 10 check codewords, and offsets 0, 2, 4, 6 and 8 are copied back.
     */
    public void decodeInterleaved(byte[] value, int dataSize, int ecSize, int paddingSize,
                                  int padSize) throws ChecksumException {
        int totalLen = ecSize + paddingSize;
        // padSize 0 takes every codeword, 1 the even-indexed ones, 2 the odd-indexed ones
        int step = padSize == 0 ? 1 : 2;
        int[] view = new int[totalLen / step];
        for (int i = 0; i < totalLen; i++) {
            if (padSize == 0 || i % 2 == padSize - 1) {
                // Masking with 255 reads each byte as unsigned 0 to 255; i / step packs the chosen
                // offsets densely into view.
                view[i / step] = value[i + dataSize] & 255;
            }
        }
        try {
            // corrects the codewords in place
            ((ReedSolomonDecoder) holder).decode(view, paddingSize / step);
        } catch (ReedSolomonException e) {
            // Any decoder failure becomes zxing's shared checksum exception, so callers see one
            // failure type.
            throw ChecksumException.getChecksumInstance();
        }
        // The loop stops at ecSize, so the trailing paddingSize codewords in value keep their
        // received bytes even when decoding corrected them.
        for (int i = 0; i < ecSize; i++) {
            if (padSize == 0 || i % 2 == padSize - 1) {
                value[i + dataSize] = (byte) view[i / step];
            }
        }
    }

    /**
     * Decoder, activity component, RecyclerView or RoomListCallback, depending on the constructor
     * used.
     */
    public final Object holder;

    /**
     * Decoder for decodeInterleaved; codeword values are taken as elements of the 64-element field
     * GenericGF.MAXICODE_FIELD_64.
     */
    public VideoCallHelper() {
        this.holder = new ReedSolomonDecoder(GenericGF.MAXICODE_FIELD_64);
    }

    /**
     * Builder role used by ActivityComponent: only the activity component is kept, and build()
     * casts holder back to it.
     */
    public VideoCallHelper(ApplicationComponent appComponent, SessionComponent sessionComponent, ActivityComponent activityComponent) {
        this.holder = activityComponent;
    }

    /**
     * Only the RecyclerView is kept; the layout is not stored.
     */
    public VideoCallHelper(RelativeLayout layout, RecyclerView recyclerView) {
        this.holder = recyclerView;
    }

    /**
     * Role for handleAction, which reads the VideoCallingList activity from the callback.
     */
    public VideoCallHelper(RoomListCallback callback) {
        this.holder = callback;
    }

    /**
     * Action matching ignores case; any action other than cancel_call and show_details starts or
     * joins the call. position indexes the activity's call lists, and roomName identifies the
     * call.
     */
    public void handleAction(int position, String roomName, String action) {
        if (action.equalsIgnoreCase("cancel_call")) {
            VideoCallingList activity = ((RoomListCallback) holder).activity;
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            View dialogView = activity.getLayoutInflater().inflate(2131558570, null);
            builder.setView(dialogView);
            AlertDialog dialog = builder.create();
            dialog.show();
            TextView title = (TextView) dialogView.findViewById(2131361996);
            title.setText(activity.getString(2131951735));
            title.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
            title.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));
            TextView message = (TextView) dialogView.findViewById(2131361994);
            message.setText(2131952938);
            Button confirmButton = (Button) dialogView.findViewById(2131362073);
            Button cancelButton = (Button) dialogView.findViewById(2131362072);
            // Cancel only dismisses; confirm passes roomName and the dialog to the listener that
            // cancels the schedule.
            cancelButton.setOnClickListener(new DismissDialogListener(dialog));
            confirmButton.setOnClickListener(new CancelScheduleClickListener(activity, roomName, dialog));
        } else if (action.equalsIgnoreCase("show_details")) {
            VideoCallingList activity = ((RoomListCallback) holder).activity;
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            View dialogView = activity.getLayoutInflater().inflate(2131558925, null);
            builder.setView(dialogView);
            AlertDialog dialog = builder.create();
            Appointment call;
            // The tab decides which list position indexes: a tab named pending, in any case, reads
            // pendingCalls, and anything else reads completedCalls. For example, tab Completed
            // with position 2 shows completedCalls.get(2).
            if (activity.currentTab.equalsIgnoreCase("pending")) {
                call = activity.pendingCalls.get(position);
            } else {
                call = activity.completedCalls.get(position);
            }

            LinearLayout header = (LinearLayout) dialogView.findViewById(2131363196);
            TextView dateView = (TextView) SwitchCallback.setBackgroundAndFindView("nav_bar_bg_color", header, dialogView, 2131364273);
            dateView.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));
            // call.date is read with the yyyy-MM-dd pattern and shown as abbreviated weekday, day,
            // month name and year.
            String formattedDate = DateFormatter.convert("yyyy-MM-dd", "EEE, dd MMM yyyy", call.date);
            dateView.setText(formattedDate);
            TextView timeView = (TextView) dialogView.findViewById(2131364483);
            timeView.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));
            timeView.setText(call.timeSlot);
            TextView statusView = (TextView) dialogView.findViewById(2131364469);
            statusView.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));
            statusView.setText(call.status);
            // -1 is opaque white as an ARGB int, so the status badge background is tinted white.
            statusView.getBackground().setColorFilter(-1, PorterDuff.Mode.SRC_IN);
            LinearLayout attributeContainer = (LinearLayout) dialogView.findViewById(2131363168);
            // Attribute rows are always built into an empty container.
            attributeContainer.removeAllViews();
            Iterator attributes = call.attributes.iterator();

            while (attributes.hasNext()) {
                Attribute2 attribute = (Attribute2) attributes.next();
                // Each attribute becomes one horizontal row; with a weight sum of 5, the key takes
                // 1.5 (30%) and the value 3.5 (70%) of the width.
                LinearLayout row = new LinearLayout(activity);
                LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // UiHelper.cachedInstance is created on first use, before dpToPx gives the 4 dp
                // gap under each row.
                if (UiHelper.cachedInstance == null) {
                    UiHelper.cachedInstance = new UiHelper();
                }
                rowParams.setMargins(0, 0, 0, UiHelper.dpToPx(activity, 4));
                row.setLayoutParams(rowParams);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setGravity(Gravity.START);
                row.setWeightSum(5.0F);
                TextView keyView = new TextView(activity);
                LinearLayout.LayoutParams keyParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.5F);
                keyView.setLayoutParams(keyParams);
                keyView.setGravity(Gravity.START);
                keyView.setText(attribute.key + " : ");
                keyView.setTextAppearance(2132018473);
                // -16777216 is 0xFF000000, opaque black, used for both key and value text.
                keyView.setTextColor(-16777216);
                keyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
                row.addView(keyView);
                TextView valueView = new TextView(activity);
                LinearLayout.LayoutParams valueParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 3.5F);
                valueView.setLayoutParams(valueParams);
                valueView.setGravity(Gravity.START);
                valueView.setTextAppearance(2132018474);
                // A null or empty value is shown as "-".
                if (attribute.value != null && !attribute.value.equals("")) {
                    valueView.setText(attribute.value);
                } else {
                    valueView.setText("-");
                }

                valueView.setTextColor(-16777216);
                valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
                row.addView(valueView);
                attributeContainer.addView(row);
            }

            TextView optionsTitle = (TextView) dialogView.findViewById(2131364298);
            ArrayList<OptionGroup> options = call.options;
            // The options heading and list appear only when options is non-null and non-empty.
            // Nested scrolling is turned off so the list does not scroll on its own inside the
            // dialog.
            if (options != null && options.size() != 0) {
                optionsTitle.setVisibility(View.VISIBLE);
                RecyclerView optionsList = (RecyclerView) dialogView.findViewById(2131363718);
                optionsList.setVisibility(View.VISIBLE);
                optionsList.setLayoutManager(new LinearLayoutManager(optionsList.getContext(), LinearLayout.VERTICAL, false));
                TextListAdapter adapter = new TextListAdapter();
                adapter.items = options;
                optionsList.setAdapter(adapter);
                ViewCompat.setNestedScrollingEnabled(optionsList, false);
            } else {
                optionsTitle.setVisibility(View.GONE);
            }

            ImageView closeButton = (ImageView) dialogView.findViewById(2131362820);
            closeButton.setColorFilter(ThemeColors.getColor("nav_bar_foreground_color"));
            closeButton.setOnClickListener(new DialogCloseListener(dialog));
            // This dialog is shown only after all its views are filled, unlike the two
            // confirmation dialogs.
            dialog.show();
        } else {
            // Presenter checks apply only when the vc_presentor setting is not 0. Example: as
            // presenter, if a pending call with quantity A is Live, acting on roomName B opens the
            // complete-all dialog and stops, while acting on A passes on.
            VideoCallingList activity = ((RoomListCallback) holder).activity;
            if (!UserSession.UserPrefs.resolveSetting(UserSession.prefs, "vc_presentor").equalsIgnoreCase("0")) {
                // another call is already live
                for (Appointment call : activity.pendingCalls) {
                    if (call.status.equalsIgnoreCase("Live") && !call.quantity.equalsIgnoreCase(roomName)) {
                        activity.showCompleteAllDialog();
                        return;
                    }
                }
            }
            // Here position always indexes pendingCalls. A presenter starting a call that is not
            // yet Live must confirm first; a non-presenter, or a presenter whose selected call is
            // already Live, goes straight to requestAccessToken.
            if (!UserSession.UserPrefs.resolveSetting(UserSession.prefs, "vc_presentor").equalsIgnoreCase("0") && !activity.pendingCalls.get(position).status.equalsIgnoreCase("Live")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                View dialogView = activity.getLayoutInflater().inflate(2131558978, null);
                builder.setView(dialogView);
                AlertDialog dialog = builder.create();
                dialog.show();
                TextView title = (TextView) dialogView.findViewById(2131361996);
                title.setText(activity.getString(2131951735));
                title.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
                title.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));
                ((TextView) dialogView.findViewById(2131361994)).setText(2131952939);
                Button confirmButton = (Button) dialogView.findViewById(2131362073);
                Button cancelButton = (Button) dialogView.findViewById(2131362072);
                // Cancel closes the dialog; confirm hands roomName to VideoCallingConfirmListener.
                cancelButton.setOnClickListener(new CancelDialogClickListener(dialog));
                confirmButton.setOnClickListener(new VideoCallingConfirmListener(activity, roomName, dialog));
            } else {
                VideoCallingList.requestAccessToken(activity, roomName);
            }
        }
    }

    /**
     * Fragment-component builder role (holder is the activity component): the fragment is not
     * kept, the fragment component needs only its activity component.
     */
    @Override
    public final VideoCallHelper fragment(Fragment fragment) {
        if (fragment == null) {
            throw new NullPointerException("fragment");
        }
        return this;
    }

    @Override
    public final FragmentComponent build() {
        // Valid only on an instance built with the three-argument constructor; otherwise the cast
        // fails.
        return new FragmentComponent((ActivityComponent) holder);
    }
}
