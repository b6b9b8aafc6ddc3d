package com.eltevel.han_driver.startec.driverph;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * Plain list adapter over row maps; each "from" key is shown in the matching "to" view.
 */
public class CommonListAdapter extends SimpleAdapter
{
	public CommonListAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to)
	{
		super(context, data, resource, from, to);
	}
}
