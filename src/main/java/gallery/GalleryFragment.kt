package gallery

import android.app.Activity
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import app.account.callbacks.ClickAction
import app.gallery.GalleryLayoutController
import app.media.SelectedImage
import app.media.ZoomEvent
import details.DetailsArguments
import lifecycle.LifecycleCallbackObserver

/**
 * Device gallery: loads the images of the media store, shows them as folders or as a flat grid
 * and returns the picked images. Every state change is applied by ClickAction kind 6.
 */
class GalleryFragment : Fragment() {

    /** The views of the gallery, as a generated binding would hold them. */
    class Binding(val root: FrameLayout, val progressBar: ProgressBar, val recyclerView: RecyclerView, val emptyView: TextView)

    /** Receives the result intent (extra "selectedImages") once the selection is made. */
    fun interface InteractionListener {
        fun onImagesSelected(intent: Intent)
    }

    var binding: Binding? = null
    lateinit var recyclerViewManager: GalleryLayoutController
    lateinit var interactionListener: InteractionListener
    val state = MutableLiveData(GalleryState())
    /** The folder whose images are shown, or null while the folder list is shown. */
    var currentFolder: ZoomEvent? = null

    val config: DetailsArguments
        get() = arguments?.getParcelable(DetailsArguments::class.java.simpleName) ?: DetailsArguments(0)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host receives the result when it listens for it; otherwise it is the activity result.
        interactionListener = context as? InteractionListener ?: InteractionListener { intent ->
            requireActivity().setResult(Activity.RESULT_OK, intent)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val root = FrameLayout(context)
        val recyclerView = RecyclerView(context)
        val emptyView = TextView(context).apply { text = "No images found"; gravity = Gravity.CENTER }
        val progressBar = ProgressBar(context)
        root.addView(recyclerView, FrameLayout.LayoutParams(-1, -1))
        root.addView(emptyView, FrameLayout.LayoutParams(-1, -1))
        root.addView(progressBar, FrameLayout.LayoutParams(-2, -2, Gravity.CENTER))
        binding = Binding(root, progressBar, recyclerView, emptyView)
        recyclerViewManager = GalleryLayoutController(recyclerView, config, resources.configuration.orientation)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        state.observe(viewLifecycleOwner, LifecycleCallbackObserver(ClickAction(this, 6)))
        loadImages()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /** Reads the media store off the main thread, then shows folders or images as configured. */
    fun loadImages() {
        state.value = state.value!!.copy(isLoading = true)
        val resolver = requireContext().contentResolver
        Thread {
            try {
                val images = ArrayList<SelectedImage>()
                val buckets = LinkedHashMap<String, ArrayList<SelectedImage>>()
                val projection = arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.BUCKET_DISPLAY_NAME)
                resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC")?.use { c ->
                    while (c.moveToNext()) {
                        val uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, c.getLong(0))
                        val image = SelectedImage(uri.toString(), c.getString(1) ?: "", c.getString(2) ?: "image/*")
                        images.add(image)
                        buckets.getOrPut(c.getString(3) ?: "") { ArrayList() }.add(image)
                    }
                }
                val folders = buckets.map { (name, list) -> ZoomEvent().apply { title = name; items = list } }
                state.postValue(state.value!!.copy(isLoading = false, images = images, folders = folders,
                    showFoldersEvent = Event(config.isFolderMode)))
            } catch (e: Exception) {
                state.postValue(state.value!!.copy(isLoading = false, errorEvent = Event(e)))
            }
        }.start()
    }

    /** Sets the activity title to the open folder's name, or to the picker title at folder level. */
    fun updateTitle() {
        activity?.title = currentFolder?.title ?: "Select Images"
    }

    /** Ends the picker once the selection has been delivered. */
    fun finishSelection() {
        activity?.finish()
    }
}
