/*
 * Creates a TreeViewHolder for an item view and a layout value.
 */
package com.eltevel.han_driver.UI.treeView;

import android.view.View;

public interface TreeViewHolderFactory {
    TreeViewHolder getTreeViewHolder(View view, int layout);
}
