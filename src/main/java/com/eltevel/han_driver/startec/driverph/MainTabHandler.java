/*
 * Lazily creates one shared HandlerManager, through which screens post numeric message codes such
 * as 1 and 2.
 */
package com.eltevel.han_driver.startec.driverph;

import com.eltevel.han_driver.startec.tools.HandlerManager;

public class MainTabHandler extends HandlerManager {
	protected static MainTabHandler mMainTabHandler = null;

	public static MainTabHandler getInstance() {
		if(mMainTabHandler == null) {
			mMainTabHandler = new MainTabHandler();
		}
		return mMainTabHandler;
	}
}
