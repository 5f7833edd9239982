package gallery

import app.media.SelectedImage
import app.media.ZoomEvent

/** A one-shot value inside a state: the first reader marks it handled, later readers skip it. */
class Event<out T>(val content: T) {
    var hasBeenHandled = false
}

/**
 * What the gallery shows: the loaded images and folders, whether loading is running, and the
 * one-shot events (an error, switching between folders and images, a finished selection).
 */
data class GalleryState(
    val isLoading: Boolean = false,
    val images: List<SelectedImage> = emptyList(),
    val folders: List<ZoomEvent> = emptyList(),
    val errorEvent: Event<Throwable>? = null,
    val showFoldersEvent: Event<Boolean>? = null,
    val selectedImagesEvent: Event<List<SelectedImage>>? = null,
    val doneEvent: Event<Unit>? = null
)
