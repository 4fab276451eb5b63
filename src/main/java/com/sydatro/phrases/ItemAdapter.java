/*
 * Drag-and-drop adapter for the phrase list. It inflates the given row layout, takes each row's
 * text from MyApplication by position, and reports each item's id as its stable id, so the ids in
 * the list must be unique. Rows are dragged by the grab-handle view; plain clicks do nothing and
 * long clicks are consumed.
 */
package com.sydatro.phrases;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.woxthebox.draglistview.DragItemAdapter;

import java.util.ArrayList;
import java.util.Collections;

public class ItemAdapter extends DragItemAdapter<ListItem, ItemAdapter.ViewHolder> {

    private int mLayoutId;
    private int mGrabHandleId;

    public ItemAdapter(ArrayList<ListItem> list, int layoutId, int grabHandleId, boolean dragOnLongPress) {
        super(dragOnLongPress);
        mLayoutId = layoutId;
        mGrabHandleId = grabHandleId;
        // Stable ids come from getItemId, which means each ListItem's id.
        setHasStableIds(true);
        setItemList(list);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        String text = MyApplication.getShortText(position);
        holder.mText.setText(text);
        // Tags the row with its position, then lets MyApplication style it for that position.
        holder.itemView.setTag(Integer.valueOf(position));

        MyApplication.AdjustListItem(holder.itemView, position, false);
    }


    // Swaps two entries of the list the adapter holds (MyApplication.L) and redraws them.
    public void swapItems(int pos1, int pos2) {
        Collections.swap(mItemList, pos1, pos2);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return mItemList.get(position).id;
    }

    public class ViewHolder extends DragItemAdapter.ViewHolder {
        public TextView mText;

        public ViewHolder(final View itemView) {
            super(itemView, mGrabHandleId);
            mText = (TextView) itemView.findViewById(R.id.tvText);
        }

        @Override
        public void onItemClicked(View view) {
        }

        @Override
        public boolean onItemLongClicked(View view) {
            // Returning true marks the long click as handled.
            return true;
        }
    }
}
