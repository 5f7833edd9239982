/*
 * Binds video call appointments to list rows and turns taps on a row's buttons into listener
 * calls. onCreateViewHolder inflates a row and builds a CallViewHolder, which looks up its views
 * and attaches click handlers once; onBindViewHolder then fills those views from items at each
 * position. Both places read the "vc_presentor" setting from UserSession: the holder picks its
 * handlers from the value seen at creation, while bind reads the value again on every call. Each
 * handler looks the appointment up again in the shared items list by the holder's current binding
 * position, so that list must stay in step with the notifications the adapter receives.
 */
package app.schedule.adapters;

import app.ui.UserSession;

import dates.DateFormatter;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.Appointment;

import java.util.ArrayList;

import app.lifecycle.CallActionListener;

/**
 * CallListAdapter
 *
 * RecyclerView adapter for displaying a list of video call appointments.
 * Renders the status (Completed / Live / other) and the actions depending on the
 * "vc_presentor" setting.
 *
 * UI Behavior:
 *  - Renders each Appointment row with date text, status text, icons, and conditional action buttons
 *  - Shows the join, start or completed labels based on status and setting
 *  - Shows the service name, notes and customer phone when present
 *  - Forwards row actions to the listener with the position, the appointment's quantity
 *    and one of "join_call", "start_call", "cancel_call" or "show_details"
 */
public final class CallListAdapter extends RecyclerView.Adapter {

    // Data: the list of video call appointments shown by this adapter
    public ArrayList<Appointment> items;

    // Listener: callback to forward user actions to hosting component
    public final CallActionListener listener;

    /**
     * Constructor
     *
     * Initializes the adapter with current data and the provided callback listener.
     *
     * @param items    list of Appointment objects to render
     * @param listener UI event callback for row actions
     */
    public CallListAdapter(ArrayList<Appointment> items,
                              final CallActionListener listener) {
        // Both references are stored as given, so later changes to the same list are seen at the
        // next bind once the adapter is notified.
        this.listener = listener;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // An empty list gives no rows; the list must not be null.
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The cast holds because onCreateViewHolder only returns CallViewHolder instances.
        CallViewHolder viewHolder = (CallViewHolder) holder;

        // Reset button visibility
        viewHolder.startButton.setVisibility(View.GONE);
        viewHolder.cancelButton.setVisibility(View.GONE);
        viewHolder.joinButton.setVisibility(View.GONE);
        // All four action views start hidden because holders are recycled; without this a row
        // could keep a button left visible by an earlier appointment, and each branch below shows
        // only what applies to its status.
        viewHolder.completedLabel.setVisibility(View.GONE);

        // DateFormatter.convert reads the stored date with the yyyy-MM-dd pattern and rewrites it
        // as weekday, day, short month and year; the time slot is then appended on a second line
        // after a space and a newline.
        String dateFormat = DateFormatter.convert("yyyy-MM-dd", "EEE, dd MMM yyyy", items.get(position).date);
        dateFormat = dateFormat + " \n" + items.get(position).timeSlot;

        viewHolder.dateText.setText(dateFormat);

        String status = items.get(position).status;
        // The status is shown as stored, while the checks below compare it ignoring case, so
        // "live" and "LIVE" both take the Live branch; a null status would throw at the first
        // comparison.
        viewHolder.statusText.setText(status);

        // True only when the setting equals "0", ignoring case; any other value takes the else
        // branch.
        boolean isPresentor = UserSession.UserPrefs.resolveSetting(UserSession.prefs, "vc_presentor").equalsIgnoreCase("0");

        if (isPresentor) {
            // Completed rows show the customer name in the completed label instead of any action
            // button, and this branch is the same in both settings.
            if (items.get(position).status.equalsIgnoreCase("Completed")) {
                viewHolder.statusIcon.setImageResource(R.drawable.check_complete);
                viewHolder.badgeIcon.setVisibility(View.GONE);
                viewHolder.completedLabel.setVisibility(View.VISIBLE);
                viewHolder.completedLabel.getBackground().setColorFilter(Color.parseColor("#4169E1"), PorterDuff.Mode.SRC_IN);
                viewHolder.completedLabel.setTextColor(Color.WHITE);
                viewHolder.completedLabel.setText(items.get(position).customerName);
            } else if (items.get(position).status.equalsIgnoreCase("Live")) {
                viewHolder.statusIcon.setImageResource(R.drawable.arrow_icon);
                viewHolder.badgeIcon.setVisibility(View.GONE);
                viewHolder.joinButton.setVisibility(View.VISIBLE);
                // With the setting at "0" the join button gets the same tint that the start button
                // gets in the other setting.
                viewHolder.joinButton.getBackground().setColorFilter(Color.parseColor("#77dd77"), PorterDuff.Mode.SRC_IN);
                viewHolder.joinButton.setTextColor(Color.WHITE);
                viewHolder.joinButton.setText(R.string.call_status_join);
            } else {
                viewHolder.statusIcon.setImageResource(R.drawable.arrow_icon);
                viewHolder.badgeIcon.setVisibility(View.GONE);
                // Any status other than Completed or Live, such as an empty one, shows only the
                // cancel button in this setting.
                viewHolder.cancelButton.setVisibility(View.VISIBLE);
            }
        } else {
            if (items.get(position).status.equalsIgnoreCase("Completed")) {
                viewHolder.statusIcon.setImageResource(R.drawable.check_complete);
                viewHolder.badgeIcon.setVisibility(View.GONE);
                viewHolder.completedLabel.setVisibility(View.VISIBLE);
                viewHolder.completedLabel.getBackground().setColorFilter(Color.parseColor("#4169E1"), PorterDuff.Mode.SRC_IN);
                viewHolder.completedLabel.setTextColor(Color.WHITE);
                viewHolder.completedLabel.setText(items.get(position).customerName);
            } else if (items.get(position).status.equalsIgnoreCase("Live")) {
                viewHolder.statusIcon.setImageResource(R.drawable.arrow_icon);
                viewHolder.badgeIcon.setVisibility(View.GONE);
                viewHolder.joinButton.setVisibility(View.VISIBLE);
                // In this setting the join button takes the tint used for the completed label
                // instead.
                viewHolder.joinButton.getBackground().setColorFilter(Color.parseColor("#4169E1"), PorterDuff.Mode.SRC_IN);
                viewHolder.joinButton.setTextColor(Color.WHITE);
                viewHolder.joinButton.setText(R.string.call_status_join);
            } else {
                viewHolder.statusIcon.setImageResource(R.drawable.arrow_icon);
                viewHolder.badgeIcon.setVisibility(View.GONE);
                viewHolder.startButton.setVisibility(View.VISIBLE);
                viewHolder.startButton.getBackground().setColorFilter(Color.parseColor("#77dd77"), PorterDuff.Mode.SRC_IN);
                viewHolder.startButton.setTextColor(Color.WHITE);
                viewHolder.startButton.setText(R.string.call_start);
                // Here other statuses show both start and cancel, where the "0" setting shows only
                // cancel.
                viewHolder.cancelButton.setVisibility(View.VISIBLE);
            }
        }

        // Same setting and same test as isPresentor, so exactly the rows that took the first
        // branch above also hide the service name and notes.
        boolean isClientCall = UserSession.UserPrefs.resolveSetting(UserSession.prefs, "vc_presentor").equalsIgnoreCase("0");
        if (isClientCall) {
            viewHolder.startTimeText.setVisibility(View.GONE);
            viewHolder.endTimeText.setVisibility(View.GONE);
        } else {
            // The service name must not be null. The notes field is shown or hidden according to
            // the notes themselves.
            if (items.get(position).serviceName.equalsIgnoreCase("")) {
                viewHolder.startTimeText.setVisibility(View.GONE);
            } else {
                viewHolder.startTimeText.setVisibility(View.VISIBLE);
                viewHolder.startTimeText.setText(items.get(position).serviceName);
            }

            if (items.get(position).notes == null || items.get(position).notes.isEmpty()) {
                // Both null and empty notes hide the view, so a recycled row never shows an
                // earlier appointment's notes.
                viewHolder.endTimeText.setVisibility(View.GONE);
            } else {
                viewHolder.endTimeText.setVisibility(View.VISIBLE);
                viewHolder.endTimeText.setText(items.get(position).notes);
            }
        }

        // The phone goes into noteText, and this check runs for every setting.
        if (items.get(position).customerPhone != null && !items.get(position).customerPhone.isEmpty()) {
            viewHolder.noteText.setVisibility(View.VISIBLE);
            viewHolder.noteText.setText(items.get(position).customerPhone);
        } else {
            viewHolder.noteText.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        parent.getContext();
        // attachToRoot is false because RecyclerView adds the row to itself; parent is passed so
        // the row's layout parameters are resolved against it.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.call_list_item, parent, false);
        return new CallViewHolder(view);
    }


    /**
     * CallViewHolder
     *
     * Caches references to views within a single call row:
     *  - Text fields (date, status, service name, notes, phone)
     *  - Actions (start, join, cancel) shown conditionally
     *  - Icons/labels (status icon, badge icon, completed label)
     */
    public final class CallViewHolder extends RecyclerView.ViewHolder {

        public final TextView dateText;
        public final TextView statusText;
        public final ImageView badgeIcon;
        public final ImageView statusIcon;
        public final TextView startButton;
        public final ImageView cancelButton;
        /**
         * startTimeText holds the service_name view and endTimeText the notes view;
         * onBindViewHolder fills them with the service name and the notes.
         */
        public final TextView startTimeText;
        public final TextView endTimeText;
        public final TextView joinButton;
        public final TextView completedLabel;
        public final TextView noteText;

        public CallViewHolder(View itemView) {
            super(itemView);

            // The row container only gets a click handler when the setting is not "0".
            LinearLayout target = itemView.findViewById(R.id.call_item);
            dateText = itemView.findViewById(R.id.date_text);
            statusText = itemView.findViewById(R.id.status_text);
            badgeIcon = itemView.findViewById(R.id.badgeIcon);
            statusIcon = itemView.findViewById(R.id.statusIcon);
            noteText = itemView.findViewById(R.id.note_text);
            startTimeText = itemView.findViewById(R.id.service_name);
            endTimeText = itemView.findViewById(R.id.notes);
            startButton = itemView.findViewById(R.id.start_btn);
            cancelButton = itemView.findViewById(R.id.cancel_btn);
            joinButton = itemView.findViewById(R.id.join_btn);
            completedLabel = itemView.findViewById(R.id.completed_label);

            // Read once per holder, so which handlers are attached below is fixed when the row is
            // created, not when it is bound.
            boolean isPresentor = UserSession.UserPrefs.resolveSetting(UserSession.prefs, "vc_presentor").equalsIgnoreCase("0");

            if (isPresentor) {

                joinButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // NO_POSITION means the holder is no longer bound to an item, for example
                        // while its removal is still pending in layout, so the tap is ignored
                        // instead of reading a wrong index.
                        if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) return;
                        if (getAdapter().listener != null) {
                            // A join tap on a Completed row is dropped, and nothing is sent when
                            // no listener was given.
                            if (!getAdapter().items.get(getBindingAdapterPosition()).status.equalsIgnoreCase("Completed")) {
                                getAdapter().listener.onAction(getBindingAdapterPosition(),
                                        getAdapter().items.get(getBindingAdapterPosition()).quantity, "join_call");
                            }
                        }
                    }
                });

                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) return;
                        // This handler and the others in the else branch call the listener without
                        // a null check, so a listener must be supplied whenever these buttons can
                        // be tapped.
                        getAdapter().listener.onAction(getBindingAdapterPosition(),
                                    getAdapter().items.get(getBindingAdapterPosition()).quantity, "cancel_call");
                    }
                });
            } else {
                startButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) return;
                        getAdapter().listener.onAction(getBindingAdapterPosition(),
                                    getAdapter().items.get(getBindingAdapterPosition()).quantity, "start_call");
                    }
                });

                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) return;
                        getAdapter().listener.onAction(getBindingAdapterPosition(),
                                    getAdapter().items.get(getBindingAdapterPosition()).quantity, "cancel_call");
                    }
                });

                joinButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) return;
                        // The setting is not "0" here, so join forwards every tap, Completed rows
                        // included.
                        getAdapter().listener.onAction(getBindingAdapterPosition(),
                                    getAdapter().items.get(getBindingAdapterPosition()).quantity, "join_call");
                    }
                });

                // Tapping the row body asks for details, except on Completed rows.
                target.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) return;
                        if (getAdapter().listener != null) {
                            if (!getAdapter().items.get(getBindingAdapterPosition()).status.equalsIgnoreCase("Completed")) {
                                getAdapter().listener.onAction(getBindingAdapterPosition(),
                                        getAdapter().items.get(getBindingAdapterPosition()).quantity, "show_details");
                            }
                        }
                    }
                });

            }

        }

        /**
         * Gives the handlers access to the outer adapter's items and listener as they are at tap
         * time.
         */
        final CallListAdapter getAdapter() {
            return CallListAdapter.this;
        }
    }
}
