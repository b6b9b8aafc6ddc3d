package com.eltevel.han_driver.startec.tools;

import com.android.volley.RequestQueue;

/**
 * Shared Volley queue. It stays null until some code assigns it.
 */
public class AppHelper
{
    // make Volley RequestQueue as a global variable
    public static RequestQueue requestQueue;
}
