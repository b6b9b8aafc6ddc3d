/*
 * Shows pickup points from a keyword search result as a RecyclerView list, with each row giving
 * the point's name and highlighting it when its check flag is set. The constructor puts the click
 * listener in a static field, and each holder attaches it when created. Binding stores the
 * position as the view tag, so the listener can fetch the point through getListData and, after
 * changing check flags, redraw through pickupPointListRefresh.
 */
package com.eltevel.han_driver.UI.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltevel.han_driver.R;
import com.eltevel.han_driver.UI.view.URTextView;
import com.eltevel.han_driver.network_rest.response.Pickup_p3_keyword_searchRes;

import java.util.ArrayList;

public class PickupPointAdapter extends RecyclerView.Adapter<PickupPointAdapter.OrderViewHolder> {

    Context mContext;

    /**
     * Static and shared across instances, so it must be set by the constructor before holders are
     * created.
     */
    static View.OnClickListener onClickListener;

    ArrayList<Pickup_p3_keyword_searchRes.P3ListData> pickupPointList;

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

    public PickupPointAdapter(Context context, ArrayList<Pickup_p3_keyword_searchRes.P3ListData> _pickupPointList, View.OnClickListener onClick) {
        mContext = context;
        pickupPointList = _pickupPointList;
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

        holder.tv_name.setText(pickupPointList.get(position).getPname());
        // Marquee scrolling runs only while the view is selected, so setSelected(true) follows
        // setting the ellipsize mode.
        holder.tv_name.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        holder.tv_name.setSelected(true);

        // Unchecked rows clear the background to null, so a recycled row does not keep the
        // highlight from a checked item.
        if (pickupPointList.get(position).isCheck()) {
            holder.rl_layout.setBackgroundResource(R.drawable.bg_btn_rounded_5_061539);
        }
        else {
            holder.rl_layout.setBackground(null);
        }

        holder.v.setTag(position);
    }

    @Override
    public int getItemCount() {
        return (pickupPointList != null ? this.pickupPointList.size() : 0);
    }

    public Pickup_p3_keyword_searchRes.P3ListData getListData(int position) {
        // Returns null for a null list or for a position at or past the end.
        if (pickupPointList != null && pickupPointList.size() > position) {
            return pickupPointList.get(position);
        }
        return null;
    }

    public void pickupPointListRefresh(ArrayList<Pickup_p3_keyword_searchRes.P3ListData> _pickupPointList) {
        // Keeps the caller's ArrayList object, not a copy, and redraws every row.
        pickupPointList = _pickupPointList;

        notifyDataSetChanged();
    }

    public void setAllStoreClear() {
        // Clears the list in place without notifying, so a refresh call is needed before the view
        // updates.
        pickupPointList.clear();
    }

}
