package app.ui

import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body that downloads the given image URLs and opens the share sheet with them (see
 * [ShareImageCoroutine]); launched in the screen's lifecycle scope.
 */
class ImageBatchTask(
    private val holder: ActivityHolder,
    private val images: ArrayList<String>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        ShareImageCoroutine(holder, images).execute()
    }
}
