/*
 * Shows a list of PageQuery items as card rows, with a thumbnail loaded through Glide from a local
 * Uri or a remote URL and a status label whose text and tint depend on the item's pageSize code. A
 * tap on a card goes to RetryClickListener, which reads this adapter's activity and listener
 * fields.
 */
package app.ui.product;

import app.diamond.GlideRequestBuilder;
import app.diamond.GlideRequestManager;

import com.bumptech.glide.request.RequestOptions;

import app.util.MapUtils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evravan.jewelflowpro.common.models.PageQuery;

import java.net.URL;
import java.util.ArrayList;

/**
 * There is no constructor, so whoever creates the adapter must set activity and products before
 * attaching it, or getItemCount and binding throw NullPointerException.
 */
public final class ProductAdapter extends RecyclerView.Adapter {
    public Activity activity;
    public ItemActionListener listener;
    public ArrayList<PageQuery> products;

    public interface ItemActionListener {
    }

    @Override
    public final int getItemCount() {
        return this.products.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The URL constructor throws a checked MalformedURLException that onBindViewHolder cannot
        // declare, so every throwable is routed through rethrow and reaches the caller unchanged.
        try {
            ProductViewHolder holder = (ProductViewHolder) viewHolder;

            PageQuery item = this.products.get(position);
            // Both branches request a 200 by 200 override. A malformed remote url string aborts
            // the bind before the status label is set.
            if (item.selection.isLocal) {
                ((GlideRequestManager) Glide.with(this.activity.getApplicationContext())).loadUri(item.selection.getUri()).withOptions(new RequestOptions().override(200, 200)).into(holder.image);
            } else {
                GlideRequestManager requests = (GlideRequestManager) Glide.with(this.activity.getApplicationContext());
                URL url = new URL(item.selection.url);
                ((GlideRequestBuilder) ((GlideRequestBuilder) requests.asDrawable()).load(url)).withOptions(new RequestOptions().override(200, 200)).into(holder.image);
            }

            // pageSize acts as a status code: 10 and 20 share one tint, while 30 and 40 each get
            // their own. Any other value leaves the text and tint that this recycled holder showed
            // before.
            if (item.pageSize == 10) {
                holder.statusText.setText(2131952343);
                holder.statusText.getBackground().setColorFilter(Color.parseColor("#CC000000"), PorterDuff.Mode.SRC_IN);
            } else if (item.pageSize == 20) {
                holder.statusText.setText(2131953008);
                holder.statusText.getBackground().setColorFilter(Color.parseColor("#CC000000"), PorterDuff.Mode.SRC_IN);
            } else if (item.pageSize == 30) {
                holder.statusText.setText(2131952935);
                holder.statusText.getBackground().setColorFilter(Color.parseColor("#006B3F"), PorterDuff.Mode.SRC_IN);
            } else if (item.pageSize == 40) {
                holder.statusText.setText(2131952774);
                holder.statusText.getBackground().setColorFilter(Color.parseColor("#E94B3C"), PorterDuff.Mode.SRC_IN);
            }

            // The listener keeps the holder rather than the position, so the position is looked up
            // at tap time.
            holder.cardView.setOnClickListener(new RetryClickListener(this, holder));
        } catch (Throwable th) {
            // rethrow never returns, so this throw only tells the compiler that the branch ends.
            throw rethrow(th);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProductViewHolder(MapUtils.inflate(parent, 2131558786, parent, false));
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is erased, so the cast is not checked at run time and the original throwable is thrown
        // as is.
        throw (T) thrown;
    }

    public static final class ProductViewHolder extends RecyclerView.ViewHolder {
        public final CardView cardView;
        public final ImageView image;
        public final TextView statusText;

        public ProductViewHolder(View view) {
            super(view);
            this.cardView = view.findViewById(2131362256);
            this.image = view.findViewById(2131362786);
            this.statusText = view.findViewById(2131364182);
        }
    }
}
