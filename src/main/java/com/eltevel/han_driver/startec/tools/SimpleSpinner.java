package com.eltevel.han_driver.startec.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * Spinner used in layouts by its own class name.
 */
public class SimpleSpinner extends Spinner
{
	public SimpleSpinner(Context context)
	{
		super(context);
	}

	public SimpleSpinner(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
