/*
 * Provides one shared ActiveHandler, created on the first getInstance call; DatabaseManager
 * messages it after each history insert.
 */
package com.eltevel.han_driver.startec.driverph;

import com.eltevel.han_driver.startec.tools.HandlerManager;

public class ActiveHandler extends HandlerManager{
	
	protected static ActiveHandler mActiveHandler = null;
	
	public static ActiveHandler getInstance()
	{
		if(mActiveHandler == null)
		{
			mActiveHandler = new ActiveHandler();
		}
		return mActiveHandler;
	}
}
