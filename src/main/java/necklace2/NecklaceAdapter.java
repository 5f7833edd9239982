/*
 * Shows a list of ProductSpec entries as cards, each with an image loaded by Glide from a path
 * built from the S3 server, the screenshot bucket and the item code, plus five text fields.
 * onCreateViewHolder inflates the card, looks up its views and stores the parent's context in the
 * shared context field. onBindViewHolder fills a holder from the item at its position and attaches
 * a NecklaceClickListener, which later reads items and context back from this adapter. items must
 * be assigned before the list asks for a count.
 */
package necklace2;

import app.ui.AccountSession;
import app.ui.AppConfig;

import app.diamond.GlideRequestManager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.ProductSpec;

import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public final class NecklaceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Set on every onCreateViewHolder call and read by onBindViewHolder and the click listener, so
     * it holds the context of the last parent that created a holder.
     */
    public Context context;
    public ArrayList<ProductSpec> items;

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        NecklaceViewHolder holder = (NecklaceViewHolder) viewHolder;
        ((GlideRequestManager) Glide.with(context)).loadPath(AccountSession.s3Server() + AppConfig.getInstance().screenshotBucket + "/necklace_builder/" + this.items.get(i).code)
                .apply(new RequestOptions().placeholder(R.drawable.cup)).into(holder.imageView);
        // An empty name, or the literal text null+null in any letter case, is shown as a single
        // dash.
        if (this.items.get(i).name.isEmpty() || this.items.get(i).name.equalsIgnoreCase("null+null")) {
            holder.titleText.setText("-");
        } else {
            holder.titleText.setText(this.items.get(i).name);
        }
        holder.descriptionText.setText(this.items.get(i).unit);
        holder.detailText.setText(this.items.get(i).rate);
        holder.extraText.setText(this.items.get(i).note);
        holder.infoText.setText(this.items.get(i).weight);
        // Each bind attaches a new listener that keeps the holder rather than the index, so the
        // click resolves the position only when it happens.
        holder.cardView.setOnClickListener(new NecklaceClickListener(this, holder));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.necklace_item_layout, parent, false);
        NecklaceViewHolder viewHolder = new NecklaceViewHolder(view);
        viewHolder.cardView = view.findViewById(R.id.necklace_item_layout);
        viewHolder.imageView = view.findViewById(R.id.necklace_item_image);
        viewHolder.titleText = view.findViewById(R.id.necklace_item_title);
        viewHolder.descriptionText = view.findViewById(R.id.necklace_item_descri);
        viewHolder.detailText = view.findViewById(R.id.necklace_item_detail);
        viewHolder.extraText = view.findViewById(R.id.necklace_item_extra);
        viewHolder.infoText = view.findViewById(R.id.necklace_item_info);
        return viewHolder;
    }

    public final class NecklaceViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public TextView descriptionText;
        public TextView detailText;
        public TextView extraText;
        public ImageView imageView;
        public TextView infoText;
        public TextView titleText;

        public NecklaceViewHolder(View view) {
            super(view);
        }
    }
}
