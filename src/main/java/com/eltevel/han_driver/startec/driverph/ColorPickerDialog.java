/*
 * Lets the user choose colors for five list-row elements (background, SMemo, DMemo, Cost and KM
 * text) and the SMemo font size, with a live preview of each change. The constructor copies the
 * stored values from GlobalRepository into nColor and nSMemoFontSize. onCreate wires a color grid
 * plus one button per element, and fnIsColor repaints the preview for whichever element index is
 * selected. Grid clicks and volume keys change only these in-memory copies: the save button writes
 * them back to GlobalRepository, and the close button discards them.
 */
package com.eltevel.han_driver.startec.driverph;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltevel.han_driver.R;

public class ColorPickerDialog extends Dialog {
    private Context mContext                      = null;
    /**
     * Holds the constructor's nWidth and is passed unchanged to ColorPickerAdapter in onCreate; h
     * does the same for nHeight.
     */
    private   int w                                     = 0;
    private   int h                                     = 0;

    private int nSMemoFontSize = 11;
    /**
     * Working copy of the five element colors, indexed 0 background, 1 SMemo, 2 DMemo, 3 Cost, 4
     * KM, matching the getter order in the constructor and the setter order in the save button.
     */
    private int nColor[]       = {0,0,0,0,0};
    /**
     * Index into nColor that the next grid click overwrites; it starts at 0, so the background is
     * selected when the dialog opens.
     */
    private int nSelectColor   = 0;
    public ColorPickerDialog(Context context, int nWidth, int nHeight) {
        super(context);
        mContext = context;
        w        = nWidth;
        h        = nHeight;

        // The no-title feature has to be requested before onCreate sets the content view, so it is
        // requested here in the constructor.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        nColor[0] = GlobalRepository.getInstance().getListViewBackgroundColor(mContext);
        nColor[1] = GlobalRepository.getInstance().getListViewSMemoColor(mContext);
        nColor[2] = GlobalRepository.getInstance().getListViewDMemoColor(mContext);
        nColor[3] = GlobalRepository.getInstance().getListViewCostColor(mContext);
        nColor[4] = GlobalRepository.getInstance().getListViewKMColor(mContext);

        nSMemoFontSize = GlobalRepository.getInstance().getListViewSMemoFontSize(mContext);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The view is looked up on every key press, which relies on onCreate having already set
        // the layout.
        TextView tvLVSMemo = findViewById(R.id.tvLVSMemo);

        switch (keyCode) {
        case KeyEvent.KEYCODE_VOLUME_UP:
            // Each volume-up press adds 2 and caps the size at 40, so 39 becomes 41 and is clamped
            // to 40.
            nSMemoFontSize += 2;

            if (nSMemoFontSize > 40) {
                nSMemoFontSize = 40;
            }
            tvLVSMemo.setTextSize(nSMemoFontSize);
            Log.e("폰트크기", "" +nSMemoFontSize);
            return true;

        case KeyEvent.KEYCODE_VOLUME_DOWN:
            // Each volume-down press subtracts 2 and floors the size at 15, so 16 becomes 14 and
            // is raised to 15.
            nSMemoFontSize -= 2;

            if (nSMemoFontSize < 15) {
                nSMemoFontSize = 15;
            }
            tvLVSMemo.setTextSize(nSMemoFontSize);

            Log.e("폰트크기", "" +nSMemoFontSize);

            return true;

        default:
            // Keys other than the two volume keys are passed to the default Dialog handling.
            super.onKeyDown(keyCode, event);
        }

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.color_picker);

        GridView gridViewColors = findViewById(R.id.gridViewColors);
        gridViewColors.setAdapter(new ColorPickerAdapter(getContext(), w, h));

        gridViewColors.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The adapter supplies the color of the clicked cell, which is written into the
                // currently selected slot. fnIsColor is then called with the same index, so it
                // repaints that element without changing the selection.
                nColor[nSelectColor] = ((ColorPickerAdapter)parent.getAdapter()).getColor(position);

                fnIsColor(nSelectColor);
            }
        });

        Button btnColorClose = findViewById(R.id.btnColorClose);
        btnColorClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Dismisses without writing anything back, so every pick made since the dialog
                // opened is dropped.
                dismiss();
            }
        });

        Button btnSaveClose = findViewById(R.id.btnSaveClose);
        btnSaveClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Writes all five colors and the font size, in the same index order used when
                // loading, before closing.
                GlobalRepository.getInstance().setListViewBackgroundColor(mContext, nColor[0]) ;
                GlobalRepository.getInstance().setListViewSMemoColor(mContext, nColor[1]) ;
                GlobalRepository.getInstance().setListViewDMemoColor(mContext, nColor[2]) ;
                GlobalRepository.getInstance().setListViewCostColor(mContext, nColor[3]) ;
                GlobalRepository.getInstance().setListViewKMColor(mContext, nColor[4]) ;
                GlobalRepository.getInstance().setListViewSMemoFontSize(mContext, nSMemoFontSize) ;
                dismiss();
            }
        });

        Button btnBackground = findViewById(R.id.btnLVBackground);
        btnBackground.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // This button and the four below only move the selection to their element index
                // and refresh the preview; the element's color changes on the next grid click.
                fnIsColor(0) ;
            }
        });

        Button btnLVSMemo = findViewById(R.id.btnLVSMemo);
        btnLVSMemo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                fnIsColor(1) ;
            }
        });

        Button btnLVDMemo = findViewById(R.id.btnLVDMemo);
        btnLVDMemo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                fnIsColor(2) ;
            }
        });

        Button btnLVCost = findViewById(R.id.btnLVCost);
        btnLVCost.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                fnIsColor(3) ;
            }
        });

        Button btnKM = findViewById(R.id.btnLVKM);
        btnKM.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                fnIsColor(4) ;
            }
        });

        LinearLayout llBackground = findViewById(R.id.llLVBackgroun);
        // Applies every loaded color and the font size to the preview once here, because fnIsColor
        // repaints only the selected element.
        llBackground.setBackgroundColor(nColor[0]) ;

        ((TextView) findViewById(R.id.tvLVSMemo)).setTextColor(nColor[1]) ;
        ((TextView) findViewById(R.id.tvLVSMemo)).setTextSize(nSMemoFontSize) ;
        ((TextView) findViewById(R.id.tvLVDMemo)).setTextColor(nColor[2]) ;
        ((TextView) findViewById(R.id.tvLVCost)).setTextColor(nColor[3]) ;
        ((TextView) findViewById(R.id.tvLVKm)).setTextColor(nColor[4]) ;

        // Highlights the initially selected button and sets the contrast color of the notice text.
        fnIsColor(nSelectColor) ;
    }

    // Selects the element to recolor, applies its current color to the preview
    // and highlights the matching button.
    private void fnIsColor(int nColorIndex) {
        // Only the indexes 0 to 4 have a case in the switch below; any other index updates the
        // notice text but leaves the preview and the buttons unchanged.
        nSelectColor = nColorIndex ;

        TextView tvLVSMemoNotice = findViewById(R.id.tvLVSMemoNotice);

        // The notice text gets the inverse of the background color so it stays readable on it: a
        // background of rgb(200, 100, 0) gives text of rgb(55, 155, 255).
        int red   = 255 - Color.red(nColor[0]);
        int green = 255 - Color.green(nColor[0]);
        int blue  = 255 - Color.blue(nColor[0]);

        Log.e("색상", " red:" + red + " green:" + green + " blue:" + blue);
        tvLVSMemoNotice.setTextColor(Color.rgb(red, green, blue));

        Button btnBackground = findViewById(R.id.btnLVBackground);
        Button btnLVSMemo    = findViewById(R.id.btnLVSMemo);
        Button btnLVDMemo    = findViewById(R.id.btnLVDMemo);
        Button btnLVCost     = findViewById(R.id.btnLVCost);
        Button btnKM         = findViewById(R.id.btnLVKM);

        // The selected element's preview is repainted with its current color. Its button turns
        // dark red rgb(40, 0, 0), and the other four turn grey rgb(40, 40, 40).
        switch(nSelectColor) {
        case 0 :
            LinearLayout llBackground = findViewById(R.id.llLVBackgroun);
            llBackground.setBackgroundColor(nColor[0]) ;

            btnBackground.setBackgroundColor(Color.rgb(40, 0, 0));
            btnLVSMemo.setBackgroundColor(Color.rgb(40, 40, 40));
            btnLVDMemo.setBackgroundColor(Color.rgb(40, 40, 40));
            btnLVCost.setBackgroundColor(Color.rgb(40, 40, 40));
            btnKM.setBackgroundColor(Color.rgb(40, 40, 40));
            break;

        case 1 :
            ((TextView) findViewById(R.id.tvLVSMemo)).setTextColor(nColor[1]) ;

            btnBackground.setBackgroundColor(Color.rgb(40, 40, 40));
            btnLVSMemo.setBackgroundColor(Color.rgb(40, 0, 0));
            btnLVDMemo.setBackgroundColor(Color.rgb(40, 40, 40));
            btnLVCost.setBackgroundColor(Color.rgb(40, 40, 40));
            btnKM.setBackgroundColor(Color.rgb(40, 40, 40));
            break;

        case 2 :
            ((TextView) findViewById(R.id.tvLVDMemo)).setTextColor(nColor[2]) ;

            btnBackground.setBackgroundColor(Color.rgb(40, 40, 40));
            btnLVSMemo.setBackgroundColor(Color.rgb(40, 40, 40));
            btnLVDMemo.setBackgroundColor(Color.rgb(40, 0, 0));
            btnLVCost.setBackgroundColor(Color.rgb(40, 40, 40));
            btnKM.setBackgroundColor(Color.rgb(40, 40, 40));
            break;

        case 3 :
            ((TextView) findViewById(R.id.tvLVCost)).setTextColor(nColor[3]) ;

            btnBackground.setBackgroundColor(Color.rgb(40, 40, 40));
            btnLVSMemo.setBackgroundColor(Color.rgb(40, 40, 40));
            btnLVDMemo.setBackgroundColor(Color.rgb(40, 40, 40));
            btnLVCost.setBackgroundColor(Color.rgb(40, 0, 0));
            btnKM.setBackgroundColor(Color.rgb(40, 40, 40));
            break;

        case 4 :
            ((TextView) findViewById(R.id.tvLVKm)).setTextColor(nColor[4]) ;

            btnBackground.setBackgroundColor(Color.rgb(40, 40, 40));
            btnLVSMemo.setBackgroundColor(Color.rgb(40, 40, 40));
            btnLVDMemo.setBackgroundColor(Color.rgb(40, 40, 40));
            btnLVCost.setBackgroundColor(Color.rgb(40, 40, 40));
            btnKM.setBackgroundColor(Color.rgb(40, 0, 0));
            break;
        }
    }
}
