package storage;

import androidx.datastore.core.CorruptionException;

/** Decides what a data store reads when its file is corrupt: a replacement value, or a rethrow. */
public interface CorruptionCallback {
    Object onCorruption(CorruptionException e);
}
