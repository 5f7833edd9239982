package app.callbacks

import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.evravan.jewelflowpro.common.models.ImageItem2
import com.evravan.jewelflowpro.common.models.ImageModel
import com.evravan.jewelflowpro.feature_home.MainActivity
import com.evravan.jewelflowpro.feature_kam.KamOrderListing
import dialogs.OptionsBottomSheet
import app.ui.FileShareUtils
import app.ui.UserSession
import kotlin.jvm.internal.Ref
import app.util.MapUtils
import reorder.KamReorderFragment
import ui.OptionsAdapter
import java.io.File
import java.io.FileOutputStream
import java.net.URL
import java.util.HashMap
import java.util.HashSet

/** Holder for several unrelated callbacks; [kind] selects the branch taken in [onComplete]. */
class ActionHandler(
    val kind: Int,
    val target: Any?,
    val extra: Any?
) : C2.a_2.a_3<Any?>,
    B2.o_2.a_2<SQLiteDatabase, Any>,
    OptionsAdapter.OnValueSelectedListener,
    OnApplyWindowInsetsListener,
    OnCompleteListener<Any?>,
    OptionsBottomSheet.OnDismissListener,
    dc.f_2<Any?>,
    app.theme.AlertBuilder.DismissListener {

    override fun apply(database: SQLiteDatabase): Any {
        // Events of the context's own priority are loaded first with the full batch size.
        val store = target as B2.o_2
        val config = store.d
        val batchSize = config.c()
        val transportContext = extra as u2.s_2
        val events = store.S(database, transportContext as u2.j_2, batchSize)
        // Fill the remaining batch space with events of the other priorities.
        for (priority in r2.e_2.values()) {
            // The context's own priority is skipped here because its events are already in the
            // list.
            if (priority != transportContext.d()) {
                // The batch size is re-read on every pass. For example, a size of 100 with 70
                // loaded leaves 30 for the next priority.
                val remaining = config.c() - events.size
                // The loop stops once the batch is full, so later priorities are not queried.
                if (remaining <= 0) {
                    break
                }
                events.addAll(store.S(database, transportContext.e(priority), remaining))
            }
        }
        val metadataByEvent = HashMap<Long, MutableSet<B2.o_2.b_2>>()
        // The IN clause is built from numeric event ids. An empty event list gives "event_id IN
        // ()".
        val selection = StringBuilder("event_id IN (")
        for (i in events.indices) {
            selection.append(events[i].b())
            if (i < events.size - 1) {
                selection.append(',')
            }
        }
        selection.append(')')
        val cursor: Cursor = database.query(
            "event_metadata", arrayOf("event_id", "name", "value"), selection.toString(),
            null, null, null, null
        )
        try {
            while (cursor.moveToNext()) {
                val eventId = cursor.getLong(0)
                var metadata = metadataByEvent[eventId]
                if (metadata == null) {
                    metadata = HashSet()
                    metadataByEvent[eventId] = metadata
                }
                metadata.add(B2.o_2.b_2(cursor.getString(1), cursor.getString(2)))
            }
        } finally {
            // The cursor is closed even if reading a row throws.
            cursor.close()
        }
        // Attach the stored metadata to the loaded events.
        val iterator = events.listIterator()
        while (iterator.hasNext()) {
            val event = iterator.next()
            // Events with no metadata rows keep their original object.
            if (!metadataByEvent.containsKey(event.b())) {
                continue
            }
            val builder = event.a().m()
            for (entry in metadataByEvent[event.b()]!!) {
                builder.a(entry.a, entry.b)
            }
            // Events are treated as immutable, so each one is rebuilt with merged metadata and
            // replaced in place through the list iterator.
            iterator.set(B2.b_2(event.b(), event.c(), builder.b()))
        }
        return events
    }

    override fun h(): Any? =
        (target as A2.p_2).c.X(extra as u2.j_2)

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        val statusBarHeight   = bars.top
        val navigationHeight  = bars.bottom
        (target as Ref.ObjectRef<View?>).element?.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            height = statusBarHeight
        }
        (extra as Ref.ObjectRef<View?>).element?.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            height = navigationHeight
        }
        // The root view is padded by the same insets. The insets are returned unconsumed so
        // children still receive them.
        v.setPadding(bars.left, statusBarHeight, bars.right, navigationHeight)
        return insets
    }

    override fun onComplete(result: Task<Any?>) {
        when (kind) {
            4 -> (target as T5.i_2).a(extra as Intent?)
            else -> run {
                val manager = extra as ReviewManager?
                val activity = target as MainActivity
                if (result.isSuccessful) {
                    val reviewInfo = result.result as ReviewInfo?
                    if (reviewInfo != null) {
                        try {
                            // A review flow is launched only when the request succeeded and
                            // returned info. Launch failures are printed and then ignored.
                            manager!!.launchReviewFlow(activity, reviewInfo)
                                .addOnCompleteListener(MapUtils(22))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }

    override fun l(progressTask: kc.b_2.a_2<Any?>) {
        // If the task reports true from a(), no download is done.
        if (progressTask.a()) return
        val fragment: Fragment = target as KamReorderFragment
        val cacheDir = File(
            fragment.requireActivity().externalCacheDir.toString() + "/kam_reorder"
        )
        val result = java.util.ArrayList<ImageItem2>()
        // mkdir's result is ignored; if the directory is missing, the writes below fail per item.
        cacheDir.mkdir()
        val images = extra as java.util.ArrayList<ImageModel>
        for (item in images) {
            val imageUrl = item.url
            val imageName = item.name
            try {
                val imageFile = File(cacheDir.path, imageName)
                // The name comes from the model, so the file is checked to resolve inside the
                // cache directory. This rejects names such as "../x".
                if (!isInsideDirectory(cacheDir, imageFile)) {
                    throw java.io.IOException("Invalid image name: $imageName")
                }
                URL(imageUrl).openStream().use { inputStream ->
                    val bitmap = BitmapFactory.decodeStream(inputStream)
                    FileOutputStream(imageFile).use { out ->
                        bitmap!!.compress(Bitmap.CompressFormat.JPEG, 90, out)
                        val uri: Uri? = FileShareUtils.getFileUri(
                            fragment.requireContext(), imageFile
                        )
                        // Items whose URI cannot be built are left out of the result.
                        uri?.let { ImageItem2(it.toString(), "", imageName, false, true) }
                            ?.let(result::add)
                    }
                    bitmap.recycle()
                }
            } catch (e: Exception) {
                progressTask.c(e)
            }
        }
        // The result is delivered even after per-item errors, and holds only the images that
        // succeeded.
        progressTask.d(result)
    }

    private fun isInsideDirectory(directory: File, file: File): Boolean {
        val basePath = directory.canonicalPath
        val filePath = file.canonicalPath
        // A separator is appended so a sibling directory with the same prefix, such as
        // "kam_reorder2", does not match.
        return filePath.startsWith(basePath + File.separator)
    }

    override fun onDismiss(): Unit = UserSession.logout(extra as Context)

    override fun onValueSelected(value: Int) {
        val fragment = target as KamOrderListing
        // The selected value is stored as its distance from offsetBase.
        val adjustedScore = fragment.offsetBase - value
        // Orders are reloaded only when the offset actually changes. The sheet is dismissed either
        // way.
        if (fragment.selectedOffset != adjustedScore) {
            fragment.selectedOffset = adjustedScore
            fragment.updateOffsetViews()
            fragment.loadOrders(true)
        }
        (extra as OptionsBottomSheet).dismiss()
    }
}
