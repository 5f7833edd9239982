package work.storage

import android.content.Context
import java.io.File

/**
 * Utils for no backup directories.
 */
object NoBackupDirs {

    /**
     * @param context The [Context] of the application.
     * @return The no-backup files directory of the given [Context].
     */
    fun getNoBackupDir(context: Context): File {
        // Android auto backup excludes files in this directory.
        return context.noBackupFilesDir
    }
}
