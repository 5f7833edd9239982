/*
 * Builds each folder cell in code, with no layout file: a vertical LinearLayout whose child 0 is
 * the cover ImageView and child 1 the title TextView. onBindViewHolder reads those children back
 * by index, fills them from the ZoomEvent at that position and sets the cell's click.
 */
package adapters;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.media.SelectedImage;
import app.media.ZoomEvent;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Folder grid of the gallery (GalleryLayoutController.folderAdapter): each cell shows a folder's
 * first image, its title and image count. A tap on a folder (MenuClickListener, kind 4, or the
 * cell itself) hands it to onFolderClick.
 */
public final class FolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Receives the tapped folder; the listener is set again at every bind, so a recycled cell
     * reports the folder it now shows.
     */
    public final Function1<ZoomEvent, Unit> onFolderClick;
    /** The folders shown; the owner fills it and calls notifyDataSetChanged. */
    public final ArrayList<ZoomEvent> items = new ArrayList<>();

    public FolderAdapter(Function1<ZoomEvent, Unit> onFolderClick) {
        this.onFolderClick = onFolderClick;
    }

    @Override
    public int getItemCount() {
        // The count is read live from items, so it only changes on screen after the owner notifies
        // the adapter.
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout cell = new LinearLayout(parent.getContext());
        cell.setOrientation(LinearLayout.VERTICAL);
        // RecyclerView.LayoutParams are needed because the cell is a direct child of the
        // RecyclerView.
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView cover = new ImageView(parent.getContext());
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Square cover: the column width, known from the parent's width once laid out.
        int columns = ((RecyclerView) parent).getLayoutManager() instanceof androidx.recyclerview.widget.GridLayoutManager
                ? ((androidx.recyclerview.widget.GridLayoutManager) ((RecyclerView) parent).getLayoutManager()).getSpanCount() : 1;
        // Example: a 1080-pixel-wide grid with 3 spans gives covers 360 pixels high; before the
        // first layout the width is 0 and the height falls back to wrap_content.
        int side = parent.getWidth() > 0 ? parent.getWidth() / columns : ViewGroup.LayoutParams.WRAP_CONTENT;
        // Added first, so onBindViewHolder finds the cover at child 0.
        cell.addView(cover, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, side));
        TextView title = new TextView(parent.getContext());
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        cell.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // ViewHolder is abstract, hence the empty anonymous subclass.
        return new RecyclerView.ViewHolder(cell) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ZoomEvent folder = items.get(position);
        LinearLayout cell = (LinearLayout) holder.itemView;
        ImageView cover = (ImageView) cell.getChildAt(0);
        TextView title = (TextView) cell.getChildAt(1);
        ArrayList<?> images = folder.getItems();
        // A folder with a null list counts as 0, so the title reads e.g. "Rings (0)" and no cover
        // is loaded.
        int count = images != null ? images.size() : 0;
        title.setText(folder.getTitle() + " (" + count + ")");
        if (count > 0) {
            // The first item is cast to SelectedImage and its uriString loaded as the cover.
            Glide.with(cover).load(((SelectedImage) images.get(0)).uriString).into(cover);
        } else {
            // Clearing stops a recycled cell from showing the previous folder's cover.
            cover.setImageDrawable(null);
        }
        cell.setOnClickListener(v -> onFolderClick.invoke(folder));
    }
}
