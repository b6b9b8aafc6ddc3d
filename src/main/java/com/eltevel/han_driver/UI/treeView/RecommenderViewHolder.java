/*
 * Binds one TreeNode into a recommender row: it shows the node's name and date and picks one of
 * two backgrounds by level. An arrow shows the node's expanded state only when the node has
 * children. initViews runs in the constructor, so the views are bound before bindTreeNode is
 * called.
 */
package com.eltevel.han_driver.UI.treeView;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltevel.han_driver.R;

public class RecommenderViewHolder extends TreeViewHolder {

    private RelativeLayout rl_background;
    private TextView tv_name, tv_date;
    private ImageView iv_state_icon;

    public RecommenderViewHolder(View _itemView) {
        super(_itemView);
        initViews();
    }

    private void initViews() {
        rl_background = itemView.findViewById(R.id.rl_background);
        tv_name = itemView.findViewById(R.id.tv_name);
        iv_state_icon = itemView.findViewById(R.id.iv_state_icon);
        tv_date = itemView.findViewById(R.id.tv_date);
    }

    @Override
    public void bindTreeNode(TreeNode _treeNode) {
        super.bindTreeNode(_treeNode);
        String nameStr = _treeNode.getName();
        tv_name.setText(nameStr);
        String dateStr = _treeNode.getDate();
        tv_date.setText(dateStr);

        int background;
        // Odd levels get one background and even levels the other, so nested rows alternate; e.g.
        // level 1 uses 21434f and level 2 uses 104050.
        if (_treeNode.getLevel() % 2 == 1) {
            background = R.drawable.bg_rounded_blue_5_21434f;
        } else {
            background = R.drawable.bg_rounded_blue_5_104050;
        }
        rl_background.setBackgroundResource(background);

        if (_treeNode.getChildren().isEmpty()) {
            // INVISIBLE keeps the icon's space, so leaf rows line up with parent rows.
            iv_state_icon.setVisibility(View.INVISIBLE);
        } else {
            iv_state_icon.setVisibility(View.VISIBLE);
            int stateIcon = _treeNode.isExpanded() ? R.drawable.ic_arrow_down_white : R.drawable.ic_arrow_right_white;
            iv_state_icon.setImageResource(stateIcon);
        }
    }
}
