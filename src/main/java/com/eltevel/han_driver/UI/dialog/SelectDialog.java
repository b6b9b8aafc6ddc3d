/*
 * Builds a modal single-choice list dialog. Builder collects a title, a string array, a
 * preselected index and listeners, and build() inflates the layout, adds one row per array entry
 * and wires the close, cancel and confirm buttons. Tapping a row moves the check mark to that row,
 * stores its position in the builder's selectIndex and passes that index to GlobalRepository's
 * playDingTest. Confirm reports the stored index to the SendListener and then dismisses, while
 * close, cancel and back only dismiss. Call the setters before build(), because build reads the
 * fields once.
 */
package com.eltevel.han_driver.UI.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.eltevel.han_driver.R;
import com.eltevel.han_driver.UI.view.URTextView;
import com.eltevel.han_driver.startec.driverph.GlobalRepository;

import java.util.ArrayList;
import java.util.List;

public class SelectDialog extends Dialog {

    /**
     * Callback for the confirm button. index is the last tapped row position, or the value from
     * setSelectIndex (default -1) if no row was tapped.
     */
    public interface SendListener {
        void onClickBtn(View view, int index);
    }

    /**
     * The back key dismisses the dialog directly, so a dismiss listener set on the Builder still
     * fires.
     */
    @Override
    public void onBackPressed() {
        dismiss();
    }

    public SelectDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        View contentView;
        Context context;
        boolean isCancelable = true;
        DialogInterface.OnDismissListener dismissListener;
        private SendListener sendListener;
        String title;
        /**
         * -1 means no row starts checked, and an index outside the array also leaves every row
         * unchecked. Row taps overwrite this field on the builder.
         */
        int selectIndex = -1;
        String[] array;

        public Builder(Context context){
            this.context = context;
        }

        public Builder setSendListener(SendListener sendListener) {
            this.sendListener = sendListener;
            return this;
        }

        public Builder setTitle(String title){
            this.title = title;
            return this;
        }

        public Builder setSelectIndex(int index){
            this.selectIndex = index;
            return this;
        }

        public Builder setArray(String[] array){
            this.array = array;
            return this;
        }

        public Builder setDismissListener(DialogInterface.OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        public SelectDialog build(){
            // The content view is inflated without a parent and attached later by setContentView,
            // after every listener is wired.
            final SelectDialog dialog = new SelectDialog(context, R.style.dialog_transparent);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            contentView = inflater.inflate(R.layout.dialog_select, null);
            
            // This must come after the inflate above, because arrayInitialize looks up the row
            // container inside contentView.
            arrayInitialize();

            URTextView tv_title = contentView.findViewById(R.id.tv_title);
            // The title view is shown and filled only for a non-null, non-empty title; otherwise
            // it keeps the visibility from the layout.
            if(!TextUtils.isEmpty(title)){
                tv_title.setVisibility(View.VISIBLE);
                tv_title.setText(title);
            }

            ImageView btnClose = contentView.findViewById(R.id.btn_close);
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            RelativeLayout rl_cancel = contentView.findViewById(R.id.rl_cancel);
            RelativeLayout rl_confirm = contentView.findViewById(R.id.rl_confirm);

            rl_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            rl_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends the current selectIndex, which tracks the last tapped row, then closes
                    // the dialog.
                    sendListener.onClickBtn(view, selectIndex);
                    dialog.dismiss();
                }
            });

            if (dismissListener != null){
                dialog.setOnDismissListener(dismissListener);
            }

            dialog.setContentView(contentView);
            dialog.setCancelable(isCancelable);

            return dialog;
        }

        /**
         * Inflates one row_select_item per array entry into the list container, in array order; an
         * empty array adds no rows. checkList collects every row's check image so that a tap can
         * clear all of them before marking one.
         */
        void arrayInitialize(){
            LinearLayout ll_menu_list_container = contentView.findViewById(R.id.ll_menu_list_container);
            List<ImageView> checkList = new ArrayList<>();
            for(int i=0; i<array.length; i++){
                View view = LayoutInflater.from(context).inflate(R.layout.row_select_item, ll_menu_list_container, false);
                URTextView tv_item_name = view.findViewById(R.id.tv_item_name);
                tv_item_name.setText(array[i]);

                final ImageView iv_check = view.findViewById(R.id.iv_check);
                checkList.add(iv_check);

                if (i == selectIndex){
                    iv_check.setBackgroundResource(R.drawable.ic_field_combo_on);
                }
                // The row position is stored as the tag so the click handler can read it back; for
                // example, tapping the third row sets selectIndex to 2.
                view.setTag(i);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectIndex = (int) v.getTag();
                        // Every check is cleared first and then only the tapped row is marked, so
                        // at most one row shows the on icon.
                        for(ImageView view : checkList){
                            view.setBackgroundResource(R.drawable.ic_field_combo_off);
                        }
                        iv_check.setBackgroundResource(R.drawable.ic_field_combo_on);
                        GlobalRepository.getInstance().playDingTest(selectIndex);
                    }
                });
                ll_menu_list_container.addView(view);
            }
        }
    }

}
