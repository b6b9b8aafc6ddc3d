/*
 * Shows recommender entries in a RecyclerView, one row per entry with a fixed marker glyph, the
 * entry's name and its creation date. The constructor stores the list and puts the click listener
 * in a static field, and each holder attaches that listener to its row when it is created. Binding
 * stores the row position as the view's tag, so the listener can fetch the entry through
 * getListData. orderListRefresh and setListClear change the held list and redraw every row.
 */
package com.eltevel.han_driver.UI.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltevel.han_driver.R;
import com.eltevel.han_driver.UI.view.URTextView;
import com.eltevel.han_driver.network_rest.response.MyRecommenderListRes;

import java.util.List;

public class MyRecommenderAdapter extends RecyclerView.Adapter<MyRecommenderAdapter.RecycleViewHolder> {
    Context mContext;

    /**
     * Static, so every instance shares it. A newly constructed adapter replaces the listener for
     * holders created after that point, while existing holders keep the one they already attached.
     */
    static View.OnClickListener onClickListener;

    List<MyRecommenderListRes.recommenderData> recommenderList;

    public static class RecycleViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_background;
        URTextView tv_type;
        URTextView tv_name;
        URTextView tv_date;
        View v;
        public RecycleViewHolder(View itemView) {
            super(itemView);
            ll_background = itemView.findViewById(R.id.ll_background);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_date = itemView.findViewById(R.id.tv_date);

            v = itemView;
            itemView.setClickable(true);
            v.setEnabled(true);
            // Reads the static listener at the moment the holder is created, so the adapter must
            // be constructed before any row is inflated.
            v.setOnClickListener(onClickListener);
        }
    }

    public MyRecommenderAdapter(Context context, List<MyRecommenderListRes.recommenderData> _recommenderList, View.OnClickListener onClick) {
        mContext = context;
        recommenderList = _recommenderList;
        onClickListener = onClick;
    }

    @NonNull
    @Override
    public RecycleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_my_recommender, parent, false);
        return new RecycleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecycleViewHolder holder, int position) {

        boolean isActive = true;

        if (isActive) {
            holder.ll_background.setBackgroundResource(R.drawable.bg_rounded_blue_104050);
        }
        else {
            holder.ll_background.setBackgroundResource(R.drawable.bg_rounded_blue_022835);
        }

        String type = "\u25B6";
        holder.tv_type.setText(type);
        holder.tv_name.setText(recommenderList.get(position).getName());
        holder.tv_date.setText(recommenderList.get(position).getCreate_date());

        // Holders are reused for other positions, so the tag is set again on every bind to keep
        // the click-to-index mapping correct.
        holder.v.setTag(position);
    }

    @Override
    public int getItemCount() {
        return (recommenderList != null ? this.recommenderList.size() : 0);
    }

    public MyRecommenderListRes.recommenderData getListData(int position) {
        // Returns null for a null list or for a position at or past the end. A negative position
        // still reaches get and throws.
        if (recommenderList != null && recommenderList.size() > position) {
            return recommenderList.get(position);
        }
        return null;
    }

    public void orderListRefresh(List<MyRecommenderListRes.recommenderData> _recommenderList) {
        // Keeps a reference to the caller's list object rather than a copy of it.
        recommenderList = _recommenderList;

        notifyDataSetChanged();
    }

    public void setListClear() {

        // Clears that same caller-owned list in place, then redraws.
        recommenderList.clear();
        notifyDataSetChanged();
    }

}
