/*
 * Draws each row map from RiderTongjangSumList into the row_ridertongjang_sum1 layout. Row
 * backgrounds alternate between two colours by position. Recycled views are reused and refilled on
 * every call. The resource and from/to mapping go to SimpleAdapter, but getView does its own
 * inflating and binding by key, so those arguments play no part in what is drawn. Receipts are
 * shown with a leading minus sign.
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

public class RiderTongjangSumListAdapter extends SimpleAdapter
{

    private final LayoutInflater mLayoutInflater;

    public RiderTongjangSumListAdapter(Context _context, List<? extends Map<String, ?>> _data, int _resource, String[] _from, int[] _to)
    {
        super(_context, _data, _resource, _from, _to);

        mLayoutInflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }   // public RiderTongjangSumListAdapter(Context _context, List<? extends Map<String, ?>> _data, int _resource, String[] _from, int[] _to)

    @Override
    public View getView(int _position, View _convertView, ViewGroup _parent)
    {
        View view;

        if(_convertView == null)
        {
            view = mLayoutInflater.inflate(R.layout.row_ridertongjang_sum1, _parent, false);
        }   // if(_convertView == null)
        else
        {
            view = _convertView;
        }   // if(_convertView == null)else

        // The colour depends only on position, so the appended total row takes whichever colour
        // its index falls on.
        if(_position % 2 == 0)
        {
            view.setBackgroundColor(Color.parseColor("#457585"));
        }   // if(_position % 2 == 0)
        else
        {
            view.setBackgroundColor(Color.parseColor("#6C929F"));
        }   // if(_position % 2 == 0)else

        // Each item is one of the String maps built by RiderTongjangSumList.insertItem, which
        // makes the cast hold.
        Map<String, String> map = (Map<String, String>) getItem(_position);

        URTextView tvYMD = view.findViewById(R.id.tvYMD);
        URTextView tvCnt = view.findViewById(R.id.tvCnt);
        URTextView tvCost = view.findViewById(R.id.tvCost);
        URTextView tvCallCost = view.findViewById(R.id.tvCallCost);

        tvYMD.setText(map.get("date"));
        tvCnt.setText(map.get("cnt"));
        tvCost.setText(map.get("cost"));
        // The formatted receipts value is shown as a deduction, so "1,500" is displayed as
        // "-1,500".
        tvCallCost.setText("-" + map.get("receipts"));

        return view;
    }   // public View getView(int _position, View _convertView, ViewGroup _parent)
}   // public class RiderTongjangSumListAdapter extends SimpleAdapter
