/*
 * Gives an EditText a font chosen by an integer layout attribute and, when money formatting is on,
 * regroups typed digits with thousands separators. Each constructor runs initView, which reads the
 * font code, loads the matching asset typeface and registers the view as its own TextWatcher.
 * afterTextChanged and getValue share the comma convention: the first inserts commas and the
 * second strips them before parsing. setMoneyFormat only flips a flag that is checked on the next
 * edit, so text already in the field stays as it is until it changes.
 */
package com.eltevel.han_driver.UI.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.eltevel.han_driver.R;

import java.text.DecimalFormat;

public class UREditText extends EditText implements TextWatcher {

    public static final int ONE_POP = 12;
    public static final int UTOIMAGE_123RF = 13;

    public static final int NOTOSANSCJKKR_THIN = 1;
    public static final int NOTOSANSCJKKR_LIGHT = 2;
    public static final int NOTOSANSCJKKR_DEMILIGHT = 3;
    public static final int NOTOSANSCJKKR_REGULAR = 4;
    public static final int NOTOSANSCJKKR_MEDIUM = 5;
    public static final int NOTOSANSCJKKR_BOLD = 6;
    public static final int NOTOSANSCJKKR_BLACK = 7;

    /**
     * Groups by thousands with no fraction digits, so 1234567 is shown as "1,234,567".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#,###");
    /**
     * Last string this view wrote in money format; afterTextChanged compares against it to
     * recognise its own setText and stop re-entering.
     */
    private String value = "";
    private boolean isMoneyFormat = false;

    public UREditText(Context context) {
        super(context);
        initView(context, null);
    }

    public UREditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public UREditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * A missing attribute, or a font code not listed in the switch, falls back to the regular
     * weight; the TypedArray is recycled as soon as the code has been read.
     */
    public void initView(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FontAttr);

        int font_type = typedArray.getInt(R.styleable.FontAttr_urFont, NOTOSANSCJKKR_REGULAR);
        typedArray.recycle();

        Typeface typeface;
        switch (font_type) {
            case NOTOSANSCJKKR_THIN:
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/NOTOSANSCJKKR_THIN.OTF");
                break;
            case NOTOSANSCJKKR_LIGHT:
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/NOTOSANSCJKKR_LIGHT.OTF");
                break;
            case NOTOSANSCJKKR_DEMILIGHT:
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/NOTOSANSCJKKR_DEMILIGHT.OTF");
                break;
            case NOTOSANSCJKKR_MEDIUM:
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/NOTOSANSCJKKR_MEDIUM.OTF");
                break;
            case NOTOSANSCJKKR_BOLD:
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/NOTOSANSCJKKR_BOLD.OTF");
                break;
            case NOTOSANSCJKKR_BLACK:
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/NOTOSANSCJKKR_BLACK.OTF");
                break;
            case ONE_POP:
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/ONE_POP.otf");
                break;
            case UTOIMAGE_123RF:
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/UTOIMAGE_123RF.TTF");
                break;
            case NOTOSANSCJKKR_REGULAR:
            default:
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/NOTOSANSCJKKR_REGULAR.OTF");
                break;
        }

        setTypeface(typeface);

        // Drops the extra top and bottom spacing the platform adds, so the view's height follows
        // the font's own line metrics.
        setIncludeFontPadding(false);

        // Registering here gives every constructor path the formatting hook.
        addTextChangedListener(this);
    }

    public void clear(){
        setText("");
    }

    /**
     * Strips commas before parsing, so "12,345" gives 12345; empty text gives 0, and any other
     * non-digit text makes Integer.parseInt throw NumberFormatException.
     */
    public int getValue(){
        String text = getText().toString();
        if(TextUtils.isEmpty(text))
        {
            return 0;
        }

        return Integer.parseInt(text.replaceAll(",", ""));
    }

    public void setMoneyFormat(boolean moneyformat)
    {
        this.isMoneyFormat = moneyformat;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        // setText below calls this method again; the equality check with value ends that second
        // pass, because the text then matches what was just written.
        if(isMoneyFormat && !TextUtils.isEmpty(s.toString()) && !s.toString().equals(value)) {
            // Parsed as a double and then cast to int, so any fraction is dropped: "1234.9" gives
            // 1234 and is shown as "1,234".
            double inputValue = Double.parseDouble(s.toString().replaceAll(",", ""));
            value = decimalFormat.format((int)inputValue);
            setText(value);
            // Moves the caret to the end of the reformatted text, so after "12345" becomes
            // "12,345" typing continues at index 6.
            setSelection(value.length());
        }
    }
}
