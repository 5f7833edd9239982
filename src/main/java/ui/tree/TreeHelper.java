package ui.tree;

import java.util.ArrayList;
import java.util.List;

/**
 * Tree operations behind the category tree: which rows appear or go when a node expands or
 * collapses, cascading a check to descendants and up to parents, and collecting nodes.
 */
public final class TreeHelper {
    private TreeHelper() {
    }

    /** The rows shown below an expanded node: its children, each followed by its own shown rows. */
    public static List<TreeNode> expandNode(TreeNode node) {
        ArrayList<TreeNode> rows = new ArrayList<>();
        for (TreeNode child : node.getChildren()) {
            rows.add(child);
            if (child.expanded) {
                rows.addAll(expandNode(child));
            }
        }
        return rows;
    }

    /** The rows hidden when a node collapses; expanded descendants are collapsed too. */
    public static List<TreeNode> collapseNode(TreeNode node) {
        ArrayList<TreeNode> rows = new ArrayList<>();
        for (TreeNode child : node.getChildren()) {
            rows.add(child);
            if (child.expanded) {
                rows.addAll(collapseNode(child));
                child.expanded = false;
            }
        }
        return rows;
    }

    /**
     * Sets checked on the node and every descendant; returns the descendants currently shown
     * (those under expanded nodes), in row order.
     */
    public static List<TreeNode> checkNodeAndChildren(TreeNode node, boolean checked) {
        node.checked = checked;
        ArrayList<TreeNode> shown = new ArrayList<>();
        for (TreeNode child : node.getChildren()) {
            if (node.expanded) {
                shown.add(child);
            }
            List<TreeNode> below = checkNodeAndChildren(child, checked);
            if (node.expanded) {
                shown.addAll(below);
            }
        }
        return shown;
    }

    /**
     * After a node's check changed, updates its ancestors: an ancestor is checked when all its
     * children are checked and unchecked otherwise. Returns the ancestors whose state changed.
     */
    public static List<TreeNode> updateParents(TreeNode node, boolean checked) {
        ArrayList<TreeNode> changed = new ArrayList<>();
        TreeNode parent = node.parent;
        while (parent != null && parent.parent != null) {
            boolean all = true;
            for (TreeNode sibling : parent.getChildren()) {
                if (!sibling.checked) {
                    all = false;
                    break;
                }
            }
            if (parent.checked == all) {
                break;
            }
            parent.checked = all;
            changed.add(parent);
            parent = parent.parent;
        }
        return changed;
    }

    /** Adds the node and all its descendants, expanded or not, parents first. */
    public static void collectAll(List<TreeNode> result, TreeNode node) {
        result.add(node);
        for (TreeNode child : node.getChildren()) {
            collectAll(result, child);
        }
    }

    /** The checked nodes below the root, parents first. */
    public static ArrayList<TreeNode> getCheckedNodes(TreeNode root) {
        ArrayList<TreeNode> result = new ArrayList<>();
        for (TreeNode child : root.getChildren()) {
            if (child.checked) {
                result.add(child);
            }
            result.addAll(getCheckedNodes(child));
        }
        return result;
    }
}
