/*
 * Posts message code 7777 to the shared MainTabHandler when created, then finishes without ever
 * setting a layout.
 */
package com.eltevel.han_driver.startec.driverph;

import android.os.Bundle;

public class NotiActivity extends CommonActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainTabHandler.getInstance().sendMessage(7777);

		finish();
	}
}
