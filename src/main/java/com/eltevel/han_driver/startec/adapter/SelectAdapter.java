/*
 * Drives a single-choice list of text options in the same way as the amount adapter. Rows reuse
 * the row_money layout, placing an EntitySelect caption unformatted in its text view and the
 * entry's isChecked flag in its radio button. The caller's list is held directly, and iPosistion
 * records the last chosen index for getSelect and setNoCheck.
 */
package com.eltevel.han_driver.startec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.eltevel.han_driver.R;
import com.eltevel.han_driver.startec.entity.EntitySelect;

import java.util.ArrayList;
import java.util.List;

public class SelectAdapter extends BaseAdapter {
    private List<EntitySelect> items = new ArrayList<>();
    /**
     * Index of the last selection made by setIsChecked; stays -1 until one is made.
     */
    private int iPosistion = -1;
    private LayoutInflater mLayoutInflater;

    public SelectAdapter(Context context, List<EntitySelect> items) {
        this.items = items;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public EntitySelect getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder ih;

        // Inflates and caches views in an ItemHolder tag only on first use; a recycled row gets
        // its holder back from the tag.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.row_money, null);

            ih = new ItemHolder();
            ih.tv_Money = convertView.findViewById(R.id.tv_Money);
            ih.rb_isChecked = convertView.findViewById(R.id.rb_isChecked);

            convertView.setTag(ih);
        } else {
            ih = (ItemHolder) convertView.getTag();
        }

        // The caption is shown as stored, with no formatting applied.
        ih.tv_Money.setText(items.get(position).Caption);
        ih.rb_isChecked.setChecked(items.get(position).isChecked);

        return convertView;
    }

    public void setItems(List<EntitySelect> items) {
        // Empties and refills the list given to the constructor rather than replacing it.
        this.items.clear();
        this.items.addAll(items);
    }

    public EntitySelect getEntitySelect(int position) {
        return items.get(position);
    }

    /**
     * Unchecks iOldIdx before checking position, keeping a single checked option; with -1 for
     * both, only the redraw happens and iPosistion is unchanged.
     */
    public void setIsChecked(int position,int iOldIdx, boolean isChecked) {
        if (iOldIdx > -1) {
            items.get(iOldIdx).isChecked = false;
        }

        if (position>-1) {
            items.get(position).isChecked = isChecked;
            iPosistion=position;
        }

        notifyDataSetChanged();
    }

    public String getSelect() {
        // Valid only after a selection; at -1 the lookup throws IndexOutOfBoundsException.
        return items.get(iPosistion).Caption;
    }

    public void setNoCheck(){
        // Nothing to clear when no option was ever chosen.
        if (iPosistion<0) return;

        // The index is kept, so getSelect still returns the cleared option's caption.
        items.get(iPosistion).isChecked=false;
        notifyDataSetChanged();
    }

    public class ItemHolder {
        TextView tv_Money;
        RadioButton rb_isChecked;
    }
}
