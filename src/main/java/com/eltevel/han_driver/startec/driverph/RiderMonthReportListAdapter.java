/*
 * Draws month-report rows from a list of string maps and skips SimpleAdapter's resource and key
 * binding. getView inflates row_month_report itself, or reuses convertView. It alternates two
 * background colors by position and fills four text views from the keys "date", "cnt", "cost" and
 * "receipts".
 */
package com.eltevel.han_driver.startec.driverph;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import com.eltevel.han_driver.R;
import com.eltevel.han_driver.UI.view.URTextView;

import java.util.List;
import java.util.Map;

public class RiderMonthReportListAdapter extends SimpleAdapter {

    private final LayoutInflater mLayoutInflater;

    public RiderMonthReportListAdapter(Context context,
                                       List<? extends Map<String, ?>> data, int resource, String[] from,
                                       int[] to) {
        super(context, data, resource, from, to);

        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // A row view is inflated only when there is none to recycle.
            convertView = mLayoutInflater.inflate(R.layout.row_month_report, parent, false);
        }

        // The color is set on every call because a recycled row keeps the background of its last
        // position; even rows get the darker color.
        if (position % 2 == 0) {
            convertView.setBackgroundColor(Color.parseColor("#457585"));
        } else {
            convertView.setBackgroundColor(Color.parseColor("#6C929F"));
        }

        @SuppressWarnings("unchecked")
        Map<String, String> data = (Map<String, String>) getItem(position);

        URTextView tvYMD = convertView.findViewById(R.id.tvYMD);
        URTextView tvCnt = convertView.findViewById(R.id.tvCnt);
        URTextView tvCost = convertView.findViewById(R.id.tvCost);
        URTextView tvCallCost = convertView.findViewById(R.id.tvCallCost);

        // The suffix is added to every row, the total row included; a missing key shows as "null"
        // followed by the suffix.
        tvYMD.setText(data.get("date")+"일");
        tvCnt.setText(data.get("cnt"));
        tvCost.setText(data.get("cost"));
        tvCallCost.setText(data.get("receipts"));

        return convertView;
    }

}
