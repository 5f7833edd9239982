package app.input;

import app.callbacks.CallbackDispatcher;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

/**
 * Wraps an input connection so committed content goes to the callback before the wrapped
 * connection.
 */
public final class ContentCommitConnection extends InputConnectionWrapper {

   public final CallbackDispatcher callback;

   public ContentCommitConnection(InputConnection ic, CallbackDispatcher callback){
      super(ic, false);
      this.callback = callback;
   }

   @Override
   public boolean commitContent(final InputContentInfo inputContentInfo,
                       final int flags, final Bundle opts) {
      InputContentInfoWrapper value = null;
      // InputContentInfo exists only from API 25, so older devices, or a null input, pass null to
      // the callback.
      if (inputContentInfo != null && Build.VERSION.SDK_INT >= 25) {
         value = new InputContentInfoWrapper(new InputContentInfoWrapper.FrameworkImpl(inputContentInfo));
      }

      boolean handled = callback.commitContent(value, flags, opts);
      // The wrapped connection gets the content only when the callback returns false.
      return handled ? handled : super.commitContent(inputContentInfo, flags, opts);
   }
}
