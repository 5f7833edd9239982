/*
 * Holder pairing a TreeNode with a RecyclerView; it has no behavior of its own.
 */
package ui.tree;

import androidx.recyclerview.widget.RecyclerView;

public final class TreeController {
    public TreeNode node;
    public RecyclerView recycler;
}
