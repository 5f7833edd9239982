/*
 * Single-method hook that delivers a java.io.File once one has been chosen.
 */
package app.callbacks2;

import java.io.File;

public interface FileCallback {
    void onFileChosen(File file);
}
