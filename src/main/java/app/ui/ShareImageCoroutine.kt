/*
 * Shares a list of image URLs through the system chooser. While a loader is shown, each image is
 * downloaded on the IO dispatcher, re-encoded as a JPEG in the activity's external cache and
 * turned into a FileProvider uri. Once the downloads finish, execute resumes on the caller's
 * dispatcher, dismisses the loader and sends all uris in one ACTION_SEND_MULTIPLE intent. When
 * none succeeded, it clears the cache directory instead and shows a toast.
 */
package app.ui

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.widget.Toast
import androidx.core.content.FileProvider
import app.theme.LoadingDialogManager
import app.format.NumberFormatter
import com.evravan.jewelflowpro.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.net.URL
import java.net.URLConnection

class ShareImageCoroutine(private val holder: ActivityHolder?, private var images: ArrayList<String>) {
    suspend fun execute() {
        // holder must not be null. The loader is shown before the downloads and dismissed after
        // them.
        LoadingDialogManager.getInstance().showLoader(holder!!.activity)

        val uriList = withContext(Dispatchers.IO) {
            val uriList = ArrayList<Uri?>()
            // The counter names the files and rises only after a success, so the files are
            // .item_1000.jpeg, .item_1001.jpeg and so on. A failed download's number passes to the
            // next image.
            var imgCnt = 1000

            for (src in images) {
                val count: String = imgCnt.toString()
                val img = getUri(holder!!.activity, src, count)
                if (img != null) {
                    uriList.add(img)
                    imgCnt++
                }
            }
            uriList
        }

        LoadingDialogManager.getInstance().dismiss(holder!!.activity)

        if (uriList.isNotEmpty()) {
            val intent = Intent(Intent.ACTION_SEND_MULTIPLE)
            intent.setType("image/*")
            // EXTRA_STREAM carries the whole list as one ArrayList of uris, the form
            // ACTION_SEND_MULTIPLE reads.
            intent.putExtra(Intent.EXTRA_STREAM, ArrayList(uriList))
            holder.activity.startActivity(Intent.createChooser(intent, "Share Image"))
        } else {
            NumberFormatter.clearDirectory(holder.activity.externalCacheDir, false)
            Toast.makeText(
                holder.activity,
                holder.activity.getString(R.string.text_to_share),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    // Downloads the image into the external cache and returns a shareable uri, or null on failure
    private fun getUri(context: Context, src: String, count: String?): Uri? {
        var uri: Uri? = null
        try {
            val url = URL(src)
            val connection: URLConnection = url.openConnection()
            val inputStream: InputStream = connection.getInputStream()

            // A response that does not decode as an image gives a null bitmap, so compress throws
            // and the catch returns null.
            val x = inputStream.use { BitmapFactory.decodeStream(it) }
            val file = File(context.externalCacheDir, ".item_$count.jpeg")
            FileOutputStream(file).use { fOut ->
                x.compress(Bitmap.CompressFormat.JPEG, 90, fOut)
            }

            // The uri is made only when the file could be made world-readable. Its authority has
            // to match the FileProvider declared in the app manifest.
            if (file.setReadable(true, false)) {
                uri = FileProvider.getUriForFile(
                    context,
                    "com.evravan.jewelflowpro.acpl.provider",
                    file
                )
                x.recycle()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return uri
    }
}
