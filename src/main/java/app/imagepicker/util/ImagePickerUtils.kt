/*
 * Gathers stateless helpers for picking images, building sign-in assertion requests, looking up
 * entries in a hashed array set, calling coroutine intrinsics, checking arguments and formatting,
 * plus a small instance type that serves as a collection factory, a corruption handler and a task
 * continuation. The image helpers form one path: fromQueryUri reads metadata straight from a
 * content URI, while fromCopy first copies the content into the app's external cache and exposes
 * it again through a FileProvider URI. allocArrays and findIndexByKey share the hashes and array
 * fields of a HashedArraySet; lookup relies on hashes being sorted so equal hashes sit next to
 * each other. The companion's only state is the nullable instance field, which nothing here
 * assigns.
 */
package app.imagepicker.util

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.ViewParent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.webkit.MimeTypeMap
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.FileProvider
import androidx.customview.poolingcontainer.callPoolingContainerOnRelease
import androidx.datastore.core.CorruptionException
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.runtime.R
import auth.AuthCredential
import auth.FacebookCredential
import auth.GithubCredential
import auth.GoogleCredential
import auth.OAuthProviderCredential
import auth.PlayGamesCredential
import auth.TwitterCredential
import collections.HashedArraySet
import com.google.android.gms.common.internal.Preconditions
import auth.VerifyAssertionRequest
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.gson.internal.ObjectConstructor
import com.evravan.jfimagepicker.features.ImagePickerActivity
import config.BaseConfig
import app.media.SelectedImage
import camera.ImagePickerState
import details.DetailsArguments
import search.ArraySearch
import storage.CorruptionCallback
import subtitles.TextStyle
import com.google.android.material.textfield.TextInputLayout as HintProvider
import java.io.File
import java.io.FileOutputStream
import java.math.BigDecimal
import java.util.ConcurrentModificationException
import java.util.Locale
import java.util.UUID
import java.util.concurrent.ConcurrentSkipListMap
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * The kind value passed at construction decides which collection construct returns; the other two
 * callbacks ignore it.
 */
class ImagePickerUtils(@JvmField val kind: Int) : ObjectConstructor<Any>, CorruptionCallback,
    SuccessContinuation<Void?, Boolean> {

    /**
     * Rethrows the corruption exception unchanged, so the failing read or write surfaces the error
     * instead of being given replacement data.
     */
    override fun onCorruption(e: CorruptionException): Any? {
        throw e
    }

    /**
     * Ignores the incoming result and always yields an already completed task holding true.
     */
    override fun then(result: Void?): Task<Boolean> {
        return Tasks.forResult(true)
    }

    /**
     * Kind 7 gives an insertion-ordered set, kind 8 a sorted concurrent map using the keys'
     * natural ordering, and every other kind an insertion-ordered map; each call returns a new
     * empty instance.
     */
    override fun construct(): Any {
        return when (kind) {
            7 -> LinkedHashSet<Any?>()
            8 -> ConcurrentSkipListMap<Any, Any?>()
            else -> LinkedHashMap<Any?, Any?>()
        }
    }

    companion object {
        @JvmField
        var instance: ImagePickerUtils? = null

        @JvmStatic
        fun colorToRgba(colorPreference: Int): String {
            val red = Color.red(colorPreference)
            val green = Color.green(colorPreference)
            val blue = Color.blue(colorPreference)
            // Alpha is scaled to the 0 to 1 range, e.g. 0x80FF0000 gives 128 / 255 and the string
            // "rgba(255,0,0,0.502)".
            val alpha = Color.alpha(colorPreference) / 255.0
            // Locale.US keeps the decimal point a dot whatever the device locale.
            return String.format(Locale.US, "rgba(%d,%d,%d,%.3f)", red, green, blue, alpha)
        }

        @JvmStatic
        fun fromQueryUri(context: Context, uri: Uri): List<SelectedImage> {
            // Yields a list of zero or one image: it is empty when the cursor is null or has no
            // rows, or when the display name column is missing.
            return buildList<SelectedImage?> {
                var name: String? = null
                var type: String? = null

                context.contentResolver.query(
                    uri, arrayOf(
                        MediaStore.Images.Media._ID,
                        MediaStore.Images.Media.DISPLAY_NAME
                    ), null, null, null
                ).use { cursor ->
                    if (cursor != null && cursor.moveToFirst()) {
                        val nameIndex =
                            cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)
                        if (nameIndex != -1) {
                            // Only the first row is read; the _ID column in the projection is not
                            // used.
                            name = cursor.getString(nameIndex)
                        }
                        type = context.contentResolver.getType(uri)
                        // A URI whose type the resolver cannot report is treated as a generic
                        // image.
                        type = if (type == null) {
                            "image/*"
                        } else {
                            type
                        }
                    }
                }
                val displayName = name
                val mimeType = type
                add(
                    if (displayName != null && mimeType != null) {
                        SelectedImage(uri.toString(), displayName, mimeType)
                    } else {
                        null
                    }
                )
            }.filterNotNull()
        }

        /**
         * Maps a credential to a request by testing its runtime class in a fixed order; the first
         * matching type wins, and clientId always goes in the seventh argument while the third
         * names the provider.
         */
        @JvmStatic
        fun fromProviderCredential(
            credential: AuthCredential,
            clientId: String
        ): VerifyAssertionRequest {
            Preconditions.checkNotNull(credential)
            if (GoogleCredential::class.java.isAssignableFrom(credential.javaClass)) {
                credential as GoogleCredential
                return VerifyAssertionRequest(
                    credential.idToken,
                    credential.accessToken,
                    "google.com",
                    null as String?,
                    null as String?,
                    null as String?,
                    clientId,
                    null as String?,
                    null as String?
                )
            }
            if (FacebookCredential::class.java.isAssignableFrom(credential.javaClass)) {
                credential as FacebookCredential
                return VerifyAssertionRequest(
                    null as String?,
                    credential.accessToken,
                    "facebook.com",
                    null as String?,
                    null as String?,
                    null as String?,
                    clientId,
                    null as String?,
                    null as String?
                )
            }
            if (TwitterCredential::class.java.isAssignableFrom(credential.javaClass)) {
                credential as TwitterCredential
                return VerifyAssertionRequest(
                    null as String?,
                    credential.accessToken,
                    "twitter.com",
                    null as String?,
                    credential.secret,
                    null as String?,
                    clientId,
                    null as String?,
                    null as String?
                )
            }
            if (GithubCredential::class.java.isAssignableFrom(credential.javaClass)) {
                credential as GithubCredential
                return VerifyAssertionRequest(
                    null as String?,
                    credential.accessToken,
                    "github.com",
                    null as String?,
                    null as String?,
                    null as String?,
                    clientId,
                    null as String?,
                    null as String?
                )
            }
            if (PlayGamesCredential::class.java.isAssignableFrom(credential.javaClass)) {
                credential as PlayGamesCredential
                return VerifyAssertionRequest(
                    null as String?,
                    null as String?,
                    "playgames.google.com",
                    null as String?,
                    null as String?,
                    credential.serverAuthCode,
                    clientId,
                    null as String?,
                    null as String?
                )
            }
            // Any credential that matched none of the earlier types and is not an
            // OAuthProviderCredential is rejected here.
            if (!OAuthProviderCredential::class.java.isAssignableFrom(credential.javaClass)) {
                throw IllegalArgumentException("Unsupported credential type.")
            }
            credential as OAuthProviderCredential
            val response = credential.response
            // A stored response on the credential is returned as is, so clientId is not applied to
            // it.
            if (response != null) {
                return response
            }
            return VerifyAssertionRequest(
                credential.idToken,
                credential.accessToken,
                credential.providerId,
                null as String?,
                credential.secret,
                null as String?,
                clientId,
                credential.pendingToken,
                credential.nonce
            )
        }

        /**
         * The config is stored under its own class's simple name, so the receiving activity must
         * read the extra with that same key.
         */
        @JvmStatic
        fun buildIntent(context: Context, pickerConfig: BaseConfig): Intent {
            val intent = Intent(context, ImagePickerActivity::class.java)
            // Configs of any other BaseConfig type produce an intent with no picker extra.
            when (pickerConfig) {
                is DetailsArguments -> {
                    intent.putExtra(
                        DetailsArguments::class.java.simpleName,
                        pickerConfig
                    )
                }
                is ImagePickerState -> {
                    intent.putExtra(
                        ImagePickerState::class.java.simpleName,
                        pickerConfig
                    )
                }
            }
            return intent
        }

        @JvmStatic
        fun fromCopy(context: Context, uri: Uri): SelectedImage? {
            var file: File? = context.externalCacheDir
            // Copies are kept in a dedicated subfolder of the external cache, created on first
            // use.
            file = File(file, "/jfImagePicker")
            if (!file.exists()) {
                file.mkdirs()
            }
            // A random UUID name keeps copies of the same source from overwriting each other.
            val uuid = UUID.randomUUID().toString()
            val extension = MimeTypeMap.getSingleton()
                .getExtensionFromMimeType(context.contentResolver.getType(uri))
            // The extension comes from the source's MIME type; when none is known the file gets no
            // extension.
            file = File(file, if (extension.isNullOrEmpty()) uuid else "$uuid.$extension")
            // createNewFile returns false if the file already exists, in which case nothing is
            // copied and the existing file is used below.
            if (file.createNewFile()) {
                val inputStream = context.contentResolver.openInputStream(uri)
                if (inputStream != null) {
                    inputStream.use {
                        FileOutputStream(file).use { os ->
                            val data = ByteArray(20460)
                            var count: Int
                            while (inputStream.read(data).also { count = it } != -1) {
                                os.write(data, 0, count)
                            }
                            os.flush()
                        }
                    }
                }
            }
            // Returns null only when the file is absent after the copy attempt.
            if (file.exists()) {
                val applicationContext = context.applicationContext
                // The authority is the package name plus ".imagepicker.provider"; FileProvider
                // throws IllegalArgumentException unless a provider with that authority is
                // declared.
                val fileProviderUri = FileProvider.getUriForFile(
                    applicationContext,
                    String.format(
                        Locale.ENGLISH,
                        "%s%s",
                        applicationContext.packageName,
                        ".imagepicker.provider"
                    ),
                    file
                )
                val filename = fileProviderUri.toString()
                val displayName = file.name
                val mimeType = MimeTypeMap.getSingleton()
                    .getMimeTypeFromExtension(
                        file.name
                            .substringAfterLast('.', "")
                            .lowercase(Locale.ROOT)
                    ) ?: "image/*"
                return SelectedImage(filename, displayName, mimeType)
            }
            return null
        }

        /**
         * Replaces both arrays with new ones of the same length, discarding any previous contents.
         */
        @JvmStatic
        fun allocArrays(set: HashedArraySet, size: Int) {
            set.hashes = IntArray(size)
            set.array = arrayOfNulls<Any>(size)
        }

        /**
         * Returns the key's index, or a negative value when it is absent; a miss after a hash
         * match returns the complement of the slot just past the run of equal hashes.
         */
        @JvmStatic
        fun findIndexByKey(
            set: HashedArraySet,
            key: Any?,
            hashCode: Int
        ): Int {
            val size = set.size
            if (size == 0) {
                return -1
            }
            var index: Int
            try {
                // An out-of-range index here means size and the hashes array disagree, which is
                // reported as the set being modified during the lookup.
                index = ArraySearch.binarySearch(set.size, hashCode, set.hashes)
            } catch (e: IndexOutOfBoundsException) {
                throw ConcurrentModificationException()
            }
            if (index < 0) {
                return index
            }
            // The binary search may land anywhere inside a run of equal hashes, so neighbours on
            // both sides must also be checked.
            if (key == set.array[index]) {
                // No hash collision.
                return index
            }
            // Example: hashes [3,5,5,5,9], search lands on 1 and the key is at 3; the forward scan
            // checks 2 then 3 and returns 3, and if the key were absent end stops at 4 and the
            // result is ~4 = -5.
            var end = index + 1
            while (end < size && set.hashes[end] == hashCode) {
                if (key == set.array[end]) {
                    // We found the key we were looking for.
                    return end
                }
                end++
            }
            index--
            while (index >= 0 && set.hashes[index] == hashCode) {
                if (key == set.array[index]) {
                    // We found the key we were looking for.
                    return index
                }
                index--
            }
            return end.inv()
        }

        @JvmStatic
        fun getCoroutineSuspended(): Any {
            return COROUTINE_SUSPENDED
        }

        /**
         * Runs the block at once in the caller's thread and returns either its result or
         * COROUTINE_SUSPENDED if it suspended; completion is resumed later in the suspended case.
         */
        @JvmStatic
        fun <R, T> startUnintercepted(
            block: suspend R.() -> T,
            receiver: R,
            completion: Continuation<T>
        ): Any? {
            return block.startCoroutineUninterceptedOrReturn(receiver, completion)
        }

        /**
         * Creates the coroutine without starting it; it begins only when the returned continuation
         * is resumed with Unit.
         */
        @JvmStatic
        fun <R, T> createUnintercepted(
            block: suspend R.() -> T,
            receiver: R,
            completion: Continuation<T>
        ): Continuation<Unit> {
            return block.createCoroutineUnintercepted(receiver, completion)
        }

        /**
         * Wraps the continuation with the interceptor, such as a dispatcher, found in its context,
         * so resuming it goes through that interceptor.
         */
        @JvmStatic
        fun <T> interceptedContinuation(continuation: Continuation<T>): Continuation<T> {
            return continuation.intercepted()
        }

        @JvmStatic
        fun getDrawable(paramContext: Context, paramInt: Int): Drawable? {
            return AppCompatResources.getDrawable(paramContext, paramInt)
        }

        // Murmur3 32-bit mixing step.
        @JvmStatic
        fun mixHash(h: Int): Int {
            var h = h
            // Int multiplication wraps on overflow, which the mixing relies on.
            h *= -862048943
            h = Integer.rotateLeft(h, 15)
            h *= 461845907
            return h
        }

        @JvmStatic
        fun hashOf(e: Any?): Int {
            // Null is hashed as 0, and mixing 0 yields 0, so null always hashes to 0.
            val elementHash = if (e == null) 0 else e.hashCode()
            return mixHash(elementHash)
        }

        @JvmStatic
        fun sum(values: IntArray): Int {
            // An empty array sums to 0, and totals beyond Int range wrap silently.
            var total = 0
            for (value in values) {
                total += value
            }
            return total
        }

        @JvmStatic
        fun checkPositive(value: Int, name: String) {
            // Zero is rejected too; checkPositive(0, "count") throws "count > 0 required but it
            // was 0".
            if (value <= 0) {
                throw IllegalArgumentException("$name > 0 required but it was $value")
            }
        }

        @JvmStatic
        fun granularityToString(granularity: Int): String {
            // Values other than 0, 1 and 2 throw without a message.
            return when (granularity) {
                0 -> "GRANULARITY_PERMISSION_LEVEL"
                1 -> "GRANULARITY_COARSE"
                2 -> "GRANULARITY_FINE"
                else -> throw IllegalArgumentException()
            }
        }

        @JvmStatic
        fun checkArgument(message: String?, condition: Boolean) {
            if (!condition) {
                throw IllegalArgumentException(message)
            }
        }

        /**
         * Checks only the first count entries; a count larger than the array throws an index
         * exception instead.
         */
        @JvmStatic
        fun checkElementsNotNull(count: Int, elements: Array<Any?>) {
            for (i in 0 until count) {
                if (elements[i] == null) {
                    throw NullPointerException("at index $i")
                }
            }
        }

        @JvmStatic
        fun assertNotNull(value: Any?) {
            assertNotNull(value, "Argument must not be null")
        }

        @JvmStatic
        fun assertNotNull(value: Any?, message: String?) {
            if (value == null) {
                throw NullPointerException(message)
            }
        }

        @JvmStatic
        fun checkNumberLength(number: String) {
            // Guards the BigDecimal parse against very long input; the message shows only the
            // first 30 characters.
            if (number.length > 10000) {
                throw NumberFormatException("Number string too large: " + number.substring(0, 30) + "...")
            }
        }

        @JvmStatic
        fun parseBigDecimal(number: String): BigDecimal {
            checkNumberLength(number)
            val decimal = BigDecimal(number)
            // Rejects extreme exponents after parsing, e.g. "1E-10000" has scale 10000 and
            // "1E+20000" has scale -20000, so both throw; malformed text already fails in the
            // constructor.
            if (Math.abs(decimal.scale().toLong()) >= 10000L) {
                throw NumberFormatException("Number has unsupported scale: " + number)
            }
            return decimal
        }

        // Selector matching the class itself and all of its descendants.
        @JvmStatic
        fun classSelector(className: String): String {
            // For "selected" this gives ".selected,.selected *".
            return ".$className,.$className *"
        }

        /**
         * Euclidean distance, e.g. (0,0) to (3,4) gives 5.0; the differences are taken in float
         * before widening to double.
         */
        @JvmStatic
        fun distance(x1: Float, y1: Float, x2: Float, y2: Float): Float {
            val dx = (x1 - x2).toDouble()
            val dy = (y1 - y2).toDouble()
            return Math.sqrt(dy * dy + dx * dx).toFloat()
        }

        @JvmStatic
        fun distance(x1: Int, y1: Int, x2: Int, y2: Int): Float {
            val dx = (x1 - x2).toDouble()
            val dy = (y1 - y2).toDouble()
            return Math.sqrt(dy * dy + dx * dx).toFloat()
        }

        // Interleaves the characters of both strings, starting with the first.
        @JvmStatic
        fun separate(s: String, c: String): String {

            // Example: "ace" and "bd" give "abcde"; the first string must be equal in length or
            // exactly one longer.
            val len1 = s.length
            val len2 = c.length
            val dif = len1 - len2

            if (dif < 0 || dif > 1) throw java.lang.IllegalArgumentException("Invalid input received")

            val input = StringBuilder(len1 + len2)
            for (i in 0 until len1) {
                input.append(s[i])
                if (len2 > i) {
                    input.append(c[i])
                }
            }
            return input.toString()
        }

        /**
         * Copies the hint of the nearest HintProvider ancestor into EditorInfo, but only when an
         * input connection exists and no hint was set already.
         */
        @JvmStatic
        fun applyHintFromParent(connection: InputConnection?, info: EditorInfo, view: View) {
            if (connection != null && info.hintText == null) {
                var parent: ViewParent? = view.parent
                // The walk stops at the first parent that is not a View, such as the root of the
                // view hierarchy, leaving the hint unset if no HintProvider was found.
                while (parent is View) {
                    if (parent is HintProvider) {
                        info.hintText = parent.getHint()
                        return
                    }
                    parent = (parent as View).parent
                }
            }
        }

        /**
         * Combines an inline style with global styles named by id; when style is non-null it is
         * changed in place and returned rather than copied.
         */
        @JvmStatic
        fun resolveStyle(
            style: TextStyle?,
            styleIds: Array<String>?,
            globalStyles: Map<String, TextStyle?>
        ): TextStyle? {
            if (style == null) {
                if (styleIds == null) {
                    return null
                }
                if (styleIds.size == 1) {
                    // A single id returns the shared global instance itself, or null if the id is
                    // unknown.
                    return globalStyles[styleIds[0]]
                }
                if (styleIds.size > 1) {
                    // Several ids are merged into a fresh style in array order via inherit; an
                    // empty id array falls through and returns null.
                    val chained = TextStyle()
                    for (id in styleIds) {
                        chained.inherit(globalStyles[id])
                    }
                    return chained
                }
            } else {
                if (styleIds != null && styleIds.size == 1) {
                    style.inherit(globalStyles[styleIds[0]])
                    return style
                }
                if (styleIds != null && styleIds.size > 1) {
                    for (id in styleIds) {
                        style.inherit(globalStyles[id])
                    }
                }
            }
            return style
        }

        // Rounds half away from zero.
        @JvmStatic
        fun round(value: Float): Int {
            // toInt truncates toward zero, so adding ±0.5 first rounds halves outward: 2.5 gives 3
            // and -2.5 gives -3.
            return (value + if (value < 0.0f) -0.5f else 0.5f).toInt()
        }

        @JvmStatic
        fun getLifecycleScope(owner: LifecycleOwner): LifecycleCoroutineScope {
            // The scope belongs to the owner's lifecycle and is cancelled when that lifecycle is
            // destroyed.
            return owner.lifecycle.coroutineScope
        }

        @JvmStatic
        fun dispatchDetachCallbacks(view: View) {
            view.callPoolingContainerOnRelease()
        }

        @JvmStatic
        fun setViewTreeLifecycleOwner(view: View, owner: LifecycleOwner?) {
            // This is the tag ViewTreeLifecycleOwner lookups read, so views below this one find
            // the owner; passing null clears it.
            view.setTag(
                R.id.view_tree_lifecycle_owner,
                owner
            )
        }
    }

}
