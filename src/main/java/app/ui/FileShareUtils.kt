/*
 * Copies shared content into the app's external cache and builds captioned JPEG attachments there,
 * exposing files through a FileProvider content URI. copyUriToCache streams a content URI into a
 * uniquely named file under awsUploads. createAttachmentImage downloads an image, draws it on a
 * white canvas with wrapped text beneath, writes it to the cache and returns its URI, or null when
 * any step throws. getFileUri wraps an existing file. No state is shared between calls.
 */
package app.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.net.Uri
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.widget.ImageView
import androidx.core.content.FileProvider
import com.evravan.jewelflowpro.feature_kam.KamOrderListing
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URL
import java.util.UUID

object FileShareUtils {

    @Throws(IOException::class)
    fun copyUriToCache(context: Context, uri: Uri): File {
        val dir = File(context.externalCacheDir, "/awsUploads")
        if (!dir.exists()) dir.mkdirs()
        val file = File(dir, UUID.randomUUID().toString())
        // If the name already exists, nothing is copied but the file is still returned.
        if (file.createNewFile()) {
            // A null stream from the resolver leaves the new file empty.
            context.contentResolver.openInputStream(uri)?.use { input ->
                FileOutputStream(file).use { output ->
                    val buffer = ByteArray(20460)
                    var read: Int
                    // read returns -1 at end of stream, and only the bytes actually read are
                    // written.
                    while (input.read(buffer).also { read = it } != -1) {
                        output.write(buffer, 0, read)
                    }
                    output.flush()
                }
            }
        }
        return file
    }

    fun createAttachmentImage(context: KamOrderListing, imageDownloadUrl: String, fileName: String, attachmentText: String): Uri? {
        var attachmentUri: Uri? = null
        try {
            if(imageDownloadUrl.isBlank()) { throw IllegalArgumentException("Image download URL cannot be blank") }
            if(fileName.isBlank()) { throw IllegalArgumentException("File name cannot be blank") }
            val imageUrl = imageDownloadUrl
            // decodeStream gives null for undecodable data; the elvis turns that into an exception
            // caught below, so the method returns null.
            val originalBitmap = URL(imageUrl).openConnection().getInputStream().use { inputStream -> BitmapFactory.decodeStream(inputStream) } ?: throw IllegalArgumentException("Failed to decode image from the provided URL")

            var attachmentWidth = originalBitmap.width
            val minWidth = 512
            // A 300px-wide image still gets a 512px canvas, which also fixes the caption's text
            // size and wrap width.
            if (attachmentWidth < minWidth) {
                attachmentWidth = minWidth
            }
            val trimmedText = attachmentText.trim()
            val textPaint = TextPaint().apply {
                color = Color.BLACK
                style = Paint.Style.FILL
                // Text size is 5% of the width, truncated: 512 gives 25.6, so 25.
                textSize = (0.05 * attachmentWidth).toInt().toFloat()
            }
            val desiredMargin = 0.06
            // The caption wraps at 94% of the width: 512 minus 30.72 gives 481.
            val width = (attachmentWidth - attachmentWidth * desiredMargin).toInt()
            val textLayout = StaticLayout(trimmedText, textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1F, 1F, true)

            val imageWidth = attachmentWidth

            // Room below the image for the wrapped caption text
            val attachmentBitmap = Bitmap.createBitmap(imageWidth, originalBitmap.height + (0.06 * originalBitmap.height).toInt() + textLayout.height, Bitmap.Config.ARGB_8888)

            // The canvas is the image height, plus a 6% gap, plus the caption height: a
            // 1000px-tall image with a 100px caption gives 1160.
            val bitmapCanvas = Canvas(attachmentBitmap)
            bitmapCanvas.drawColor(Color.WHITE, PorterDuff.Mode.SRC_OVER)
            val imageView = ImageView(context)
            imageView.setImageBitmap(originalBitmap)
            // The view is sized to the full canvas width and the image height, so the picture
            // fills the top band and text can't overlap it.
            imageView.measure(bitmapCanvas.width, originalBitmap.height)
            imageView.layout(0, 0, bitmapCanvas.width, originalBitmap.height)
            imageView.draw(bitmapCanvas)

            // Origin moves below the picture, then by 3% of the width and 2% of the image height:
            // 15.36 and 20 for 512 by 1000.
            bitmapCanvas.translate(0f, originalBitmap.height.toFloat())
            val textMarginLeft = attachmentWidth * 0.03
            val textMarginTop = originalBitmap.height.toFloat() * 0.02

            bitmapCanvas.translate(textMarginLeft.toFloat(), textMarginTop.toFloat())
            textLayout.draw(bitmapCanvas)

            val imageFile = File(context.externalCacheDir, fileName)
            imageFile.outputStream().use { outputStream -> attachmentBitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream) }
            // Both bitmaps are recycled only after compression has written the JPEG.
            originalBitmap.recycle()
            attachmentBitmap.recycle()
            // getUriForFile throws unless this authority matches a declared provider covering the
            // cache path; the catch then yields null.
            val authority = "com.evravan.jewelflowpro.acpl.provider"
            attachmentUri = FileProvider.getUriForFile(context, authority, imageFile)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return attachmentUri
    }

    @JvmStatic
    fun getFileUri(context: Context, file: File): Uri {
        val authority = "com.evravan.jewelflowpro.acpl.provider"
        return FileProvider.getUriForFile(context, authority, file)
    }
}
