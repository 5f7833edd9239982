/*
 * Confirmation screen shown after a call is scheduled. It reshapes the hosting ScheduleVideoCall
 * activity by showing the banner with the confirmation image and hiding the bottom toolbar and
 * action button. It then inflates the success layout and styles the title and OK button with theme
 * colours. On OK it finishes the activity with RESULT_OK and an "ack" extra of "1". getActivity()
 * is cast to ScheduleVideoCall, so any other host throws ClassCastException.
 */
package com.evravan.jewelflowpro.feature_video_calling.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.theme.ThemeColors;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_video_calling.ScheduleVideoCall;

public class ScheduleVideoCallSuccessFragment extends Fragment {
    public TextView titleView, messageView;
    public Button actionButton;
    public View rootView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ((ScheduleVideoCall) getActivity()).bannerImage.setVisibility(View.VISIBLE);
        ((ScheduleVideoCall) getActivity()).bannerImage.setImageResource(R.drawable.confirmation_bg);
        ((ScheduleVideoCall) getActivity()).bottomToolbar.setVisibility(View.GONE);
        ((ScheduleVideoCall) getActivity()).actionButton.setVisibility(View.GONE);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.video_call_success_layout, container, false);


        titleView = (TextView) rootView.findViewById(R.id.title);
        messageView = (TextView) rootView.findViewById(R.id.description_1);
        TextView description2 = (TextView) rootView.findViewById(R.id.description_2);
        TextView copyrightText = (TextView) rootView.findViewById(R.id.copyright_text);


        // Keeps the current typeface family and only adds bold.
        titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
        messageView.setText(R.string.jf_please_check_ur_mail_and_forward_the_link_to_customer);


        actionButton = (Button) rootView.findViewById(R.id.ok_button);


        // SRC_IN paints the theme colour over the background drawable while keeping its alpha, so
        // the button's shape is preserved.
        actionButton.getBackground().setColorFilter(ThemeColors.getColor("btn_primary_color"), PorterDuff.Mode.SRC_IN);
        actionButton.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Intent intent = new Intent();
                // The calling activity can read "ack" from the result intent; "1" is the same
                // value the schedule response needed before showing this screen.
                intent.putExtra("ack", "1");
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });
        return rootView;
    }
}
