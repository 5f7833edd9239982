/*
 * Abstract base for combining a list of inputs into a single Data, with its own log tag.
 */
package app.work;

import androidx.work.Data;

import java.util.ArrayList;

public abstract class InputMerger {
   /**
    * Evaluates to "WM-InputMerger", since the 11-character name is under the 20-character cut.
    */
   public static final String TAG = Logger.createTag("InputMerger");

   public abstract Data merge(ArrayList inputs);
}
