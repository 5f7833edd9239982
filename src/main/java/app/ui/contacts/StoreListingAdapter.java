/*
 * Binds store listing records to card rows in a RecyclerView, one card per entry of the shared
 * listings list. onCreateViewHolder inflates the card layout and checks each required child view,
 * and the holder it builds wires the social and map click handlers once. onBindViewHolder then
 * fills a card for its row: it builds the logo URL from app configuration settings and loads it
 * with Glide, formats the address, nests a contact list adapter and shows only the link views that
 * have values. Click handlers read listings again at tap time, so listings and context are shared
 * between binding and clicks.
 */
package app.ui.contacts;

import app.ui.AccountSession;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import checks.Preconditions;

import app.util.MapUtils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.AppConfig;
import app.ui.binding.ItemStoreListingBinding;
import com.bumptech.glide.RequestManager;

import com.bumptech.glide.Glide;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.ModelStoreListing;

import app.work.Logger;

import text.StringConcat;

import app.text.StringHelper;

import java.util.ArrayList;
import java.util.Locale;

public final class StoreListingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read by the click handlers when a tap happens, so changing it without notifying the adapter
     * can make a tap open another row's link or throw, which the handlers catch.
     */
    public ArrayList<ModelStoreListing> listings;
    /**
     * Used as the Glide request scope, for the nested list's layout manager and to start the link
     * activities.
     */
    public Context context;

    public StoreListingAdapter(Context context, ArrayList<ModelStoreListing> listings) {
        this.context = context;
        this.listings = listings;
    }

    @Override
    public final int getItemCount() {
        // An empty list yields no rows; a null list throws here.
        return listings.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        StoreListingViewHolder holder = (StoreListingViewHolder) holder1;
        // The row is looked up by the holder's binding-adapter position, not by the position
        // argument.
        int index = holder.getBindingAdapterPosition();
        ModelStoreListing item = this.listings.get(index);

        // Logo
        String logo = item.logo;
        if (logo != null && !logo.isEmpty()) {
            // Make sure the session singleton exists
            if (AccountSession.instance == null) {
                AccountSession.instance = new AccountSession();
            }
            String bucketName = AppConfig.getInstance().settings.get("jewelkam_bucket_name");
            // Unified bucket: append the lowercased folder name
            if (Preconditions.areEqual(AppConfig.getInstance().settings.get("unified_jewelkam_bucket"), "1")) {
                String folder = "ACPL".toLowerCase(Locale.ROOT);
                bucketName = StringHelper.concat(bucketName, "/", folder);
            }
            String imageUrl = StringConcat.concat("https://", bucketName, "/store_locator/", item.logo);

            // Glide.with ties the load to the context's lifecycle; into() on a recycled ImageView
            // replaces any request still pending for it, so a reused card does not later show the
            // previous store's logo.
            RequestManager requests = Glide.with(this.context);

            requests.load(imageUrl)
                    .downsample(DownsampleStrategy.DEFAULT)
                    .into((ImageView) holder.binding.logo);

            ((ImageView) holder.binding.logo).setVisibility(View.VISIBLE);
        } else {
            ((ImageView) holder.binding.logo).setVisibility(View.GONE);
        }

        // Logo height is kept at half its width
        ((ImageView) holder.binding.logo).getViewTreeObserver().addOnPreDrawListener(
                new StoreImageSizeListener(holder)
        );

        String companyNameText = item.company_name;
        TextView companyName = holder.binding.companyName;
        // Null and empty are treated alike; equalsIgnoreCase against an empty string matches only
        // an empty string.
        if (companyNameText == null || companyNameText.equalsIgnoreCase("")) {
            companyName.setVisibility(View.GONE);
        } else {
            companyName.setVisibility(View.VISIBLE);
            // Uppercased with the device's default locale.
            companyName.setText(item.company_name.toUpperCase());
        }

        // Address
        StringBuilder sb2 = new StringBuilder();
        // Each present part adds its own trailing separator: all five present give "A. C - P. S,
        // N.", while only a city C gives "C - " with the dash kept.
        String full_address = item.full_address;
        if (full_address != null && !full_address.isEmpty()) {
            sb2.append(item.full_address).append(". ");
        }
        String city = item.city;
        if (city != null && !city.isEmpty()) {
            sb2.append(item.city).append(" - ");
        }
        String pincode = item.pincode;
        if (pincode != null && !pincode.isEmpty()) {
            sb2.append(item.pincode).append(". ");
        }
        String state = item.state;
        if (state != null && !state.isEmpty()) {
            sb2.append(item.state).append(", ");
        }
        String country = item.country;
        if (country != null && !country.isEmpty()) {
            sb2.append(item.country).append(".");
        }
        // The address view is hidden only when all five parts are null or empty.
        if (sb2.length() > 0) {
            ((TextView) holder.binding.address).setText(sb2.toString());
            ((TextView) holder.binding.address).setVisibility(View.VISIBLE);
        } else {
            ((TextView) holder.binding.address).setVisibility(View.GONE);
        }

        // Contact List
        RecyclerView recyclerView = (RecyclerView) holder.binding.contactList;
        // A new ContactListAdapter and LinearLayoutManager are set on each bind, so a recycled
        // card never keeps the previous store's contacts.
        if (item.contact_person != null && item.contact_person.size() > 0) {
            // The raw cast needs contact_person to be an ArrayList at runtime; any other List type
            // throws ClassCastException here.
            ArrayList<ModelStoreListing.Contact_person> arrayList = (ArrayList) item.contact_person;
            ContactListAdapter adapter = new ContactListAdapter();
            adapter.context = this.context;
            adapter.contacts = arrayList;
            recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
            recyclerView.setAdapter(adapter);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.GONE);
        }

        // Map Layout
        String google_map_link = item.google_map_link;
        View view = holder.binding.mapLayout;
        // The whole strip is hidden only when all four links are missing; otherwise each view
        // follows its own link, so a store with only an Instagram link shows the strip with just
        // the Instagram icon.
        if ((google_map_link == null || google_map_link.isEmpty()) &&
                (item.instagram_link == null || item.instagram_link.isEmpty()) &&
                (item.facebook_link == null || item.facebook_link.isEmpty()) &&
                (item.linkedin_link == null || item.linkedin_link.isEmpty())) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            if (item.google_map_link == null || item.google_map_link.isEmpty()) {
                ((TextView) holder.binding.mapLink).setVisibility(View.GONE);
            } else {
                ((TextView) holder.binding.mapLink).setVisibility(View.VISIBLE);
            }
            if (item.instagram_link == null || item.instagram_link.isEmpty()) {
                ((ImageView) holder.binding.instagramIcon).setVisibility(View.GONE);
            } else {
                ((ImageView) holder.binding.instagramIcon).setVisibility(View.VISIBLE);
            }
            if (item.facebook_link == null || item.facebook_link.isEmpty()) {
                ((ImageView) holder.binding.facebookIcon).setVisibility(View.GONE);
            } else {
                ((ImageView) holder.binding.facebookIcon).setVisibility(View.VISIBLE);
            }
            if (item.linkedin_link == null || item.linkedin_link.isEmpty()) {
                ((ImageView) holder.binding.linkedinIcon).setVisibility(View.GONE);
            } else {
                ((ImageView) holder.binding.linkedinIcon).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View inflate = MapUtils.inflate(viewGroup, R.layout.item_store_listing, viewGroup, false);
        // missingId is moved to each id just before that id is looked up, so when a lookup returns
        // null the exception below names that view; the checks run in a fixed order and stop at
        // the first absent view.
        int missingId = R.id.contact_list;
        ImageView imageView = (ImageView) Logger.findChildView(inflate, R.id.contact_list);
        if (imageView != null) {
            missingId = R.id.facebook_icon;
            ImageView imageView2 = (ImageView) Logger.findChildView(inflate, R.id.facebook_icon);
            if (imageView2 != null) {
                missingId = R.id.instagram_icon;
                ImageView imageView3 = (ImageView) Logger.findChildView(inflate, R.id.instagram_icon);
                if (imageView3 != null) {
                    missingId = R.id.linkedin_icon;
                    ImageView imageView4 = (ImageView) Logger.findChildView(inflate, R.id.linkedin_icon);
                    if (imageView4 != null) {
                        missingId = R.id.map_layout;
                        LinearLayout linearLayout = (LinearLayout) Logger.findChildView(inflate, R.id.map_layout);
                        if (linearLayout != null) {
                            missingId = R.id.store_list_recycle;
                            RecyclerView recyclerView = (RecyclerView) Logger.findChildView(inflate, R.id.store_list_recycle);
                            if (recyclerView != null) {
                                missingId = R.id.tv_address;
                                TextView addressView = (TextView) Logger.findChildView(inflate, R.id.tv_address);
                                if (addressView != null) {
                                    missingId = R.id.tv_company_name;
                                    TextView textView = (TextView) Logger.findChildView(inflate, R.id.tv_company_name);
                                    if (textView != null) {
                                        missingId = R.id.tv_map;
                                        TextView textView2 = (TextView) Logger.findChildView(inflate, R.id.tv_map);
                                        if (textView2 != null) {
                                            // Reached only when all nine lookups return a view;
                                            // the inflated root must be a CardView or this cast
                                            // throws.
                                            return new StoreListingViewHolder(new ItemStoreListingBinding((CardView) inflate, imageView, imageView2, imageView3, imageView4, linearLayout, recyclerView, addressView, textView, textView2));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a failed lookup; getResourceName turns the stored id into a readable
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
    }

    /**
     * Click listeners are attached once per holder at construction; each one looks up its link
     * from the holder's current position when tapped, so a recycled holder opens the link of the
     * row it now shows.
     */
    public final class StoreListingViewHolder extends RecyclerView.ViewHolder {
        public final ItemStoreListingBinding binding;

        public StoreListingViewHolder(ItemStoreListingBinding binding) {
            super((CardView) binding.root);
            this.binding = binding;
            ((ImageView) binding.facebookIcon).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    StoreListingViewHolder storeListingViewHolder = StoreListingViewHolder.this;
                    // Any exception on tap, such as a null link, an out-of-range index or no app
                    // able to handle the intent, is caught and printed, so a tap cannot crash the
                    // list.
                    try {
                        int absoluteAdapterPosition = storeListingViewHolder.getAbsoluteAdapterPosition();
                        // A negative position means the holder is not currently bound to a row,
                        // for example while it is being removed, and the tap is ignored.
                        if (absoluteAdapterPosition >= 0) {
                            String facebook_link = storeListingViewHolder.getAdapter().listings.get(absoluteAdapterPosition).facebook_link;
                            storeListingViewHolder.getAdapter().context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(facebook_link)));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            ((ImageView) binding.instagramIcon).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    StoreListingViewHolder storeListingViewHolder = StoreListingViewHolder.this;
                    try {
                        int absoluteAdapterPosition = storeListingViewHolder.getAbsoluteAdapterPosition();
                        if (absoluteAdapterPosition >= 0) {
                            String instagram_link = storeListingViewHolder.getAdapter().listings.get(absoluteAdapterPosition).instagram_link;
                            // Uses the adapter's context, the same one the adapter was built with.
                            storeListingViewHolder.getAdapter().context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(instagram_link)));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            ((ImageView) binding.linkedinIcon).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    StoreListingViewHolder storeListingViewHolder = StoreListingViewHolder.this;
                    try {
                        int absoluteAdapterPosition = storeListingViewHolder.getAbsoluteAdapterPosition();
                        if (absoluteAdapterPosition >= 0) {
                            String linkedin_link = storeListingViewHolder.getAdapter().listings.get(absoluteAdapterPosition).linkedin_link;
                            storeListingViewHolder.getAdapter().context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(linkedin_link)));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            ((TextView) binding.mapLink).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    StoreListingViewHolder storeListingViewHolder = StoreListingViewHolder.this;
                    try {
                        int absoluteAdapterPosition = storeListingViewHolder.getAbsoluteAdapterPosition();
                        if (absoluteAdapterPosition >= 0) {
                            String google_map_link = storeListingViewHolder.getAdapter().listings.get(absoluteAdapterPosition).google_map_link;
                            // The map link is sent as a generic VIEW intent, so the system picks
                            // whichever installed app handles that URI.
                            storeListingViewHolder.getAdapter().context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(google_map_link)));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * Returns the enclosing adapter, which lets the listeners reach listings and context
         * without holding their own copies.
         */
        final StoreListingAdapter getAdapter() {
            return StoreListingAdapter.this;
        }
    }
}
