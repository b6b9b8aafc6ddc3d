/*
 * Builds a fixed list of 60 colours once, in the constructor: 12 greys plus 4 shades of 12 hues.
 * It then serves that list to a grid, reusing cell views and only repainting their background.
 */
package com.eltevel.han_driver.startec.driverph;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Colour swatches for the GridView of ColorPickerDialog: a row of greys, then twelve hues in
 * pastel, full, dark and darker shades. Each cell is cellWidth x cellHeight pixels.
 */
public class ColorPickerAdapter extends BaseAdapter
{
	private final Context mContext;
	private final int mCellWidth;
	private final int mCellHeight;
	private final ArrayList<Integer> mColors = new ArrayList<Integer>();

	public ColorPickerAdapter(Context context, int cellWidth, int cellHeight)
	{
		mContext = context;
		mCellWidth = cellWidth;
		mCellHeight = cellHeight;

		for (int i = 0; i < 12; i++)
		{
			// Integer division spreads the greys from black to white: i=0 gives 0, i=11 gives 255,
			// and i=5 gives 1275/11 = 115.
			int v = 255 * i / 11;
			mColors.add(Color.rgb(v, v, v));
		}
		// Each pair is HSV saturation then value, so the first row is pale and the last two
		// darken; hue steps by 30 degrees, giving 12 hues per row.
		float[][] shades = { { 0.4f, 1f }, { 1f, 1f }, { 1f, 0.7f }, { 1f, 0.4f } };
		for (float[] shade : shades)
		{
			for (int hue = 0; hue < 360; hue += 30)
			{
				mColors.add(Color.HSVToColor(new float[] { hue, shade[0], shade[1] }));
			}
		}
	}

	/**
	 * Position must lie in 0..59; the list throws IndexOutOfBoundsException for anything else.
	 */
	public int getColor(int position)
	{
		return mColors.get(position);
	}

	@Override
	public int getCount()
	{
		return mColors.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mColors.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = convertView;
		// Only a newly made view gets layout params; a recycled cell keeps its size and just takes
		// the new background.
		if (view == null)
		{
			view = new View(mContext);
			view.setLayoutParams(new AbsListView.LayoutParams(mCellWidth, mCellHeight));
		}
		view.setBackgroundColor(mColors.get(position));
		return view;
	}
}
