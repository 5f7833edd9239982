/*
 * Opens the ZoomImage screen for a tapped necklace card, passing a one-element list with that
 * item's code under img_names and the mode nb.
 */
package necklace2;

import android.content.Intent;
import android.view.View;

import com.evravan.jewelflowpro.feature_other.ZoomImage;

import java.util.ArrayList;

public final class NecklaceClickListener implements View.OnClickListener {
    public final NecklaceAdapter adapter;
    public final NecklaceAdapter.NecklaceViewHolder holder;

    public NecklaceClickListener(NecklaceAdapter adapter, NecklaceAdapter.NecklaceViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        ArrayList<String> arrayList = new ArrayList<>();
        // The position is read from the holder at click time, so it follows moves made after the
        // card was bound.
        arrayList.add(adapter.items.get(holder.getBindingAdapterPosition()).code);
        Intent intent = new Intent(adapter.context, ZoomImage.class);
        intent.putExtra("img_names", arrayList);
        intent.putExtra("mode", "nb");
        adapter.context.startActivity(intent);
    }
}
