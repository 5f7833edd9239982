/*
 * Pairs a file Uri and name with its upload path and status.
 */
package app.upload

import android.net.Uri

data class AwsS3UploadDetail @JvmOverloads constructor(
      val uri: Uri, val fileName: String, val awsPath: String,
      var status: Int = 0,
)
