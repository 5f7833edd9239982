package multiselect;

/** One row of a MultiSelectDialog: the id reported when it is checked and the label shown. */
public class MultiSelectOption {
    public final int id;
    public final String name;

    public MultiSelectOption(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
