/*
 * Renders each ledger row map into row_ridertongjang, copying Type, Time, Price, SumCoin and
 * Remark into five TextViews. The layout id and mappings given to the constructor go to
 * SimpleAdapter, but this getView inflates and fills its own layout.
 */
package com.eltevel.han_driver.startec.driverph;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.eltevel.han_driver.R;

import java.util.List;
import java.util.Map;

public class RiderTongjangListAdapter extends SimpleAdapter {
	
	private final LayoutInflater mLayoutInflater;

	public RiderTongjangListAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
		mLayoutInflater = LayoutInflater.from(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused, and all five fields are overwritten below, so no text is left
		// over from an earlier row.
		if (convertView == null) convertView = mLayoutInflater.inflate(R.layout.row_ridertongjang, parent, false);
		
		// The keys read below must match those written by RiderTongjangList.insertItem. The
		// unchecked cast requires String values.
		Map<String,String> map = (Map<String,String>)getItem(position);
		
		TextView tvType = convertView.findViewById(R.id.tvType);
		TextView tvTime = convertView.findViewById(R.id.tvTime);
		TextView tvPrice = convertView.findViewById(R.id.tvPrice);
		TextView tvSumCoin = convertView.findViewById(R.id.tvSumCoin);
		TextView tvRemark = convertView.findViewById(R.id.tvRemark);

		tvType.setText(map.get("Type"));
		tvTime.setText(map.get("Time"));
		tvPrice.setText(map.get("Price"));
		tvSumCoin.setText(map.get("SumCoin"));
		tvRemark.setText(map.get("Remark"));
		
		return convertView;
	}

}
