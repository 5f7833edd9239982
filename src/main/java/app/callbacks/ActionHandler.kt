/*
 * Implements several unrelated callback interfaces in one class. The constructor values target and
 * extra hold the objects each callback needs, and kind chooses the branch of onComplete. apply
 * reads a batch of stored transport events and their metadata from a SQLite database, and execute
 * hands batch loading to an event store. onApplyWindowInsets resizes two referenced views to the
 * system bar heights, and subscribe downloads images into a cache folder and emits their share
 * URIs. The remaining callbacks launch a review flow or pass on an intent, log the user out when a
 * dialog is dismissed, and move order paging to a picked page.
 */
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
import com.evravan.jewelflowpro.common.models.TitleDescription
import com.evravan.jewelflowpro.feature_home.MainActivity
import com.evravan.jewelflowpro.feature_kam.KamOrderListing
import app.cart.MatrixPickerFragment
import app.ui.FileShareUtils
import app.ui.UserSession
import kotlin.jvm.internal.Ref
import com.google.android.datatransport.Encoding
import com.google.android.datatransport.Priority
import com.google.android.datatransport.Transformer
import com.google.android.datatransport.runtime.EncodedPayload
import com.google.android.datatransport.runtime.EventInternal
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe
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
) : SynchronizationGuard.CriticalSection<Any?>,
    Transformer<SQLiteDatabase, Any>,
    MatrixPickerFragment.OnValueSelectedListener,
    OnApplyWindowInsetsListener,
    OnCompleteListener<Any?>,
    ObservableOnSubscribe<Any>,
    app.theme.AlertBuilder.DismissListener {

    override fun apply(database: SQLiteDatabase): Any {
        val batchSize = LOAD_BATCH_SIZE
        val transportContext = extra as TransportContext
        // Events of the context's own priority are loaded first, and each later priority may only
        // fill the room that is left. Example: if 150 events match, the next priority may add at
        // most 50, and once the batch holds 200 the loop stops.
        val events = loadEvents(database, transportContext, batchSize)
        // Fill the remaining batch space with events of the other priorities.
        for (priority in Priority.values()) {
            if (priority != transportContext.priority) {
                val remaining = batchSize - events.size
                if (remaining <= 0) {
                    break
                }
                events.addAll(loadEvents(database, transportContext.withPriority(priority), remaining))
            }
        }
        val metadataByEvent = HashMap<Long, MutableSet<Pair<String, String>>>()
        // Builds an IN clause from the loaded ids; ids 3 and 7 give "event_id IN (3,7)". Metadata
        // is fetched in one query rather than once per event.
        val selection = StringBuilder("event_id IN (")
        for (i in events.indices) {
            selection.append(events[i].id)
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
                // Rows are grouped by event id into sets, so a repeated name/value pair for the
                // same event is kept only once.
                var metadata = metadataByEvent[eventId]
                if (metadata == null) {
                    metadata = HashSet()
                    metadataByEvent[eventId] = metadata
                }
                metadata.add(Pair(cursor.getString(1), cursor.getString(2)))
            }
        } finally {
            cursor.close()
        }
        // Attach the stored metadata to the loaded events.
        val iterator = events.listIterator()
        while (iterator.hasNext()) {
            val event = iterator.next()
            // Events without metadata rows are left unchanged; the others are rebuilt with their
            // metadata added and put back in the same list position.
            if (!metadataByEvent.containsKey(event.id)) {
                continue
            }
            val builder = event.event.toBuilder()
            for (entry in metadataByEvent[event.id]!!) {
                builder.addMetadata(entry.first, entry.second)
            }
            iterator.set(PersistedEvent.create(event.id, event.transportContext, builder.build()))
        }
        return events
    }

    /**
     * Reads up to [limit] stored events of [context] from the "events" table of the transport
     * database; the payload is inline or, when not, kept in chunks in "event_payloads".
     */
    private fun loadEvents(database: SQLiteDatabase, context: TransportContext, limit: Int): MutableList<PersistedEvent> {
        val events = ArrayList<PersistedEvent>()
        val extras = context.extras
        val contextCursor = database.query(
            "transport_contexts", arrayOf("_id"),
            if (extras == null) "backend_name = ? and priority = ? and extras is null" else "backend_name = ? and priority = ? and extras = ?",
            if (extras == null) arrayOf(context.backendName, com.google.android.datatransport.runtime.util.PriorityMapping.toInt(context.priority).toString())
            else arrayOf(context.backendName, com.google.android.datatransport.runtime.util.PriorityMapping.toInt(context.priority).toString(), android.util.Base64.encodeToString(extras, android.util.Base64.DEFAULT)),
            null, null, null
        )
        // If no transport context row matches, the empty list is returned and the events table is
        // not queried.
        val contextId = contextCursor.use { if (it.moveToNext()) it.getLong(0) else return events }
        database.query(
            "events", arrayOf("_id", "transport_name", "timestamp_ms", "uptime_ms", "payload_encoding", "payload", "code", "inline"),
            "context_id = ?", arrayOf(contextId.toString()), null, null, null, limit.toString()
        ).use { cursor ->
            while (cursor.moveToNext()) {
                val id = cursor.getLong(0)
                // A null encoding column falls back to the "proto" encoding.
                val encoding = cursor.getString(4)?.let { Encoding.of(it) } ?: Encoding.of("proto")
                // A nonzero inline flag means the payload blob sits in the events row itself;
                // otherwise it is rebuilt from its chunks.
                val payload = if (cursor.getInt(7) != 0) cursor.getBlob(5) else readPayload(database, id)
                val builder = EventInternal.builder().setTransportName(cursor.getString(1))
                    .setEventMillis(cursor.getLong(2)).setUptimeMillis(cursor.getLong(3))
                    .setEncodedPayload(EncodedPayload(encoding, payload))
                // The code column is nullable, and the code is set only when a value is present.
                if (!cursor.isNull(6)) builder.setCode(cursor.getInt(6))
                events.add(PersistedEvent.create(id, context, builder.build()))
            }
        }
        return events
    }

    /** Joins the payload chunks of a non-inline event in their sequence order. */
    private fun readPayload(database: SQLiteDatabase, eventId: Long): ByteArray {
        val out = java.io.ByteArrayOutputStream()
        // Ordering by sequence_num puts the chunks in the right order before their bytes are
        // appended to one array.
        database.query(
            "event_payloads", arrayOf("bytes"), "event_id = ?", arrayOf(eventId.toString()),
            null, null, "sequence_num"
        ).use { cursor -> while (cursor.moveToNext()) out.write(cursor.getBlob(0)) }
        return out.toByteArray()
    }

    // target is the uploader's event store; the batch of the transport context in extra is loaded.
    override fun execute(): Any? =
        (target as EventStore).loadBatch(extra as TransportContext)

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        // The top inset is the status bar height and the bottom inset is the navigation bar
        // height.
        val statusBarHeight   = bars.top
        val navigationHeight  = bars.bottom
        (target as Ref.ObjectRef<View?>).element?.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            height = statusBarHeight
        }
        (extra as Ref.ObjectRef<View?>).element?.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            height = navigationHeight
        }
        // The view is padded on all four sides by the bar insets, and the insets are returned
        // unconsumed.
        v.setPadding(bars.left, statusBarHeight, bars.right, navigationHeight)
        return insets
    }

    override fun onComplete(result: Task<Any?>) {
        when (kind) {
            // target finishes the handled intent of the messaging service.
            4 -> (target as (Intent?) -> Unit).invoke(extra as Intent?)
            else -> run {
                val manager = extra as ReviewManager?
                val activity = target as MainActivity
                // The review flow starts only when the request task succeeded and returned
                // ReviewInfo. Exceptions are printed and not rethrown.
                if (result.isSuccessful) {
                    val reviewInfo = result.result as ReviewInfo?
                    if (reviewInfo != null) {
                        try {
                            manager!!.launchReviewFlow(activity, reviewInfo)
                                .addOnCompleteListener { flow -> flow.exception?.printStackTrace() }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }

    override fun subscribe(progressTask: ObservableEmitter<Any>) {
        // If the emitter is already disposed, no download is done.
        if (progressTask.isDisposed) return
        val fragment: Fragment = target as Fragment
        val cacheDir = File(
            fragment.requireActivity().externalCacheDir.toString() + "/kam_reorder"
        )
        val result = java.util.ArrayList<ImageItem2>()
        // The kam_reorder folder is created under the activity's external cache directory, and an
        // existing folder is left in place.
        cacheDir.mkdir()
        val images = extra as java.util.ArrayList<TitleDescription>
        for (item in images) {
            // Each design image carries its name as title and its path as description.
            val imageUrl = item.description
            val imageName = item.title
            try {
                val imageFile = File(cacheDir.path, imageName)
                // Canonical paths resolve ".." parts, so a name such as "../x.jpg" falls outside
                // the folder and is refused. The exception is caught below and the image is
                // skipped.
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
                        // Only files for which FileShareUtils returns a URI are added to the
                        // emitted list.
                        uri?.let { ImageItem2(it.toString(), "", imageName, false, true) }
                            ?.let(result::add)
                    }
                    bitmap.recycle()
                }
            } catch (e: Exception) {
                android.util.Log.w("ActionHandler", "Image $imageName was not saved", e)
            }
        }
        // One list is emitted, holding only the images that were saved, in input order.
        progressTask.onNext(result)
    }

    private fun isInsideDirectory(directory: File, file: File): Boolean {
        val basePath = directory.canonicalPath
        val filePath = file.canonicalPath
        // Appending the separator makes the folder itself, and a sibling folder such as
        // "kam_reorder2" whose path shares the prefix, both fail the check.
        return filePath.startsWith(basePath + File.separator)
    }

    /**
     * The Context in extra is passed to UserSession.logout.
     */
    override fun onDismiss(): Unit = UserSession.logout(extra as Context)

    companion object {
        /** The transport runtime's default number of events loaded in one batch. */
        const val LOAD_BATCH_SIZE = 200
    }

    override fun onValueSelected(value: Int) {
        val fragment = target as KamOrderListing
        // The selected page label is stored as its distance from totalPages.
        val adjustedScore = fragment.totalPages - value
        // Pagination is updated and orders are fetched again only when the page actually changes;
        // the picker in extra is dismissed in both cases.
        if (fragment.currentPage != adjustedScore) {
            fragment.currentPage = adjustedScore
            fragment.updatePagination()
            fragment.fetchOrders(true)
        }
        (extra as MatrixPickerFragment).dismiss()
    }
}
