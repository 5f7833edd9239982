/*
 * Shows featured entries as rows with a circular avatar, a name and a subtitle, loading each
 * avatar with Glide from the configured CDN. No constructor is declared, so callers must assign
 * context and items before the RecyclerView asks for a count or a row.
 */
package app.adapter3;

import app.diamond.GlideRequestManager;
import app.ui.AppConfig;
import app.style.SwitchCallback;
import app.util.MapUtils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.PersonName;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public final class FeaturedAdapter extends RecyclerView.Adapter {
    /**
     * Passed to Glide.with, which ties each image load to this context's lifecycle.
     */
    public Context context;
    public ArrayList<PersonName> items;

    public final class FeaturedViewHolder extends RecyclerView.ViewHolder {
        public final CircleImageView avatarImage;
        public final TextView nameText;
        public final TextView subtitleText;

        public FeaturedViewHolder(View itemView) {
            super(itemView);
            this.avatarImage = (CircleImageView) itemView.findViewById(R.id.item_tncImageView);
            this.nameText = (TextView) itemView.findViewById(R.id.item_tnctxtView);
            this.subtitleText = (TextView) itemView.findViewById(R.id.item_tncViewTXT);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FeaturedViewHolder(MapUtils.inflate(parent, R.layout.fmtermsconditios_list, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FeaturedViewHolder itemHolder = (FeaturedViewHolder) holder;
        PersonName currentItem = this.items.get(position);
        // lastName is used as the image file name under uploads/branding_image/featured/,
        // firstName fills the title and middleName the subtitle. The cdn setting is joined as is,
        // so it must end with a separator: cdn "base/" and lastName "a.png" give
        // "base/uploads/branding_image/featured/a.png". default_image shows until the load
        // finishes.
        String path = AppConfig.getInstance().settings.get("cdn") + "uploads/branding_image/featured/" + currentItem.lastName;
        ((GlideRequestManager) Glide.with(this.context)).loadPath(path).withOptions(SwitchCallback.placeholderOptions(R.drawable.default_image)).into(itemHolder.avatarImage);
        itemHolder.nameText.setText(currentItem.firstName);
        itemHolder.subtitleText.setText(currentItem.middleName);
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }
}
