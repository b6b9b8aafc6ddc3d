/*
 * Renders order rows in a RecyclerView from PacketOrderList packets, with separate styling for
 * plain orders and orders whose cabaFlag is set. Binding formats the distance and cleans the start
 * and destination text. For cabaFlag orders it also derives a label and colour from a marker
 * inside the start text and shows the minutes elapsed since the order's registration time. The
 * constructor puts the click and long-click listeners in static fields, and each new holder
 * attaches them. The row position is stored as the view tag, so the listeners can look the order
 * up through getListData.
 */
package com.eltevel.han_driver.UI.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltevel.han_driver.R;
import com.eltevel.han_driver.UI.view.URTextView;
import com.eltevel.han_driver.common.utils.DebugLog;
import com.eltevel.han_driver.common.utils.Formatter;
import com.eltevel.han_driver.startec.driverph.GlobalRepository;
import com.eltevel.han_driver.startec.protocol.PacketOrderList;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.OrderViewHolder> {

    Context mContext;

    GlobalRepository mGlobalRepository;

    /**
     * Both listener fields are static and shared by all instances. The constructor must run before
     * holders are created, and a later adapter replaces both listeners for holders made after it.
     */
    static View.OnClickListener onClickListener;
    static View.OnLongClickListener onLongClickListener;

    List<PacketOrderList> orderList;

    public static class OrderViewHolder extends RecyclerView.ViewHolder {

        LinearLayout ll_left_layout;
        URTextView tv_start_point;
        URTextView tv_distance;
        URTextView tv_destination_point;
        URTextView tv_msg;
        URTextView tv_cost;
        URTextView tv_pickup_mark;
        URTextView tv_elapsed_time;


        View v;

        public OrderViewHolder(View itemView) {
            super(itemView);

            ll_left_layout = itemView.findViewById(R.id.ll_left_layout);

            tv_start_point = itemView.findViewById(R.id.tv_start_point);
            tv_distance = itemView.findViewById(R.id.tv_distance);
            tv_destination_point = itemView.findViewById(R.id.tv_destination_point);
            tv_msg = itemView.findViewById(R.id.tv_msg);
            tv_cost = itemView.findViewById(R.id.tv_cost);
            tv_pickup_mark = itemView.findViewById(R.id.tv_pickup_mark);
            tv_elapsed_time = itemView.findViewById(R.id.tv_elapsed_time);


            v = itemView;
            itemView.setClickable(true);
            v.setEnabled(true);
            v.setOnClickListener(onClickListener);
            v.setOnLongClickListener(onLongClickListener);
        }
    }

    public OrderAdapter(Context context, List<PacketOrderList> _orderList, View.OnClickListener onClick, View.OnLongClickListener onLongClick) {
        mContext = context;
        orderList = _orderList;
        onClickListener = onClick;
        onLongClickListener = onLongClick;

        mGlobalRepository = GlobalRepository.getInstance();

    }

    @NonNull
    @Override
    public OrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_order, parent, false);
        return new OrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderViewHolder holder, int position) {

        String distanceStr;
        // Values below 1000 get an m suffix. From 1000 up, the value is divided by 1000 with
        // integer division, so 1999 shows as 1㎞ and 999 as 999m.
        int distance = orderList.get(position).getDistance();

        if (distance < 1000) {
            distanceStr = distance + "m";
        }
        else {
            distanceStr = (distance / 1000) + "㎞";
        }

        if (mGlobalRepository.getIsOrderCommission()) {
            orderList.get(position).getCommission();
        }

        int cost = orderList.get(position).getCost();
        // Each branch sets every view it uses, including blanking the pickup mark and the elapsed
        // time here. Holders are recycled, so without this a plain row would keep text from an
        // earlier pickup row.
        if (!orderList.get(position).getCabaFlag()) {
            holder.ll_left_layout.setBackgroundResource(R.drawable.bg_rounded_left);
            holder.tv_pickup_mark.setText("");
            String start_point = orderList.get(position).getSMemo();
            // Spaces become non-breaking spaces (U+00A0), so the text does not wrap at them, and
            // hyphens are swapped for underscores. A null memo throws here.
            holder.tv_start_point.setText(start_point.replace("-","_").replace(" ", "\u00A0"));
            holder.tv_distance.setText(distanceStr);
            String destination_point = orderList.get(position).getDMemo();
            holder.tv_destination_point.setText(destination_point.replace("-","_").replace(" ", "\u00A0"));
            holder.tv_cost.setText(Formatter.getMoneyString(cost));
            holder.tv_elapsed_time.setText("");
        }
        else {
            holder.ll_left_layout.setBackgroundResource(R.drawable.bg_rounded_left_blue_162855);
            // Markers are checked in this order and the first one found picks the label and
            // colour. With none, the default label and colour stay.
            String pickup_mark = "일반픽업";
            holder.tv_pickup_mark.setTextColor(mContext.getColor(R.color.colorBackgroundOrangeFF8400));
            String start_point = orderList.get(position).getSMemo();
            // Only the first matching marker in this chain is used. For example, a start text
            // containing both "$)" and "&)" takes its label from "$)".
            if (start_point.contains("*)")) {
                pickup_mark = "일반픽업";
                holder.tv_pickup_mark.setTextColor(mContext.getColor(R.color.colorBackgroundOrangeFF8400));
            }
            else if (start_point.contains("$)")) {
                pickup_mark = "예약픽업";
                holder.tv_pickup_mark.setTextColor(mContext.getColor(R.color.colorText_yellow_FDE7A9));
            }
            else if (start_point.contains("&)")) {
                pickup_mark = "퇴근픽업";
                holder.tv_pickup_mark.setTextColor(mContext.getColor(R.color.colorText_yellow_FDE7A9));
            }
            holder.tv_pickup_mark.setText(pickup_mark);
            holder.tv_distance.setText(distanceStr);
            // All three markers are stripped whichever label was chosen, so "$)Main St" is shown
            // as "Main St".
            start_point = start_point.replace("*)","");
            start_point = start_point.replace("$)","");
            start_point = start_point.replace("&)","");
            holder.tv_start_point.setText(start_point.replace("-","_").replace(" ", "\u00A0"));
            String destination_point = orderList.get(position).getDMemo();
            holder.tv_destination_point.setText(destination_point.replace("-","_").replace(" ", "\u00A0"));
            holder.tv_cost.setText(Formatter.getMoneyString(cost));

            try {
                // The registration time is parsed in the device's default time zone and then
                // compared with the current system clock.
                SimpleDateFormat   transFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String temp_reg_time = orderList.get(position).getOrderRegTime();
                if (TextUtils.isEmpty(temp_reg_time)) {
                    holder.tv_elapsed_time.setText("");
                }
                else
                {
                    Date _reg_time = transFormat.parse(temp_reg_time);
                    long reg_time = _reg_time.getTime();
                    long current_time = System.currentTimeMillis();
                    // Minutes are truncated to a whole number. A registration 150 seconds ago
                    // gives 150000 / 60000f = 2.5, which is shown as 2. A registration time in the
                    // future gives a negative count.
                    holder.tv_elapsed_time.setText(String.format("%d분 경과", (int)((current_time - reg_time) / (60 * 1000f))));
                }
            } catch (ParseException e) {

                // An unparsable time blanks the field, so a recycled row does not show a stale
                // value.
                holder.tv_elapsed_time.setText("");
            }
        }

        // The tag is how the shared click and long-click listeners find the tapped order's index.
        holder.v.setTag(position);
    }

    @Override
    public int getItemCount() {
        return (orderList != null ? this.orderList.size() : 0);
    }

    public PacketOrderList getListData(int position) {
        // Returns null for a null list or for a position at or past the end. A negative position
        // still throws.
        if (orderList != null && orderList.size() > position) {
            return orderList.get(position);
        }
        return null;
    }

    public void orderListRefresh(List<PacketOrderList> _order) {
        // Keeps the caller's list object itself, and later deletes and clears act on it.
        orderList = _order;

        notifyDataSetChanged();
    }

    /**
     * Removes only the first order whose ID matches, then redraws. If no order matches, the list
     * is unchanged but the redraw still happens.
     */
    public void orderListDelete(int _order_id) {

        DebugLog.err("order delete  start");
        for (int i = 0;i < orderList.size(); i++) {
            if (orderList.get(i).getOrderID() == _order_id) {
                try {
                    orderList.remove(i);
                    DebugLog.err("order delete  order search orderId " + _order_id);
                } catch (Exception e) {
                }
                break;
            }
        }

        notifyDataSetChanged();
        DebugLog.err("order delete  notifyDataSetChanged");
    }

    public void setAllStoreClear() {
        // Empties the list in place without notifying. The RecyclerView keeps showing the old rows
        // until a notify call or orderListRefresh follows.
        orderList.clear();
    }

}
