/*
 * Empty abstract base class; subclasses inherit only its type.
 */
package app.work;

import android.annotation.SuppressLint;

@SuppressLint({"AddedAbstractMethod"})
public abstract class WorkerBase {
}
