/*
 * Lists past orders from OrderInfoData in a RecyclerView, showing a status label, the start and
 * end points, the dispatch date and time, the cost and the receipts. Binding chooses the row style
 * from the state code, and currentState turns that code into a label. For pickup orders, a marker
 * in the start text becomes a prefix. The constructor puts the click listener in a static field,
 * and each holder attaches it. The row position is stored as the view tag for lookup through
 * getListData.
 */
package com.eltevel.han_driver.UI.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltevel.han_driver.R;
import com.eltevel.han_driver.UI.view.URTextView;
import com.eltevel.han_driver.common.Data.OrderInfoData;
import com.eltevel.han_driver.common.utils.Formatter;
import com.eltevel.han_driver.common.utils.Utils;
import com.eltevel.han_driver.startec.driverph.GlobalRepository;

import java.util.List;

public class OrderHistoryListAdapter extends RecyclerView.Adapter<OrderHistoryListAdapter.OrderViewHolder> {
    Context mContext;

    GlobalRepository mGlobalRepository;

    /**
     * Static and shared by all instances. Each holder reads it when created, so a later adapter
     * changes the listener only for holders built after that.
     */
    static View.OnClickListener onClickListener;

    List<OrderInfoData> orderList;

    public static class OrderViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_background;
        URTextView tv_type;
        URTextView tv_start;
        URTextView tv_end;
        URTextView tv_date;
        URTextView tv_price;
        URTextView tv_commission;
        View v;
        public OrderViewHolder(View itemView) {
            super(itemView);
            ll_background = itemView.findViewById(R.id.ll_background);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_start = itemView.findViewById(R.id.tv_start);
            tv_end = itemView.findViewById(R.id.tv_end);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_commission = itemView.findViewById(R.id.tv_commission);

            v = itemView;
            itemView.setClickable(true);
            v.setEnabled(true);
            v.setOnClickListener(onClickListener);
        }
    }

    public OrderHistoryListAdapter(Context context, List<OrderInfoData> _orderList, View.OnClickListener onClick) {
        mContext = context;
        orderList = _orderList;
        onClickListener = onClick;

        mGlobalRepository = GlobalRepository.getInstance();
    }

    @NonNull
    @Override
    public OrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_orderhistory, parent, false);
        return new OrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderViewHolder holder, int position) {

        int state = orderList.get(position).getState();

        // State 3 gets the filled background and the orange-yellow label colour, and every other
        // state uses the outlined style. Both views are set on each bind because holders are
        // recycled.
        if (state == 3) {
            holder.ll_background.setBackgroundResource(R.drawable.bg_btn_rounded_10_061539);
            holder.tv_type.setTextColor(mContext.getColor(R.color.colorText_yellow_FF9100));
        }
        else {
            holder.ll_background.setBackgroundResource(R.drawable.bg_rounded_blue_10_162855_stroke);
            holder.tv_type.setTextColor(mContext.getColor(R.color.colorText_blue_E3E8FF));
        }

        String type = currentState(state);
        holder.tv_type.setText(type);

        if (!orderList.get(position).getIsPickup()) {
            holder.tv_start.setText(orderList.get(position).getStartPoint());

            holder.tv_end.setText(orderList.get(position).getEndPoint());

            holder.tv_date.setText(orderList.get(position).getDispatchDay() + " " + orderList.get(position).getDispatchTime());
        }
        else {
            // This default label is used when no marker matches, and it is prepended without a
            // dash.
            String pickup_mark = "일반픽업";
            String start_point = orderList.get(position).getStartPoint();
            // For example, "&)Station" becomes the third label followed by "-Station". Only the
            // first matching marker in this chain decides the prefix.
            if (start_point.contains("*)")) {
                pickup_mark = "일반-";
            }
            else if (start_point.contains("$)")) {
                pickup_mark = "예약-";
            }
            else if (start_point.contains("&)")) {
                pickup_mark = "퇴근-";
            }

            // All markers are removed before the prefix is added, whichever one matched.
            start_point = start_point.replace("*)","");
            start_point = start_point.replace("$)","");
            start_point = start_point.replace("&)","");
            start_point = pickup_mark + start_point;

            holder.tv_start.setText(start_point);

            String end_point = orderList.get(position).getEndPoint();
            holder.tv_end.setText(end_point);

            holder.tv_date.setText(orderList.get(position).getDispatchDay() + " " + orderList.get(position).getDispatchTime());
        }

        // The payment type arrives as text and is parsed with a fallback of 0. Every branch below
        // shows the same formatted cost.
        int payment_type = Utils.ParseInt(orderList.get(position).getPaymentType(), 0);
        if (payment_type == 0) {
            holder.tv_price.setText(Formatter.getMoneyString(orderList.get(position).getCost()));
        }
        else if (payment_type == 1) {
            holder.tv_price.setText(Formatter.getMoneyString(orderList.get(position).getCost()));
        }
        else {
            holder.tv_price.setText(Formatter.getMoneyString(orderList.get(position).getCost()));
        }
        int receipts = orderList.get(position).getReceipts();
        // The receipts value is formatted as money and shown after a fixed text prefix.
        holder.tv_commission.setText("수수료 " + Formatter.getMoneyString(receipts));

        holder.v.setTag(position);
    }

    /**
     * Maps state codes 0 to 8 to short labels. Any other code, such as 9 or -1, matches no case
     * and keeps the default label assigned before the switch.
     */
    String currentState(int _state) {
        String state = "완료";
        switch (_state) {
            case 0:
                state = "예약";
                break;
            case 1:
                state = "접수";
                break;
            case 2:
                state = "배차";
                break;
            case 3:
                state = "진행";
                break;
            case 4:
                state = "종료";
                break;
            case 5:
                state = "취소";
                break;
            case 6:
                state = "대기";
                break;
            case 7:
                state = "재접";
                break;
            case 8:
                state = "부과";
                break;
        }

        return state;
    }

    @Override
    public int getItemCount() {
        return (orderList != null ? this.orderList.size() : 0);
    }

    public OrderInfoData getListData(int position) {
        // Returns null for a null list or for a position at or past the end.
        if (orderList != null && orderList.size() > position) {
            return orderList.get(position);
        }
        return null;
    }

    public void orderListRefresh(List<OrderInfoData> _order) {
        // Stores the caller's list object directly and redraws every row.
        orderList = _order;

        notifyDataSetChanged();
    }

    public void setAllStoreClear() {
        // Clears the list in place without notifying, so a notify call or orderListRefresh must
        // follow before the view updates.
        orderList.clear();
    }


}
