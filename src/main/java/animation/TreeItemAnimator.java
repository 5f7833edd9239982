package animation;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * Item animator of the category tree: rows slide in and out when a node expands or collapses,
 * while a row whose check state changes is redrawn in place instead of cross-fading.
 */
public final class TreeItemAnimator extends DefaultItemAnimator {
    public TreeItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
