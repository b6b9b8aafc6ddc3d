package com.eltevel.han_driver.UI.treeView;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base holder of a tree row: indents the row by the node's level.
 */
public class TreeViewHolder extends RecyclerView.ViewHolder {

    private static final int INDENT_DP = 20;

    public TreeViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public void bindTreeNode(TreeNode node) {
        int indent = (int) (node.getLevel() * INDENT_DP * itemView.getResources().getDisplayMetrics().density);
        itemView.setPadding(indent, itemView.getPaddingTop(), itemView.getPaddingRight(), itemView.getPaddingBottom());
    }
}
