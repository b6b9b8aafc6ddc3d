/*
 * Shows an order list by copying string values from each row map into a fixed row layout, tinting
 * rows alternately by position. getView inflates row_endorder only when no recycled view is
 * passed. The layout id and from/to arrays given to the constructor go to SimpleAdapter, but this
 * getView does not use them.
 */
package com.eltevel.han_driver.startec.driverph;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.eltevel.han_driver.R;

import java.util.List;
import java.util.Map;

public class RiderOrderListAdapter extends SimpleAdapter {

    private final LayoutInflater mLayoutInflater;

    public RiderOrderListAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
        super(context, data, resource, from, to);
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, so every field below must be set on each call or it
        // would show the previous row's text.
        if (convertView == null) convertView = mLayoutInflater.inflate(R.layout.row_endorder, parent, false);

        // Even positions (0, 2, 4…) get the first tint and odd ones the second. The color is set
        // every time because a recycled view keeps its old background.
        if(position % 2 == 0) convertView.setBackgroundColor(Color.parseColor("#ffd0fbff"));
        else convertView.setBackgroundColor(Color.parseColor("#ffeefeff"));

        // This cast is unchecked, so each value read below must be a String. A key missing from
        // the map passes null to setText.
        Map<String, String> map = (Map<String, String>) getItem(position);

        TextView tvState = convertView.findViewById(R.id.tvState);
        TextView tvTime = convertView.findViewById(R.id.tvTime);
        TextView tvMoney = convertView.findViewById(R.id.tvMoney);
        TextView tvReceipts = convertView.findViewById(R.id.tvReceipts);
        TextView tvMoneyType = convertView.findViewById(R.id.tvMoneyType);
        TextView tvSMemo = convertView.findViewById(R.id.tvSMemo);
        TextView tvDMemo = convertView.findViewById(R.id.tvDMemo);


        tvState.setText(map.get("State"));
        tvTime.setText(map.get("Time"));
        tvMoney.setText(map.get("Money"));
        tvReceipts.setText(map.get("Receipts")); // 인수증
        tvMoneyType.setText(map.get("MoneyType")); // 결제수단
        tvSMemo.setText(map.get("SMemo"));
        tvDMemo.setText(map.get("DMemo"));

        return convertView;
    }
}
