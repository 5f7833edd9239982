package searchlist;

/** Told the name of the item picked in a searchable spinner. */
public interface OnItemSelectedListener {
    void onItemSelected(String name);
}
