/*
 * Builds full-screen dialogs with transparent backgrounds in several setups: a bare layout, a
 * window that can show over the lock screen, and a message dialog with a title, a message and up
 * to two buttons. After construction, the setters look up views by fixed ids in whatever layout
 * was set, so each one works only if that layout contains its ids. The class can also load a web
 * page behind a wait panel, and it hosts a calendar whose picked day is written to the shared
 * Items.szRefDate.
 */
package com.eltevel.han_driver.common.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltevel.han_driver.R;

public class AlertShow extends Dialog {
    private Context mContext;

    /**
     * Inflates the given layout with no title bar and stretches the window to full screen. It uses
     * the alertAnim style and a transparent background, so the layout draws its own frame. If any
     * step throws, the dialog is dismissed and no error reaches the caller.
     */
    public AlertShow(Context context, int style) {
        super(context);
        this.mContext = context;
        // requestWindowFeature has to run before setContentView, because Android throws if a
        // feature is requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        try {
            setContentView(style);
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            getWindow().getAttributes().windowAnimations = R.style.alertAnim;
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            this.dismiss();
        }
    }

    /**
     * Works the same as the constructor above, except that the caller passes the window animation
     * style.
     */
    public AlertShow(Context context, int style, int anim) {
        super(context);
        this.mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        try {
            setContentView(style);
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            getWindow().getAttributes().windowAnimations = anim;
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            this.dismiss();
        }
    }

    /**
     * Lets the window show over the lock screen and turn the display on, and applies the cancel
     * setting. No layout is set here, so the caller must call setContentView before using the
     * view-based setters below.
     */
    public AlertShow(Context context, String strMessage, String btnCenter, View.OnClickListener OnClickListenerCenter, boolean isCancelable, int style) {
        super(context);
        this.mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        try {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            getWindow().getAttributes().windowAnimations = R.style.alertAnim;
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            setCancelable(isCancelable);
        } catch (Exception e) {
            this.dismiss();
        }
    }

    /**
     * Replaces the window attributes with fresh params that dim what is behind the dialog by 0.8,
     * then applies the same full-screen transparent setup. No title feature is requested and no
     * layout is set.
     */
    public AlertShow(Context context) {
        super(context);
        this.mContext = context;
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.8f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().getAttributes().windowAnimations = R.style.alertAnim;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Builds the standard message dialog from dialog_message. A null listener makes its button
     * cancel the dialog. Otherwise the listener receives this dialog and the button's view id as
     * its which argument, not the DialogInterface button constants.
     */
    public AlertShow(Context context, String strTitle, String strMessage, String btnLeft, String btnRight, final DialogInterface.OnClickListener OnClickListenerLeft, final DialogInterface.OnClickListener OnClickListenerRight, boolean isCancelable) {
        super(context);
        this.mContext = context;

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.8f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().getAttributes().windowAnimations = R.style.alertAnim;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setContentView(R.layout.dialog_message);
        TextView tv_title = findViewById(R.id.tv_title);
        TextView tv_message = findViewById(R.id.tv_message);
        Button btn_left = findViewById(R.id.btn_left);
        Button btn_right = findViewById(R.id.btn_right);
        View v_line = findViewById(R.id.v_line);

        tv_title.setText(strTitle);

        // strTitle must be non-null. An empty title hides both the title and its divider line.
        if (strTitle.length() > 0) {
            tv_title.setVisibility(View.VISIBLE);
            v_line.setVisibility(View.VISIBLE);
        } else {
            tv_title.setVisibility(View.GONE);
            v_line.setVisibility(View.GONE);
        }

        // Only messages that start with '<' are parsed as HTML. "<b>Hi</b>" shows bold, while "Hi
        // <b>" shows the tags as plain text.
        if (strMessage.startsWith("<")) {
            tv_message.setText(Html.fromHtml(strMessage));
        } else {
            tv_message.setText(strMessage);
        }

        // A null or empty label hides the button, but the click handler below is still attached to
        // it.
        if (btnLeft != null && !btnLeft.equals("")) {
            btn_left.setText(btnLeft);
        } else {
            btn_left.setVisibility(View.GONE);
        }

        if (btnRight != null && !btnRight.equals("")) {
            btn_right.setText(btnRight);
        } else {
            btn_right.setVisibility(View.GONE);
        }

        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When a listener is given, the dialog is not closed automatically, so the
                // listener has to dismiss it if needed.
                if (OnClickListenerLeft == null) {
                    cancel();
                } else {
                    OnClickListenerLeft.onClick(AlertShow.this, R.id.btn_left);
                }
            }
        });

        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OnClickListenerRight == null) {
                    cancel();
                } else {
                    OnClickListenerRight.onClick(AlertShow.this, R.id.btn_right);
                }
            }
        });

        setCancelable(isCancelable);
    }

    /**
     * Follows the same layout and visibility rules as above, but attaches no click listeners. The
     * buttons do nothing until the caller wires them with setOnClickConfirmListener or
     * setOnClickCancelListener.
     */
    public AlertShow(Context context, String strTitle, String strMessage, String btnLeft, String btnRight) {
        super(context);
        this.mContext = context;

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.8f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().getAttributes().windowAnimations = R.style.alertAnim;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setContentView(R.layout.dialog_message);
        TextView tv_title = findViewById(R.id.tv_title);
        TextView tv_message = findViewById(R.id.tv_message);
        Button btn_left = findViewById(R.id.btn_left);
        Button btn_right = findViewById(R.id.btn_right);
        View v_line = findViewById(R.id.v_line);

        tv_title.setText(strTitle);

        if (strTitle.length() > 0) {
            tv_title.setVisibility(View.VISIBLE);
            v_line.setVisibility(View.VISIBLE);
        } else {
            tv_title.setVisibility(View.GONE);
            v_line.setVisibility(View.GONE);
        }

        // The message is always parsed as HTML, which would drop raw newlines, so they become
        // <br>. For example, "a\nb" shows on two lines.
        strMessage = strMessage.replace("\n", "<br>");
        tv_message.setText(Html.fromHtml(strMessage));

        if (btnLeft != null && !btnLeft.equals("")) {
            btn_left.setText(btnLeft);
        } else {
            btn_left.setVisibility(View.GONE);
        }

        if (btnRight != null && !btnRight.equals("")) {
            btn_right.setText(btnRight);
        } else {
            btn_right.setVisibility(View.GONE);
        }
    }

    /**
     * Works like the previous constructor with a layout chosen by the caller, which must contain
     * the same five view ids.
     */
    public AlertShow(Context context, int nLayout, String strTitle, String strMessage, String btnLeft, String btnRight) {
        super(context);
        this.mContext = context;

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.8f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().getAttributes().windowAnimations = R.style.alertAnim;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setContentView(nLayout);
        TextView tv_title = findViewById(R.id.tv_title);
        TextView tv_message = findViewById(R.id.tv_message);
        Button btn_left = findViewById(R.id.btn_left);
        Button btn_right = findViewById(R.id.btn_right);
        View v_line = findViewById(R.id.v_line);

        tv_title.setText(strTitle);

        if (strTitle.length() > 0) {
            tv_title.setVisibility(View.VISIBLE);
            v_line.setVisibility(View.VISIBLE);
        } else {
            tv_title.setVisibility(View.GONE);
            v_line.setVisibility(View.GONE);
        }

        // Here newlines become spaces instead, so "a\nb" shows as "a b" on one line.
        strMessage = strMessage.replace("\n", " ");
        tv_message.setText(Html.fromHtml(strMessage));

        if (btnLeft != null && !btnLeft.equals("")) {
            btn_left.setText(btnLeft);
        } else {
            btn_left.setVisibility(View.GONE);
        }

        if (btnRight != null && !btnRight.equals("")) {
            btn_right.setText(btnRight);
        } else {
            btn_right.setVisibility(View.GONE);
        }
    }

    public Context Context() {
        return mContext;
    }

    /**
     * Replaces any earlier left-button handler. A null listener cancels the dialog; otherwise the
     * listener receives R.id.btn_left as its which argument.
     */
    public void setOnClickConfirmListener(final DialogInterface.OnClickListener onClickListener) {
        Button btn_left = findViewById(R.id.btn_left);
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener == null) {
                    cancel();
                } else {
                    onClickListener.onClick(AlertShow.this, R.id.btn_left);
                }
            }
        });
    }

    /**
     * Works like the confirm setter but for the right button, which passes R.id.btn_right.
     */
    public void setOnClickCancelListener(final DialogInterface.OnClickListener onClickListener) {
        Button btn_right = findViewById(R.id.btn_right);
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener == null) {
                    cancel();
                } else {
                    onClickListener.onClick(AlertShow.this, R.id.btn_right);
                }
            }
        });
    }

    /**
     * Reveals the iv_Delete image, which must exist in the current layout, and routes its click
     * the same way as the button setters.
     */
    public void setOnClickDeleteListener(final DialogInterface.OnClickListener onClickListener) {
        ImageView iv_Delete = findViewById(R.id.iv_Delete);
        iv_Delete.setVisibility(View.VISIBLE);
        iv_Delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener == null) {
                    cancel();
                } else {
                    onClickListener.onClick(AlertShow.this, R.id.iv_Delete);
                }
            }
        });
    }

    /**
     * Changes only the text. A title hidden at construction because it was empty stays hidden.
     */
    public void setTitle(String strTitle) {
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(strTitle);
    }

    /**
     * Unlike the constructors, this sets the text as it is, with no HTML parsing.
     */
    public void setMessage(String strMessage) {
        TextView tv_message = findViewById(R.id.tv_message);
        tv_message.setText(strMessage);
    }

    /**
     * Shows the wait panel until a page finishes loading, then swaps in the web view. Caching is
     * turned off, so each call fetches the page again.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void setAgree(String strUrl) {

        RelativeLayout layout_Wait = findViewById(R.id.layout_Wait);
        WebView wv_Web = findViewById(R.id.web_Agree);

        layout_Wait.setVisibility(View.VISIBLE);
        wv_Web.setVisibility(View.GONE);

        wv_Web.clearHistory();
        wv_Web.clearCache(true);
        wv_Web.getSettings().setJavaScriptEnabled(true);
        wv_Web.getSettings().setBuiltInZoomControls(false);
        wv_Web.getSettings().setSupportZoom(false);
        wv_Web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        wv_Web.getSettings().setAppCacheEnabled(false);
        wv_Web.setBackgroundColor(Color.WHITE);
        wv_Web.setVerticalScrollBarEnabled(false);
        wv_Web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps followed links inside this
                // WebView.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Every finished load, including followed links, also closes any DialogLoading
                // spinner and ProgressDialog.
                DialogLoading.Dismiss();
                layout_Wait.setVisibility(View.GONE);
                wv_Web.setVisibility(View.VISIBLE);
                super.onPageFinished(view, url);
            }
        });

        wv_Web.loadUrl(strUrl);

    }

    /**
     * An empty label hides the button, but a later non-empty label does not make it visible again.
     */
    public void setLeftText(String strText) {
        Button btn_left = findViewById(R.id.btn_left);
        btn_left.setText(strText);

        if (strText.length() == 0) {
            btn_left.setVisibility(View.GONE);
        }
    }

    public void setRightText(String strText) {
        Button btn_right = findViewById(R.id.btn_right);
        btn_right.setText(strText);

        if (strText.length() == 0) {
            btn_right.setVisibility(View.GONE);
        }
    }

    /**
     * This overload takes text that is already styled, such as the output of Html.fromHtml.
     */
    public void setMessage(Spanned strMessage) {
        TextView tv_message = findViewById(R.id.tv_message);
        tv_message.setText(strMessage);
    }

    /**
     * Positions the calendar at cutTime, given in epoch milliseconds. Items.szRefDate changes only
     * when the user picks a day, so otherwise it keeps its earlier value.
     */
    public void setCalendar(long cutTime) {
        CalendarView cv_Date = findViewById(R.id.cv_RefDate);

        cv_Date.setDate(cutTime);
        cv_Date.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView calendarView, int year, int month, int dayOfMonth) {
                // CalendarView months are zero-based
                month += 1;
                // Pads to a fixed width. Month 0 and day 5 become the "-01-05" tail, and %04d pads
                // the year to four digits.
                String strDate = String.format("%04d-%02d-%02d", year, month, dayOfMonth);
                Items.szRefDate = strDate;
                DebugLog.err("RefDate:" + Items.szRefDate);
            }
        });

        Button btn_left = findViewById(R.id.btn_left);
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only moves the calendar view to the current time. This handler writes nothing to
                // szRefDate.
                cv_Date.setDate(System.currentTimeMillis());
            }
        });
    }
}
