package adapters;

import android.annotation.SuppressLint;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.media.SelectedImage;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Image grid of the gallery (GalleryLayoutController.imageAdapter). A tap selects or deselects an
 * image; selected cells are dimmed. The selection is kept in images, in the order of picking.
 */
public final class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** The images shown. */
    public final ArrayList<SelectedImage> items = new ArrayList<>();
    /** The selected images. */
    public final ArrayList<SelectedImage> images = new ArrayList<>();
    /** Told the selection after every change; may be null. */
    public Function1<List<SelectedImage>, Unit> onSelectionChanged;
    /**
     * Asked before a tap changes the selection, with whether the image is selected now
     * (ItemCallbackHandler kind 5 applies the selection mode and limit); null allows every change.
     */
    public Function1<Boolean, Boolean> canSelect;

    @SuppressLint("NotifyDataSetChanged")
    public void setItems(List<SelectedImage> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout cell = new FrameLayout(parent.getContext());
        // Square cells: the column width, known from the parent's width once laid out.
        int columns = ((RecyclerView) parent).getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) ((RecyclerView) parent).getLayoutManager()).getSpanCount() : 1;
        int side = parent.getWidth() > 0 ? parent.getWidth() / columns : ViewGroup.LayoutParams.WRAP_CONTENT;
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, side));
        ImageView image = new ImageView(parent.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new RecyclerView.ViewHolder(cell) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SelectedImage item = items.get(position);
        ImageView image = (ImageView) ((FrameLayout) holder.itemView).getChildAt(0);
        Glide.with(image).load(item.uriString).into(image);
        boolean selected = images.contains(item);
        image.setAlpha(selected ? 0.5f : 1f);
        holder.itemView.setOnClickListener(v -> {
            boolean isSelected = images.contains(item);
            if (canSelect != null && !canSelect.invoke(isSelected)) {
                return;
            }
            if (isSelected) {
                images.remove(item);
            } else {
                images.add(item);
            }
            notifyItemChanged(holder.getBindingAdapterPosition());
            if (onSelectionChanged != null) {
                onSelectionChanged.invoke(images);
            }
        });
    }
}
