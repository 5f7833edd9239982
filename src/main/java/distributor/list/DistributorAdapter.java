/*
 * Shows a RecyclerView list of distributors, one row per ProductDetails in items, and turns taps
 * on a row's buttons into a phone call, an e-mail chooser or a WhatsApp link. onCreateViewHolder
 * builds a holder that looks up its views, sets the item-independent colours and attaches three
 * click listeners once; onBindViewHolder then fills the text and shows or hides each part for that
 * row's item. The listeners read items and host from the adapter at tap time, so both must be set
 * before the list is shown, and host's target must be a DistributorsListActivity.
 */
package distributor.list;

import app.ui.PhoneDialer;

import app.theme.ThemeColors;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.common.models.ProductDetails;
import com.evravan.jewelflowpro.feature_distributors.DistributorsListActivity;

import java.util.ArrayList;

import app.util.MapUtils;

import app.valvaro.dispatch.MultiPurposeHandler;

public final class DistributorAdapter extends RecyclerView.Adapter {
    /**
     * Must be non-null before the adapter is attached; each ProductDetails also needs non-null
     * model, brand, year and warranty, since onBindViewHolder calls equalsIgnoreCase on each of
     * them.
     */
    public ArrayList<ProductDetails> items;
    /**
     * Receiver for button taps; while it is null the call, e-mail and WhatsApp buttons do nothing.
     */
    public MultiPurposeHandler host;

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    /**
     * Shows model as the company name, brand as the address, year as the mobile and warranty as
     * the e-mail, each only when non-empty; the hide branches matter because holders are recycled,
     * so a row that last showed an item with an e-mail would otherwise keep it visible.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        DistributorViewHolder distributorViewHolder = (DistributorViewHolder) viewHolder;
        // equalsIgnoreCase("") is true only for an empty string, so a blank but non-empty value
        // such as a single space still shows its label.
        if (!this.items.get(i).model.equalsIgnoreCase("")) {
            distributorViewHolder.companyName.setVisibility(View.VISIBLE);
            String str = "Company Name: " + this.items.get(i).model;
            TextView textView = distributorViewHolder.companyName;
            TextView textView1 = distributorViewHolder.companyName;
            textView.setText(str);
            textView1.setTextColor(ThemeColors.getColor("mycatalogue_cell_title_fg_color"));
        } else {
            distributorViewHolder.companyName.setVisibility(View.GONE);
        }
        if (!this.items.get(i).brand.equalsIgnoreCase("")) {
            distributorViewHolder.address.setVisibility(View.VISIBLE);
            String str2 = "Address: " + this.items.get(i).brand;
            TextView textView2 = distributorViewHolder.address;
            textView2.setText(str2);
            distributorViewHolder.address.setTextColor(ThemeColors.getColor("mycatalogue_cell_title_fg_color"));
        } else {
            distributorViewHolder.address.setVisibility(View.GONE);
        }
        // Only year decides whether the number appears; serial is joined with a dash, so serial
        // "91" and year "9876543210" display as "Mobile No: 91-9876543210", and an empty serial
        // gives "Mobile No: -9876543210".
        if (!this.items.get(i).year.equalsIgnoreCase("")) {
            distributorViewHolder.mobile.setVisibility(View.VISIBLE);
            // The call and WhatsApp buttons both need this number, so they appear and disappear
            // together with the mobile label.
            TextView textView4 = distributorViewHolder.callButton;
            textView4.setVisibility(View.VISIBLE);
            TextView textView5 = distributorViewHolder.whatsappButton;
            textView5.setVisibility(View.VISIBLE);
            String str3 = "Mobile No: " + this.items.get(i).serial + "-" + this.items.get(i).year;
            TextView textView6 = distributorViewHolder.mobile;
            textView6.setText(str3);
            distributorViewHolder.mobile.setTextColor(ThemeColors.getColor("mycatalogue_cell_subtitle_fg_color"));
        } else {
            TextView textView8 = distributorViewHolder.callButton;
            textView8.setVisibility(View.GONE);
            TextView textView9 = distributorViewHolder.whatsappButton;
            textView9.setVisibility(View.GONE);
            TextView textView10 = distributorViewHolder.mobile;
            textView10.setVisibility(View.GONE);
        }
        if (!this.items.get(i).warranty.equalsIgnoreCase("")) {
            distributorViewHolder.email.setVisibility(View.VISIBLE);
            TextView textView11 = distributorViewHolder.emailButton;
            textView11.setVisibility(View.VISIBLE);
            String str4 = "Email Id: " + this.items.get(i).warranty;
            TextView textView12 = distributorViewHolder.email;
            textView12.setText(str4);
            distributorViewHolder.email.setTextColor(ThemeColors.getColor("mycatalogue_cell_subtitle_fg_color"));
        } else {
            TextView textView14 = distributorViewHolder.emailButton;
            textView14.setVisibility(View.GONE);
            TextView textView15 = distributorViewHolder.email;
            textView15.setVisibility(View.GONE);
        }
        // The action row is hidden only when there is neither a phone number nor an e-mail
        if (this.items.get(i).year.equalsIgnoreCase("") && this.items.get(i).warranty.equalsIgnoreCase("")) {
            LinearLayout linearLayout2 = distributorViewHolder.actionsLayout;
            linearLayout2.setVisibility(View.GONE);
            return;
        }
        LinearLayout linearLayout3 = distributorViewHolder.actionsLayout;
        linearLayout3.setVisibility(View.VISIBLE);
    }

    /**
     * The i argument is ignored, so every row gets the same layout, and the view returned by
     * MapUtils.inflate becomes the holder's root.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate =
                MapUtils.inflate(viewGroup, 2131558613, viewGroup, false);
        return new DistributorViewHolder(inflate);
    }

    /**
     * Keeps the row's views so they are looked up once per holder rather than on every bind.
     */
    public final class DistributorViewHolder extends RecyclerView.ViewHolder {
        public final LinearLayout actionsLayout;
        public final TextView address;
        public final TextView callButton;
        public final TextView companyName;
        public final TextView email;
        public final TextView emailButton;
        public final TextView mobile;
        public final TextView whatsappButton;

        public DistributorViewHolder(View view) {
            super(view);
            this.companyName = (TextView) view.findViewById(2131362226);
            this.address = (TextView) view.findViewById(2131364226);
            this.mobile = (TextView) view.findViewById(2131364367);
            this.email = (TextView) view.findViewById(2131364301);
            this.callButton = (TextView) view.findViewById(2131362156);
            this.emailButton = (TextView) view.findViewById(2131362158);
            this.whatsappButton = (TextView) view.findViewById(2131362161);
            this.actionsLayout = (LinearLayout) view.findViewById(2131363107);
            // These three views are never kept in fields; they only receive the hairline colour
            // below.
            View findViewById = view.findViewById(2131362709);
            View findViewById2 = view.findViewById(2131362992);
            View findViewById3 = view.findViewById(2131362994);

            this.callButton.setTextColor(ThemeColors.getColor("mycatalogue_cell_button_fg_color"));
            this.emailButton.setTextColor(ThemeColors.getColor("mycatalogue_cell_button_fg_color"));
            this.whatsappButton.setTextColor(ThemeColors.getColor("mycatalogue_cell_button_fg_color"));

            findViewById.setBackgroundColor(ThemeColors.getColor("mycatalogue_cell_hairline_color"));
            findViewById2.setBackgroundColor(ThemeColors.getColor("mycatalogue_cell_hairline_color"));
            findViewById3.setBackgroundColor(ThemeColors.getColor("mycatalogue_cell_hairline_color"));
            // Listeners are created once per holder, so each looks its item up by
            // getAbsoluteAdapterPosition at tap time; an item captured here would be stale after
            // the holder is recycled.
            this.callButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    DistributorViewHolder distributorViewHolder = DistributorViewHolder.this;
                    final DistributorAdapter distributorAdapter = DistributorAdapter.this;
                    MultiPurposeHandler multiPurposeHandler = distributorAdapter.host;

                    if (multiPurposeHandler != null) {
                        ProductDetails productDetails = distributorAdapter.items.get(distributorViewHolder.getAbsoluteAdapterPosition());

                        // The dialled number joins serial and year with no separator, so "91" and
                        // "9876543210" become "919876543210", unlike the dashed label.
                        String str = productDetails.serial + productDetails.year;
                        PhoneDialer.dial((DistributorsListActivity) multiPurposeHandler.target, str);
                    }
                }
            });
            this.emailButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    DistributorViewHolder distributorViewHolder = DistributorViewHolder.this;
                    DistributorAdapter distributorAdapter = DistributorAdapter.this;
                    MultiPurposeHandler multiPurposeHandler = distributorAdapter.host;
                    if (multiPurposeHandler != null) {
                        // EXTRA_EMAIL expects a String array of recipients; here it holds only the
                        // row's warranty value, the address shown as the e-mail.
                        String[] strArr = {distributorAdapter.items.get(distributorViewHolder.getAbsoluteAdapterPosition()).warranty};

                        DistributorsListActivity distributorsListActivity = (DistributorsListActivity) multiPurposeHandler.target;
                        Intent intent = new Intent("android.intent.action.SEND");
                        intent.setType("text/plain");
                        // The SENDTO mailto: selector limits the chooser to apps that handle
                        // mailto links, while the SEND intent still carries the recipient extra.
                        intent.setSelector(new Intent("android.intent.action.SENDTO", Uri.parse("mailto:")));
                        intent.putExtra("android.intent.extra.EMAIL", strArr);
                        try {
                            distributorsListActivity.startActivity(Intent.createChooser(intent, "Send mail..."));
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(distributorsListActivity, "There is no email client installed.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
            this.whatsappButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    DistributorViewHolder distributorViewHolder = DistributorViewHolder.this;
                    final DistributorAdapter distributorAdapter = DistributorAdapter.this;
                    MultiPurposeHandler multiPurposeHandler = distributorAdapter.host;
                    if (multiPurposeHandler != null) {
                        ProductDetails productDetails = distributorAdapter.items.get(distributorViewHolder.getAbsoluteAdapterPosition());

                        DistributorsListActivity distributorsListActivity = (DistributorsListActivity) multiPurposeHandler.target;
                        try {
                            Intent intent = new Intent("android.intent.action.VIEW");
                            // Uses the same serial-plus-year number as the call button, placed in
                            // the link's phone query parameter.
                            intent.setData(Uri.parse("http://api.whatsapp.com/send?phone=" + productDetails.serial + productDetails.year));
                            distributorsListActivity.startActivity(intent);
                        } catch (Exception e) {
                            ThemeColors.showToast(distributorsListActivity, Toast.LENGTH_LONG, "Your device doesn't have the WhatsApp installed.Please Download WhatsApp to continue");
                        }
                    }
                }
            });
        }
    }
}
