package searchlist;

/** Told which row of a searchable list was tapped: the item's id and its shown name. */
public interface ItemClickListener {
    void onItemClick(String id, String name);
}
