package app.callbacks2;

/**
 * Marks the object a catalogue list adapter reports to; the adapter casts it back to the screen
 * reference it was given (CatalogueActivityRef) to reach the catalogue screen.
 */
public interface CatalogueListener {
}
