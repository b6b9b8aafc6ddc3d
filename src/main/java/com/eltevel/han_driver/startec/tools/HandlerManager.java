/*
 * Holds one Android Handler, with a tag, as the target for messages from other code; each send
 * method builds or requests a Message and posts it to that handler, and silently does nothing
 * while no handler is set. setHandler replaces any earlier handler, so only the latest
 * registration receives messages.
 */
package com.eltevel.han_driver.startec.tools;

import android.os.Handler;
import android.os.Message;

public class HandlerManager {

    protected Handler mHandler = null;
    protected String mTag = "";

    public void setHandler(Handler handler, String tag) {
        mHandler = handler;
        mTag = tag;
    }

    /**
     * Clears only if the given handler is the registered one, so an old owner removing itself
     * cannot drop a handler that was set later.
     */
    public void removeHandler(Handler handler) {
        if (mHandler == handler) {
            mHandler = null;
            mTag = "";
        }
    }

    public Handler getHandler() {
        return mHandler;
    }


    public void sendMessage(int what) {

        if (mHandler == null)
            return;

        mHandler.sendEmptyMessage(what);
    }

    public void sendMessage(int what, Object obj) {

        if (mHandler == null)
            return;

        // obtainMessage takes a recycled Message already targeted at mHandler.
        Message message = mHandler.obtainMessage();
        message.what = what;
        message.obj = obj;

        mHandler.sendMessage(message);
    }

    public void sendMessage(int what, Object obj, int arg1) {

        if (mHandler == null)
            return;

        Message message = mHandler.obtainMessage();
        message.what = what;
        message.obj = obj;
        message.arg1 = arg1;

        mHandler.sendMessage(message);
    }

    public void sendMessage(int what, int arg1) {

        if (mHandler == null)
            return;

        Message message = mHandler.obtainMessage();
        message.what = what;
        message.arg1 = arg1;

        mHandler.sendMessage(message);
    }


    public void sendMessage(int what, int arg1, int arg2) {

        if (mHandler == null)
            return;

        Message message = mHandler.obtainMessage();
        message.what = what;
        message.arg1 = arg1;
        message.arg2 = arg2;

        mHandler.sendMessage(message);
    }

    /**
     * The string travels in obj, alongside arg1.
     */
    public void sendMessage(int what, int arg1, String YMD) {

        if (mHandler == null)
            return;

        Message message = mHandler.obtainMessage();
        message.what = what;
        message.arg1 = arg1;
        message.obj = YMD;

        mHandler.sendMessage(message);
    }

    /**
     * The delay counts from the time of the call, in milliseconds.
     */
    public void sendMessageDelayed(int what, long delayMillis) {

        if (mHandler == null)
            return;

        mHandler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public void sendMessageDelayed(int what, Object obj, long delayMillis) {

        if (mHandler == null)
            return;

        Message message = mHandler.obtainMessage();
        message.what = what;
        message.obj = obj;

        mHandler.sendMessageDelayed(message, delayMillis);
    }
}
