/*
 * Node of the recommender tree. It holds the display text and a depth that TreeViewHolder turns
 * into left padding (level × 20 dp, so level 2 gives 40 dp). Children are added through the live
 * list that getChildren returns.
 */
package com.eltevel.han_driver.UI.treeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Node of the recommender tree: a name and date, its depth, and its children.
 */
public class TreeNode {

    private final String name;
    private final String date;
    private final int level;
    /**
     * Each node owns its own list, and getChildren returns it directly, so adding to that list
     * attaches a child.
     */
    private final List<TreeNode> children = new ArrayList<>();
    private boolean expanded;

    public TreeNode(String name, String date, int level) {
        this.name = name;
        this.date = date;
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public int getLevel() {
        return level;
    }

    public List<TreeNode> getChildren() {
        return children;
    }

    public boolean isExpanded() {
        return expanded;
    }
}
