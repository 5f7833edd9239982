/*
 * Holds listener items; snapshot copies them under the instance lock into a read-only list that
 * later changes to items do not affect.
 */
package app.buffer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ItemList {
    public final ArrayList items = new ArrayList();
    public final int capacity;

    public ItemList() {
        this.capacity = 128;
    }

    public final synchronized List<DropdownSelectListener> snapshot() {
        return Collections.unmodifiableList(new ArrayList<>(items));
    }
}
