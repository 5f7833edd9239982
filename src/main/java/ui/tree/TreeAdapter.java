/*
 * RecyclerView adapter that shows a tree of TreeNode rows as a flat list. The items list holds the
 * visible nodes in display order, and flatten can produce that order from a root. Tapping a row
 * toggles the node's expanded flag and splices its descendants, as reported by TreeHelper, into or
 * out of items. On checkable rows, a checkbox passes checked state down to children and up to
 * parents through TreeHelper, and the visible affected rows are refreshed. The view type is the
 * node's level, and MenuHolderFactory builds a holder for each level.
 */
package ui.tree;

import app.theme.ThemeColors;

import app.tree.BaseViewHolder;
import menuholders.CheckableViewHolder;
import app.menu2.MenuHolderFactory;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.R;

import java.util.ArrayList;
import java.util.List;

public final class TreeAdapter extends RecyclerView.Adapter {
    public ArrayList items;

    public TreeNode rootNode;
    public Context context;
    public View placeholderView;
    public MenuHolderFactory viewFactory;

    @Override
    public final int getItemCount() {
        // A null items list is treated as empty.
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i12) {
        View v = holder.itemView;
        final TreeNode node = (TreeNode) items.get(i12);
        final BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {
                TreeAdapter adapter = TreeAdapter.this;
                // The flag is flipped before branching, so the branch taken reflects the new
                // state.
                node.expanded = !node.expanded;
                List<TreeNode> list;
                if (node.expanded) {
                    list = TreeHelper.expandNode(node);
                    int index = items.indexOf(node);
                    if (index >= 0 && index <= items.size() - 1) {
                        // The descendants go directly after the node. For example, a node at index
                        // 3 with two descendants puts them at 4 and 5, and reports two rows
                        // inserted from 4.
                        items.addAll(index + 1, list);
                        adapter.notifyItemRangeInserted(index + 1, list.size());
                    }
                } else {
                    list = TreeHelper.collapseNode(node);
                    node.expanded = false;
                    int index = items.indexOf(node);
                    if (index >= 0 && index <= items.size() - 1) {
                        // removeAll removes matching nodes wherever they are in items, while the
                        // notification assumes they sat directly below the node.
                        items.removeAll(list);
                        adapter.notifyItemRangeRemoved(index + 1, list.size());
                    }
                }
                baseViewHolder.setExpanded(node.expanded);
            }
        });
        // Only checkable holders get checkbox wiring. Their layout must hold a CheckBox with id
        // lvi_chb_checked, or binding throws ClassCastException.
        if (baseViewHolder instanceof CheckableViewHolder) {
            View checkBoxView = v.findViewById(R.id.lvi_chb_checked);
            CheckBox checkBox;
            if (checkBoxView == null || !(checkBoxView instanceof CheckBox))
                throw new ClassCastException("The getCheckableViewId() must return a CheckBox's id");
            checkBox = (CheckBox) checkBoxView;
            checkBox.setButtonTintList(ColorStateList.valueOf(ThemeColors.getColor("btn_primary_color")));
            final CheckBox finalCheckBox = checkBox;
            // The checkbox is set from the node on every bind, because holders are reused for
            // different nodes.
            checkBox.setChecked(node.checked);
            finalCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TreeAdapter adapter = TreeAdapter.this;
                    boolean checked = finalCheckBox.isChecked();
                    node.checked = checked;
                    List<TreeNode> managedDescendants = TreeHelper.checkNodeAndChildren(node, checked);
                    int index = items.indexOf(node);
                    if (index != -1) {
                        // This refreshes the node's row plus as many rows after it as there are
                        // managed descendants. It assumes those descendants follow the node
                        // directly; for example, a node at 2 with three descendants refreshes rows
                        // 2 to 5.
                        if (managedDescendants.size() > 0)
                            adapter.notifyItemRangeChanged(index, managedDescendants.size() + 1);
                    }

                    // Each ancestor that TreeHelper reports is refreshed only if it is currently
                    // in items.
                    List<TreeNode> parents = TreeHelper.updateParents(node, checked);
                    if (parents.size() > 0)
                        for (TreeNode parentItem : parents) {
                            int parentIndex = items.indexOf(parentItem);
                            if (parentIndex != -1)
                                adapter.notifyItemChanged(parentIndex);
                        }
                    finalCheckBox.setButtonTintList(ColorStateList.valueOf(ThemeColors.getColor("btn_primary_color")));
                }
            });
        }
        // bind runs after the listeners are attached, so the holder draws the node's current
        // state.
        baseViewHolder.bind(node);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inf = LayoutInflater.from(context);
        // a holder built on the placeholder view supplies the layout for this view type
        return viewFactory.createViewHolder(inf.inflate(viewFactory.createViewHolder(placeholderView, viewType).getLayoutId(), viewGroup, false), viewType);
    }

    @Override
    public final int getItemViewType(int position) {
        // Using the tree depth as the view type lets each level use its own layout.
        return ((TreeNode) items.get(position)).level;
    }

    /**
     * Depth-first, parent before children: the node is added, then each child is added recursively
     * only if the node is expanded. For example, an expanded root with children A (collapsed, with
     * children) and B gives [root, A, B].
     */
    public static void flatten(List<TreeNode> result, TreeNode node) {
        result.add(node);
        if (!node.hasChildren()) return;
        if (node.expanded)
            for (TreeNode child : node.getChildren()) {
                flatten(result, child);
            }
    }
}
