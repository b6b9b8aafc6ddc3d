package com.eltevel.han_driver.startec.driverph;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * Adapter for the stored notices; each row map binds title, memo and date to the row views.
 */
public class NoticeListAdapter extends SimpleAdapter
{
	public NoticeListAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to)
	{
		super(context, data, resource, from, to);
	}
}
