/*
 * Switches a RecyclerView between a folder grid and an image grid and keeps its GridLayoutManager
 * and spacing decoration in step with the span in use. configureLayout runs from init, picks both
 * span counts from the orientation and installs the layout manager. showFolders and showImages
 * then swap the adapter and pass the matching span to applySpacing. folderAdapter and imageAdapter
 * are lateinit and must be assigned before either show method runs. A savedState set beforehand is
 * restored when folders are shown.
 */
package app.gallery

import adapters.ImageAdapter
import adapters.FolderAdapter
import android.content.Context
import android.content.res.Configuration
import android.os.Parcelable
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evravan.jewelflowpro.R
import app.diamond.GridSpacingDecoration
import details.DetailsArguments
import app.media.SelectedImage
import app.media.ZoomEvent

class GalleryLayoutController(
    val recyclerView: RecyclerView,
    val config: DetailsArguments,
    orientation: Int
) {

    lateinit var folderAdapter: FolderAdapter
    lateinit var imageAdapter: ImageAdapter

    var gridLayoutManager: GridLayoutManager? = null
    var itemDecoration: GridSpacingDecoration? = null
    var savedState: Parcelable? = null

    var spanCount = 0
    var alternateSpanCount = 0

    init {
        configureLayout(orientation)
    }

    fun configureLayout(orientation: Int) {
        // Portrait gives 3 image columns and 2 folder columns; any other orientation gives 5 and
        // 4.
        spanCount = if (orientation == Configuration.ORIENTATION_PORTRAIT) 3 else 5
        alternateSpanCount = if (orientation == Configuration.ORIENTATION_PORTRAIT) 2 else 4

        // The folder span is used only in folder mode while the adapter is null or a
        // FolderAdapter, so a first portrait layout in folder mode gets 2 columns.
        val span = if (config.isFolderMode && usesFolderAdapter())
            alternateSpanCount else spanCount

        gridLayoutManager = GridLayoutManager(getContext(), span)
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.setHasFixedSize(true)

        applySpacing(span)
    }

    fun showFolders(list: List<ZoomEvent>?) {
        // A null list keeps the current items, but the adapter is still notified and reattached.
        list?.let {
            folderAdapter.items.clear()
            folderAdapter.items.addAll(it)
        }

        folderAdapter.notifyDataSetChanged()
        applySpacing(alternateSpanCount)
        recyclerView.adapter = folderAdapter

        savedState?.let {
            // The span is set before restoring state so the restored scroll position maps onto the
            // folder column count; the !! holds because init already built the layout manager.
            gridLayoutManager!!.setSpanCount(alternateSpanCount)
            recyclerView.layoutManager!!.onRestoreInstanceState(it)
        }
    }

    fun showImages(jfImages: List<SelectedImage>) {
        imageAdapter.setItems(jfImages)
        applySpacing(spanCount)
        recyclerView.adapter = imageAdapter
    }

    fun applySpacing(span: Int) {
        // Dropping the previous decoration first keeps exactly one spacing decoration, so gaps do
        // not add up on each call.
        itemDecoration?.let {
            recyclerView.removeItemDecoration(it)
        }

        // Grid mode (2): the decoration reads the span from the layout manager set below.
        itemDecoration = GridSpacingDecoration(
            getContext().resources.getDimensionPixelSize(R.dimen.space_item_recycler),
            2
        )
        recyclerView.addItemDecoration(itemDecoration!!)
        // No-op while no layout manager exists.
        gridLayoutManager?.setSpanCount(span)
    }

    fun usesFolderAdapter(): Boolean {
        // A null adapter counts as folder mode, so the layout chosen before any adapter is
        // attached uses the folder span.
        return recyclerView.adapter == null || recyclerView.adapter is FolderAdapter
    }

    fun getContext(): Context {
        return recyclerView.context
    }
}
