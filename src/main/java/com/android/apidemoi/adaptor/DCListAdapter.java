/*
 * Turns a list of DCListItem into clickable cells. onCreateViewHolder inflates item_dc_list, and
 * onBindViewHolder fills in the image and name and sets a click handler that passes the holder's
 * current position to the listener. The listener is read at click time, so it can be set before or
 * after binding.
 */
package com.android.apidemoi.adaptor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.apidemoi.R;
import com.android.apidemoi.model.DCListItem;

import java.util.List;

/**
 * Binds DCListItem entries (image and name) to item_dc_list views. A click on an item reports
 * its position to the OnItemClickLitener.
 */
public class DCListAdapter extends RecyclerView.Adapter<DCListAdapter.ViewHolder> {

    /**
     * Held as passed, not copied: getItemCount and binding read it live, so whoever changes it
     * must notify the adapter afterwards.
     */
    private List<DCListItem> list;
    private OnItemClickLitener mOnItemClickLitener;

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    public DCListAdapter(List<DCListItem> list) {
        this.list = list;
    }

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        this.mOnItemClickLitener = onItemClickLitener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_item);
            name = itemView.findViewById(R.id.tv_item);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dc_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        DCListItem item = list.get(position);
        holder.image.setImageResource(item.getImageID());
        holder.name.setText(item.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLitener != null) {
                    // The position is read at click time rather than captured at bind time, so a
                    // cell that has moved reports where it is now; it can be -1 (NO_POSITION) if
                    // the cell no longer stands for an item.
                    mOnItemClickLitener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
