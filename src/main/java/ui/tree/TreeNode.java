/*
 * Node of a mutable tree with a parent link, children, expanded and checked flags, a depth level,
 * and untyped payload, content and tag. The no-argument constructor leaves children null;
 * getChildren and addChild handle that case.
 */
package ui.tree;

import java.util.ArrayList;
import java.util.List;

public final class TreeNode {
    public TreeNode parent;
    public Object payload;
    public ArrayList<TreeNode> children;
    public boolean expanded;
    public Object content;
    public int level;
    public Object tag;
    public Boolean enabled;
    public boolean checked;

    public final Object getContent() {
        return content;
    }

    public TreeNode() {
    }

    public TreeNode(boolean enabled, Object payload, Object content, Object tag) {
        this.payload = payload;
        this.content = content;
        this.tag = tag;
        this.children = new ArrayList<>();
        // enabled is a boxed Boolean, and the no-argument constructor leaves it null.
        this.enabled = enabled;
    }

    /**
     * Creates the children list if needed and sets the child's parent link, but does not set the
     * child's level.
     */
    public final void addChild(final TreeNode child) {
        if (children == null) {
            children = new ArrayList<>();
        }
        children.add(child);
        getChildren().size();
        child.parent = this;
    }

    public final boolean hasChildren() {
        return getChildren().size() > 0;
    }

    public final List<TreeNode> getChildren() {
        // When children is null, a new empty list is returned each time, so adding to it attaches
        // nothing; use addChild instead.
        return children == null ? new ArrayList<>() : children;
    }

    public final void setLevel(final int level) {
        this.level = level;
    }

    public final void markChecked() {
        checked = true;
    }

}
