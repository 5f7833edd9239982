/*
 * Wraps an InputConnection so that content committed through it, such as an image from the
 * keyboard, goes first to a compat listener. The wrapped connection receives the content only when
 * the listener declines it.
 */
package app.input;

import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

public final class ContentCommitConnection extends InputConnectionWrapper {

   public final InputConnectionCompat.OnCommitContentListener callback;

   public ContentCommitConnection(InputConnection ic, InputConnectionCompat.OnCommitContentListener callback){
      // Passing false makes the wrapper immutable, so the target connection stays fixed for its
      // lifetime.
      super(ic, false);
      this.callback = callback;
   }

   @Override
   public boolean commitContent(final InputContentInfo inputContentInfo,
                       final int flags, final Bundle opts) {
      InputContentInfoCompat value = null;
      // Wrapping is attempted only from API 25 (N_MR1). Below that level, or for null info, the
      // listener receives null.
      if (inputContentInfo != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
         value = InputContentInfoCompat.wrap(inputContentInfo);
      }

      boolean handled = callback.onCommitContent(value, flags, opts);
      // A true from the listener ends handling. On false, the original unwrapped arguments go on
      // to the wrapped connection.
      return handled ? handled : super.commitContent(inputContentInfo, flags, opts);
   }
}
