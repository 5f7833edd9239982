package sound

import android.media.SoundPool

/**
 * The two scan sounds of the POS scanner: [soundPool]/[soundId] for a found product and
 * [soundPoolAlt]/[soundIdAlt] for a failed scan. An id of 0 means the sound is not loaded.
 */
class NotificationSound {
    var soundPool: SoundPool? = null
    var soundId: Int = 0
    var soundPoolAlt: SoundPool? = null
    var soundIdAlt: Int = 0
}
