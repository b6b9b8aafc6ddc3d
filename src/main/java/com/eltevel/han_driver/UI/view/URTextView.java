/*
 * Gives a TextView a font and a text decoration taken from two integer layout attributes, and both
 * can also be set from code. Every constructor goes to initView, which stores the context first
 * because setFontType loads asset typefaces through it, then applies the font code and the style
 * code and drops the font padding. setFontType maps each known code to an asset file and falls
 * back to the regular weight for anything else. setFontStyle only ever adds paint flags.
 */
package com.eltevel.han_driver.UI.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.eltevel.han_driver.R;

public class URTextView extends TextView {

    public static final int STYLE_NORMAL = 21;
    public static final int STYLE_UNDERLINE = 22;
    public static final int STYLE_CANCEL = 23;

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
     * Kept so that setFontType can reach the assets when it is called later from code; it is
     * assigned first in initView because the font lookup during construction needs it.
     */
    private Context context;

    public URTextView(Context context) {
        super(context);
        initView(context, null);
    }

    public URTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public URTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public void initView(Context context, AttributeSet attrs) {
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FontAttr);

        // A missing attribute gives the regular font and no decoration.
        setFontType(typedArray.getInt(R.styleable.FontAttr_urFont, NOTOSANSCJKKR_REGULAR));
        setFontStyle(typedArray.getInt(R.styleable.FontAttr_urFontStyle, STYLE_NORMAL));
        typedArray.recycle();

        setIncludeFontPadding(false);
    }

    /**
     * Creates a new Typeface from assets on each call; codes 1 to 3, 5 to 7, 12 and 13 each have
     * their own file, and any other value, 4 included, loads the regular font.
     */
    public void setFontType(int fontType)
    {
        Typeface typeface;
        switch (fontType) {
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
    }

    /**
     * Flags are OR-ed onto the current ones and never cleared, so STYLE_NORMAL after
     * STYLE_UNDERLINE keeps the underline, and codes other than these three change nothing.
     */
    public void setFontStyle(int style)
    {
        switch (style){
            case STYLE_NORMAL:
                break;
            case STYLE_UNDERLINE:
                setPaintFlags(getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                break;
            case STYLE_CANCEL:
                setPaintFlags(getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                break;
        }
    }
}
