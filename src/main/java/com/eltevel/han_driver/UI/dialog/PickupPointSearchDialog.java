/*
 * Shows a modal dialog where the user picks a pickup point by drilling down a three-level address
 * (P1, then P2, then a P3 group) or by a keyword search, and then picks one point from the list
 * for that group. Each level is fetched from the server through ApiService, and the callbacks
 * either fill a popup list of choices (rl_p_dialog holding rows in ll_p_search_container) or
 * refresh one of two RecyclerViews. The Builder's fields act as shared state across all callbacks:
 * the two address labels are the source of P1 and P2 for later queries, and pointName, lat and lng
 * hold the current selection. The confirm button hands that selection to the SendListener, and
 * each step that changes the address or group clears the selection first.
 */
package com.eltevel.han_driver.UI.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltevel.han_driver.R;
import com.eltevel.han_driver.UI.adapter.PickupPointAdapter;
import com.eltevel.han_driver.UI.adapter.PickupPointGroupAdapter;
import com.eltevel.han_driver.UI.view.UREditText;
import com.eltevel.han_driver.UI.view.URTextView;
import com.eltevel.han_driver.common.Data.PickupPointGroup;
import com.eltevel.han_driver.common.utils.DebugLog;
import com.eltevel.han_driver.network_rest.ApiCallback;
import com.eltevel.han_driver.network_rest.ApiService;
import com.eltevel.han_driver.network_rest.response.Pickup_p1_searchRes;
import com.eltevel.han_driver.network_rest.response.Pickup_p2_searchRes;
import com.eltevel.han_driver.network_rest.response.Pickup_p3_keyword_searchRes;
import com.eltevel.han_driver.network_rest.response.Pickup_p3_searchRes;
import com.eltevel.han_driver.startec.tools.ToastTools;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * Dialog whose content, listeners and selection state are all assembled by the nested Builder; the
 * dialog itself adds only the back-key behaviour.
 */
public class PickupPointSearchDialog extends Dialog {

    public PickupPointSearchDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Overridden with an empty body and without calling super, so the back key neither cancels nor
     * dismisses the dialog; only the close, cancel and confirm buttons dismiss it.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Receives the chosen point when the confirm button is pressed, with coordinates as integers
     * scaled by one million (see the point click handler).
     */
    public interface SendListener {
        void onClickBtn(View v, String _point_name, int _lat, int _lng);
    }

    /**
     * Builds the dialog and also serves as the click listener for the address labels and the
     * search field, so it stays alive as the holder of every view reference and selection field
     * used by the network callbacks.
     */
    public static class Builder implements View.OnClickListener {
        Context context;
        /**
         * Passed to setCancelable in build(); no setter in this Builder changes it, so touches
         * outside the dialog do not cancel it.
         */
        boolean isCancelable = false;

        View contentView;

        String address = "";

        /**
         * Preset P1, P2 and P3; build() applies them only when all three are non-empty.
         */
        String currentP1 = "";
        String currentP2 = "";
        String currentP3 = "";

        DialogInterface.OnDismissListener dismissListener;

        private PickupPointSearchDialog.SendListener sendListener;

        /**
         * Popup layer that lists choices from the P1, P2 and keyword searches;
         * ll_p_search_container holds its rows.
         */
        RelativeLayout rl_p_dialog;
        LinearLayout ll_p_search_container;
        LinearLayout ll_search;
        URTextView tv_address_p1;
        URTextView tv_address_p2;
        URTextView tv_p_title;
        UREditText et_search_keyword;

        PickupPointGroupAdapter pointGroupAdapter;

        PickupPointAdapter pickupPointAdapter;

        RecyclerView rv_pickup_point;

        /**
         * Shared with PickupPointGroupAdapter; callbacks mutate this list in place and then call
         * pickupPointGroupRefresh so the adapter redraws it.
         */
        ArrayList<PickupPointGroup> pickupPointGroupList = new ArrayList<>();

        /**
         * Point rows for the selected group; cleared in place and refilled by p3_click, then
         * pushed to the adapter via pickupPointRefresh.
         */
        ArrayList<Pickup_p3_keyword_searchRes.P3ListData> pickupPointList = new ArrayList<>();

        RecyclerView rv_Point_group;

        /**
         * Current selection: an empty pointName means nothing is chosen, and lat and lng are then
         * reset to 0 alongside it.
         */
        String pointName = "";
        int lat, lng;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setAddress(String _address) {
            this.address = _address;
            return this;
        }
        /**
         * Presets the three address levels so that the dialog opens with the group list loaded and
         * the group matching _p3 already checked.
         */
        public Builder setAddress(String _p1, String _p2, String _p3) {
            this.currentP1 = _p1;
            this.currentP2 = _p2;
            this.currentP3 = _p3;
            return this;
        }

        public Builder setSendListener(SendListener sendListener) {
            this.sendListener = sendListener;
            return this;
        }

        public Builder setDismissListener(DialogInterface.OnDismissListener _dismissListener) {
            this.dismissListener = _dismissListener;
            return this;
        }

        /**
         * Must be called once per Builder, since it reassigns every view field to the newly
         * inflated layout; the listeners it attaches capture that dialog instance.
         */
        public PickupPointSearchDialog build() {
            PickupPointSearchDialog dialog = new PickupPointSearchDialog(context, R.style.dialog_transparent);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            contentView = inflater.inflate(R.layout.dialog_pickup_point_search, null);

            // The adapters are created before any request is sent, so the p3Search call below
            // always finds pointGroupAdapter and pickupPointAdapter non-null when its response
            // arrives.
            recyclerViewPointGroupInitialize(contentView);
            recyclerViewPointInitialize(contentView);

            rl_p_dialog = contentView.findViewById(R.id.rl_p_dialog);
            // The choice popup starts hidden and is shown only when a P1, P2 or keyword search
            // returns rows.
            rl_p_dialog.setVisibility(View.GONE);
            ll_p_search_container = contentView.findViewById(R.id.ll_p_search_container);
            ll_search = contentView.findViewById(R.id.ll_search);
            ll_search.setOnClickListener(this);
            et_search_keyword = contentView.findViewById(R.id.et_search_keyword);
            et_search_keyword.setOnClickListener(this);
            tv_p_title = contentView.findViewById(R.id.tv_p_title);
            tv_address_p1 = contentView.findViewById(R.id.tv_address_p1);
            tv_address_p2 = contentView.findViewById(R.id.tv_address_p2);
            LinearLayout ll_address_p1 = contentView.findViewById(R.id.ll_address_p1);
            ll_address_p1.setOnClickListener(this);
            LinearLayout ll_address_p2 = contentView.findViewById(R.id.ll_address_p2);
            ll_address_p2.setOnClickListener(this);

            // With all three presets the labels are filled first, because p3Search reads P1 and P2
            // back from these labels rather than from the fields.
            if(!TextUtils.isEmpty(currentP1) && !TextUtils.isEmpty(currentP2) && !TextUtils.isEmpty(currentP3)) {
                tv_address_p1.setText(currentP1);
                tv_address_p2.setText(currentP2);
                p3Search(currentP3);
            }

            ImageView btnClose = contentView.findViewById(R.id.btn_close);
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            RelativeLayout btnNegative = contentView.findViewById(R.id.rl_btn_negative);
            btnNegative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Confirm button: pointName is non-empty only after a point row was tapped, so
            // confirming without a chosen point shows a toast and keeps the dialog open.
            RelativeLayout btnPositive = contentView.findViewById(R.id.rl_btn_positive);
            btnPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pointName.equals("")) {
                        ToastTools.showToast(context, "거점을 선택해 주세요.");
                        return;
                    }
                    // The listener from setSendListener is called before dismiss, so it sees the
                    // dialog still showing; a listener must have been set before the user can
                    // confirm.
                    sendListener.onClickBtn(v, pointName, lat, lng);
                    dialog.dismiss();
                }
            });

            // Closing the popup also removes its rows, so the next search starts from an empty
            // container.
            ImageView btn_info_close = contentView.findViewById(R.id.btn_info_close);
            btn_info_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rl_p_dialog.setVisibility(View.GONE);
                    ll_p_search_container.removeAllViews();
                }
            });

            // Set only when one was given, leaving the dialog's default dismiss behaviour
            // otherwise.
            if (dismissListener != null) {
                dialog.setOnDismissListener(dismissListener);
            }

            dialog.setContentView(contentView);
            dialog.setCancelable(isCancelable);

            return dialog;
        }

        /**
         * Sets up the P3 group list: tapping a group makes it the only checked one, drops any
         * chosen point and loads that group's points through p3_click.
         */
        void recyclerViewPointGroupInitialize(View view) {
            rv_Point_group = view.findViewById(R.id.rv_Point_group);
            rv_Point_group.setHasFixedSize(true);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
            rv_Point_group.setLayoutManager(mLayoutManager);
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any exception in the handler is caught and logged, so a bad tag or index
                    // only leaves the list unchanged.
                    try {
                        Object obj = v.getTag();
                        if (obj != null) {
                            // The row tag is expected to hold the row position as an Integer; a
                            // tag of another type makes this cast throw, and the catch below
                            // handles it.
                            int position = (int) obj;

                            PickupPointGroup clickList = pointGroupAdapter.getListData(position);
                            if(clickList!=null){
                                // Unchecks every group first so that exactly one group is marked
                                // after the tap.
                                for(int i=0;i<pickupPointGroupList.size();i++) {
                                    if(pickupPointGroupList.get(i).isCheck()) {
                                        pickupPointGroupList.get(i).setCheck(false);
                                    }
                                }
                                // Clears the chosen point because the point list is about to be
                                // replaced by the new group's points.
                                pointName = "";
                                lat = 0;
                                lng = 0;
                                pickupPointGroupList.get(position).setCheck(true);
                                pickupPointGroupRefresh(pickupPointGroupList);
                                // The request for the new group's points is sent only after the
                                // group list is redrawn, so the check mark appears even if that
                                // request fails.
                                p3_click(pickupPointGroupList.get(position).getP3());
                            } else {
                                DebugLog.err("null");
                            }
                        }
                    } catch (Exception e) {
                        DebugLog.err("문제 있음!!!!!!!! " + e.toString());
                    }
                }
            };

            pointGroupAdapter = new PickupPointGroupAdapter(context, pickupPointGroupList, onClickListener);
            rv_Point_group.setAdapter(pointGroupAdapter);
        }

        /**
         * Ignores a null list and the case where the adapter is not yet created; otherwise hands
         * the list to the adapter to redraw.
         */
        void pickupPointGroupRefresh(List<PickupPointGroup> _list) {
            if (_list == null) {
                return;
            }
            if (pointGroupAdapter == null) {
                return;
            }
            pointGroupAdapter.pickupPointGroup(_list);
        }
        /**
         * Sets up the point list: tapping a point makes it the only checked one and stores its
         * name and scaled coordinates as the current selection.
         */
        void recyclerViewPointInitialize(View view) {
            rv_pickup_point = view.findViewById(R.id.rv_pickup_point);
            rv_pickup_point.setHasFixedSize(true);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
            rv_pickup_point.setLayoutManager(mLayoutManager);
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Object obj = v.getTag();
                        if (obj != null) {
                            // The position comes from the row tag, like the group handler; a
                            // non-Integer tag throws and is only logged.
                            int position = (int) obj;

                            Pickup_p3_keyword_searchRes.P3ListData clickList = pickupPointAdapter.getListData(position);
                            if(clickList!=null){
                                for(int i=0;i<pickupPointList.size();i++) {
                                    if(pickupPointList.get(i).isCheck()) {
                                        pickupPointList.get(i).setCheck(false);
                                    }
                                }
                                // The name is what the confirm button checks, so after this tap
                                // confirming is allowed.
                                pointName = clickList.getPname();
                                // coordinates are passed on as microdegrees
                                lat = (int)(Double.parseDouble(clickList.getLat())*1_000_000);
                                // The int cast truncates toward zero, so a longitude string of
                                // "127.0276543" becomes 127027654; values up to 180 degrees times
                                // one million still fit in an int.
                                lng = (int)(Double.parseDouble(clickList.getLng())*1_000_000);
                                pickupPointList.get(position).setCheck(true);
                                pickupPointRefresh(pickupPointList);
                            } else {
                                DebugLog.err("null");
                            }

                        }
                    } catch (Exception e) {
                        DebugLog.err("문제 있음!!!!!!!! " + e.toString());
                    }
                }
            };

            pickupPointAdapter = new PickupPointAdapter(context, pickupPointList, onClickListener);
            rv_pickup_point.setAdapter(pickupPointAdapter);
        }
        /**
         * Replaces the field with the given list (callers pass pickupPointList itself) and pushes
         * it to the adapter; a null list is ignored.
         */
        public void pickupPointRefresh(ArrayList<Pickup_p3_keyword_searchRes.P3ListData> _list) {
            if (_list == null) {
                return;
            }
            pickupPointList = _list;
            // An empty list means no point can be selected, so the selection is reset to empty
            // name and zero coordinates.
            if(pickupPointList.size() == 0) {
                pointName = "";
                lat = 0;
                lng = 0;
            }

            if (pickupPointAdapter == null) {
                return;
            }
            pickupPointAdapter.pickupPointListRefresh(_list);

        }

        /**
         * Clears the popup and requests the full P1 list; on a non-empty reply it shows the popup
         * with one row per P1.
         */
        void p1Search() {
            ll_p_search_container.removeAllViews();
            String action = "GET_POSITION_GROUP1";
            ApiService.getInstance(context).pickup_p1_search(action).enqueue(new ApiCallback<Pickup_p1_searchRes>() {
                @Override
                public void onSuccess(Pickup_p1_searchRes res) throws ParseException {
                    try {
                        // A null reply or null data throws here and lands in the catch, which
                        // shows the retry toast instead of the popup.
                        if(res.getData().size()>0) {
                            rl_p_dialog.setVisibility(View.VISIBLE);
                            for(int i=0;i<res.getData().size();i++) {
                                View viewList = LayoutInflater.from(context).inflate(R.layout.view_pickup_p_list, ll_p_search_container, false);
                                URTextView tv_name = viewList.findViewById(R.id.tv_name);
                                tv_name.setText(res.getData().get(i).getP1());
                                viewList.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Picking a P1 stores it with spaces removed and blanks P2
                                        // with spaces, so later queries that strip spaces send an
                                        // empty P2.
                                        tv_address_p1.setText(tv_name.getText().toString().replace(" ", ""));
                                        tv_address_p2.setText("      ");
                                        // Changing P1 invalidates everything below it: the group
                                        // list is emptied, the point list cleared and the
                                        // selection reset through pickupPointRefresh.
                                        pickupPointGroupRefresh(new ArrayList<>());
                                        pickupPointList.clear();
                                        pickupPointRefresh(pickupPointList);
                                        rl_p_dialog.setVisibility(View.GONE);
                                    }
                                });
                                ll_p_search_container.addView(viewList);
                            }
                        } else {
                            String msg ="결과값이 없습니다.";
                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {
                        ToastTools.showToast(context, "해당정보를 가져오지 못했습니다.\n잠시후에 재시도하십시요.");
                    }
                }
                @Override
                public void onFail(int code, String message, Throwable t) {
                    ToastTools.showToast(context, "수신정보 조회 실패...");
                }
            });
        }

        /**
         * Requests the P2 choices under the current P1 label and lists them in the popup.
         */
        void p2Search() {
            ll_p_search_container.removeAllViews();
            String action = "GET_POSITION_GROUP2";
            // Spaces are stripped before sending, so the label's space-filled placeholder never
            // reaches the server as a value.
            String p1 = tv_address_p1.getText().toString().replace(" ", "");
            ApiService.getInstance(context).pickup_p2_search(action, p1).enqueue(new ApiCallback<Pickup_p2_searchRes>() {
                @Override
                public void onSuccess(Pickup_p2_searchRes res) throws ParseException {
                    try {
                        if(res.getData().size()>0) {
                            rl_p_dialog.setVisibility(View.VISIBLE);
                            for(int i=0;i<res.getData().size();i++) {
                                View viewList = LayoutInflater.from(context).inflate(R.layout.view_pickup_p_list, ll_p_search_container, false);
                                URTextView tv_name = viewList.findViewById(R.id.tv_name);
                                tv_name.setText(res.getData().get(i).getP2());
                                viewList.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Picking a P2 drops the old points and then reloads the
                                        // group list for the new P1 and P2.
                                        tv_address_p2.setText(tv_name.getText());
                                        rl_p_dialog.setVisibility(View.GONE);
                                        pickupPointList.clear();
                                        pickupPointRefresh(pickupPointList);
                                        // An empty argument makes p3Search only reload the group
                                        // list; no group is pre-checked and no points are fetched.
                                        p3Search("");
                                    }
                                });
                                ll_p_search_container.addView(viewList);
                            }
                        } else {
                            String msg ="결과값이 없습니다.";
                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {
                        ToastTools.showToast(context, "해당정보를 가져오지 못했습니다.\n잠시후에 재시도하십시요.");
                    }
                }

                @Override
                public void onFail(int code, String message, Throwable t) {
                    ToastTools.showToast(context, "수신정보 조회 실패...");
                }
            });
        }

        /**
         * Reloads the P3 groups for the P1 and P2 labels; a non-empty _keyword names the group to
         * pre-check, whose points are then loaded too.
         */
        void p3Search(String _keyword) {
            String action = "GET_POSITION_GROUP3";
            // Both values are read when the request is sent and captured by the callback, so each
            // group built below carries the P1 and P2 that were queried, even if the labels change
            // before the reply.
            String p1 = tv_address_p1.getText().toString().replace(" ", "");
            String p2 = tv_address_p2.getText().toString().replace(" ", "");
            ApiService.getInstance(context).pickup_p3_search(action, p1, p2).enqueue(new ApiCallback<Pickup_p3_searchRes>() {
                @Override
                public void onSuccess(Pickup_p3_searchRes res) throws ParseException {
                    // The list is cleared before parsing, so a failed or empty reply leaves the
                    // adapter showing no groups rather than stale ones.
                    pickupPointGroupList.clear();
                    try {
                        if(res.getData().size()>0) {
                            for(int i=0;i<res.getData().size();i++) {
                                PickupPointGroup group = new PickupPointGroup();
                                group.setP1(p1);
                                group.setP2(p2);
                                group.setP3(res.getData().get(i).getP3());
                                group.setCheck(false);

                                pickupPointGroupList.add(group);
                            }
                        } else {
                            String msg ="결과값이 없습니다.";
                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {
                        ToastTools.showToast(context, "해당정보를 가져오지 못했습니다.\n잠시후에 재시도하십시요.");
                    } finally {
                        // Runs in finally, so the pre-check and the point request happen even when
                        // the reply had no data; with an empty list no group is checked but
                        // p3_click is still sent for _keyword.
                        if (!TextUtils.isEmpty(_keyword)) {
                            for (int i = 0; i < pickupPointGroupList.size(); i++) {
                                if (pickupPointGroupList.get(i).getP3().equals(_keyword)) {
                                    pickupPointGroupList.get(i).setCheck(true);
                                } else {
                                    pickupPointGroupList.get(i).setCheck(false);
                                }
                            }
                            // The chosen point is reset before the point list for the pre-checked
                            // group is fetched.
                            pointName = "";
                            lat = 0;
                            lng = 0;
                            p3_click(_keyword);
                        }
                        // Refreshes in every outcome, including after an exception, so the adapter
                        // always reflects the cleared or rebuilt list.
                        pickupPointGroupRefresh(pickupPointGroupList);
                    }
                }

                @Override
                public void onFail(int code, String message, Throwable t) {
                    ToastTools.showToast(context, "수신정보 조회 실패...");
                }
            });
        }

        /**
         * Fetches the points of group _p3 under the current P1 and P2 labels and replaces the
         * point list with them.
         */
        void p3_click(String _p3) {
            ll_p_search_container.removeAllViews();
            String action = "FIND_POSITION_DATA";
            String p1 = tv_address_p1.getText().toString().replace(" ", "");
            String p2 = tv_address_p2.getText().toString().replace(" ", "");
            String p3 = _p3;
            ApiService.getInstance(context).pickup_p3_search(action, p1, p2, p3).enqueue(new ApiCallback<Pickup_p3_keyword_searchRes>() {
                @Override
                public void onSuccess(Pickup_p3_keyword_searchRes res) throws ParseException {
                    // Cleared before parsing, so an empty or failed reply shows no points and
                    // pickupPointRefresh then resets the selection.
                    pickupPointList.clear();
                    try {
                        if(res.getData().size()>0) {
                            for(int i=0;i<res.getData().size();i++) {
                                // Each item is rebuilt from the reply's six fields, so the check
                                // flag of a new item starts at its default value.
                                Pickup_p3_keyword_searchRes.P3ListData item = new Pickup_p3_keyword_searchRes.P3ListData();
                                item.setP1(res.getData().get(i).getP1());
                                item.setP2(res.getData().get(i).getP2());
                                item.setP3(res.getData().get(i).getP3());
                                item.setPname(res.getData().get(i).getPname());
                                item.setLat(res.getData().get(i).getLat());
                                item.setLng(res.getData().get(i).getLng());

                                pickupPointList.add(item);
                            }
                        } else {
                            String msg ="결과값이 없습니다.";
                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {
                        ToastTools.showToast(context, "해당정보를 가져오지 못했습니다.\n잠시후에 재시도하십시요.");
                    } finally {
                        // Runs in finally so the adapter and selection are updated even when
                        // parsing threw.
                        pickupPointRefresh(pickupPointList);
                    }
                }

                @Override
                public void onFail(int code, String message, Throwable t) {
                    ToastTools.showToast(context, "수신정보 조회 실패...");
                }
            });
        }

        /**
         * Searches points by keyword across all regions, listing each match's P1, P2 and P3 in the
         * popup.
         */
        void p3_keyword_search(String _searchKeyword) {
            ll_p_search_container.removeAllViews();
            String action = "FIND_POSITION_DATA";
            // Empty P1 and P2 are sent with the keyword as P3, unlike p3_click, which sends the
            // labels.
            String p1 = "";
            String p2 = "";
            String p3 = _searchKeyword;
            ApiService.getInstance(context).pickup_p3_search(action, p1, p2, p3).enqueue(new ApiCallback<Pickup_p3_keyword_searchRes>() {
                @Override
                public void onSuccess(Pickup_p3_keyword_searchRes res) throws ParseException {
                    try {
                        if(res.getData().size()>0) {
                            rl_p_dialog.setVisibility(View.VISIBLE);
                            for(int i=0;i<res.getData().size();i++) {
                                View viewList = LayoutInflater.from(context).inflate(R.layout.view_pickup_p_search_list, ll_p_search_container, false);
                                URTextView tv_p1 = viewList.findViewById(R.id.tv_p1);
                                URTextView tv_p2 = viewList.findViewById(R.id.tv_p2);
                                URTextView tv_p3 = viewList.findViewById(R.id.tv_p3);
                                tv_p1.setText(res.getData().get(i).getP1());
                                tv_p2.setText(res.getData().get(i).getP2());
                                tv_p3.setText(res.getData().get(i).getP3());

                                viewList.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // A match fills both address labels from its row; the
                                        // keyword field is then cleared and the group list
                                        // reloaded with that match's P3 pre-checked.
                                        tv_address_p1.setText(tv_p1.getText());
                                        tv_address_p2.setText(tv_p2.getText());
                                        rl_p_dialog.setVisibility(View.GONE);
                                        et_search_keyword.setText("");
                                        p3Search(tv_p3.getText().toString());
                                    }
                                });
                                ll_p_search_container.addView(viewList);
                            }
                        } else {
                            String msg ="결과값이 없습니다.";
                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {
                        ToastTools.showToast(context, "해당정보를 가져오지 못했습니다.\n잠시후에 재시도하십시요.");
                    }
                }

                @Override
                public void onFail(int code, String message, Throwable t) {
                    ToastTools.showToast(context, "수신정보 조회 실패...");
                }
            });
        }

        /**
         * Handles taps on the P1 label, the P2 label, the search button and the search field; each
         * sets the popup title for the level being listed.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_address_p1:
                    p1Search();
                    tv_p_title.setText("시,도 선택");
                    break;

                case R.id.ll_address_p2:
                    // P2 choices depend on P1, so a P2 search is refused until the P1 label has
                    // text.
                    if(TextUtils.isEmpty(tv_address_p1.getText())) {
                        ToastTools.showToast(context, "시,도를 먼저 선택 해 주세요.");
                        return;
                    }
                    p2Search();
                    tv_p_title.setText("구,시 선택");
                    break;

                case R.id.et_search_keyword:
                case R.id.ll_search:
                    tv_p_title.setText("동 선택");
                    // Spaces are removed before the length check, so "a b" becomes "ab" and passes
                    // with length 2, while "a " becomes "a" and is rejected.
                    String keyword = et_search_keyword.getText().toString().replace(" ","");
                    int kLen = keyword.length();
                    if(kLen<2) {
                        ToastTools.showToast(context, "키워드를 2자이상 입력해 주세요.");
                        break;
                    } else {
                        p3_keyword_search(keyword);
                        // The keyboard is hidden and focus dropped only after a search is actually
                        // sent, so the popup results are not covered.
                        InputMethodManager manager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        manager.hideSoftInputFromWindow(et_search_keyword.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        et_search_keyword.clearFocus();
                        break;
                    }

            }

        }
    }

}
