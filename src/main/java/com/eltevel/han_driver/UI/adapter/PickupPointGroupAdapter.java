/*
 * Shows PickupPointGroup items as a selectable RecyclerView list, using the same row layout as the
 * pickup point list. Each row shows the group's P3 text and is highlighted when the group's check
 * flag is set. The constructor puts the click listener in a static field, and holders attach it
 * when created. The position tag set on bind lets the listener look the group up through
 * getListData.
 */
package com.eltevel.han_driver.UI.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltevel.han_driver.R;
import com.eltevel.han_driver.UI.view.URTextView;
import com.eltevel.han_driver.common.Data.PickupPointGroup;

import java.util.List;

public class PickupPointGroupAdapter extends RecyclerView.Adapter<PickupPointGroupAdapter.OrderViewHolder> {

    Context mContext;

    /**
     * Static and shared across instances, so a later adapter replaces it for holders created after
     * that.
     */
    static View.OnClickListener onClickListener;

    List<PickupPointGroup> pickupPointGroupList;

    public static class OrderViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_layout;
        URTextView tv_name;
        View v;

        public OrderViewHolder(View itemView) {
            super(itemView);
            rl_layout = itemView.findViewById(R.id.rl_layout);
            tv_name = itemView.findViewById(R.id.tv_name);

            v = itemView;
            itemView.setClickable(true);
            v.setEnabled(true);
            v.setOnClickListener(onClickListener);
        }
    }

    public PickupPointGroupAdapter(Context context, List<PickupPointGroup> _pickupPointGroupList, View.OnClickListener onClick) {
        mContext = context;
        pickupPointGroupList = _pickupPointGroupList;
        onClickListener = onClick;
    }

    @NonNull
    @Override
    public OrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_pickup_point_group, parent, false);
        return new OrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderViewHolder holder, int position) {

        holder.tv_name.setText(pickupPointGroupList.get(position).getP3());

        // Unchecked rows clear the background to null, so a recycled row does not keep the
        // highlight from a checked group.
        if (pickupPointGroupList.get(position).isCheck()) {
            holder.rl_layout.setBackgroundResource(R.drawable.bg_btn_rounded_5_061539);
        }
        else {
            holder.rl_layout.setBackground(null);
        }

        holder.v.setTag(position);
    }

    @Override
    public int getItemCount() {
        return (pickupPointGroupList != null ? this.pickupPointGroupList.size() : 0);
    }

    public PickupPointGroup getListData(int position) {
        // Returns null for a null list or for a position at or past the end. A negative position
        // still throws.
        if (pickupPointGroupList != null && pickupPointGroupList.size() > position) {
            return pickupPointGroupList.get(position);
        }
        return null;
    }

    public void pickupPointGroup(List<PickupPointGroup> _pickupPointGroupList) {
        // Replaces the held list with the caller's object and redraws every row, for example after
        // check flags change.
        pickupPointGroupList = _pickupPointGroupList;

        notifyDataSetChanged();
    }

    public void setAllStoreClear() {
        // Clears the list in place without notifying, so the view still shows the old rows until a
        // notify or pickupPointGroup call.
        pickupPointGroupList.clear();
    }

}
