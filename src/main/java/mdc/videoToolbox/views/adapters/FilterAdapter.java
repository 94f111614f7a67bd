/*
 * Backs a RecyclerView with an array of filter types. Each bound row gets its type's thumbnail,
 * name and colour from MagicFilterFactory, plus a mark that shows only at the position in
 * mSelected. A tap moves mSelected, rebinds the old and new rows so only one mark shows, then
 * tells the listener.
 */
package mdc.videoToolbox.views.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import mdc.videoToolbox.R;
import mdc.videoToolbox.commons.filter.helper.MagicFilterFactory;

/**
 * The filter strip: each type's thumbnail and name on its colour, the selected one marked.
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterHolder> {
    private final Context mContext;
    private final MagicFilterFactory.MagicFilterType[] mFilters;
    /**
     * Index into mFilters of the marked row, the first until a tap changes it.
     */
    private int mSelected = 0;
    private onFilterChangeListener mOnFilterChangeListener;

    public FilterAdapter(Context context, MagicFilterFactory.MagicFilterType[] filters) {
        mContext = context;
        mFilters = filters;
    }

    @Override
    public FilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FilterHolder(LayoutInflater.from(mContext).inflate(R.layout.filter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final FilterHolder holder, int position) {
        MagicFilterFactory.MagicFilterType type = mFilters[position];
        holder.mThumbImage.setImageResource(MagicFilterFactory.FilterType2Thumb(type));
        holder.mFilterName.setText(MagicFilterFactory.FilterType2Name(type));
        holder.mFilterName.setBackgroundColor(mContext.getResources().getColor(MagicFilterFactory.FilterType2Color(type)));
        holder.mSelectedMark.setVisibility(position == mSelected ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the holder's current position instead of the bound one, since rows can
                // move after binding. NO_POSITION or the already marked row does nothing, so the
                // listener hears only real changes.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION || position == mSelected) {
                    return;
                }
                int previous = mSelected;
                mSelected = position;
                // Both rows are rebound: the old one to hide its mark, the new one to show it.
                notifyItemChanged(previous);
                notifyItemChanged(position);
                if (mOnFilterChangeListener != null) {
                    mOnFilterChangeListener.onFilterChanged(mFilters[position], position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mFilters.length;
    }

    public void setOnFilterChangeListener(onFilterChangeListener listener) {
        mOnFilterChangeListener = listener;
    }

    public interface onFilterChangeListener {
        void onFilterChanged(MagicFilterFactory.MagicFilterType filterType, int pos);
    }

    static class FilterHolder extends RecyclerView.ViewHolder {
        final ImageView mThumbImage;
        final TextView mFilterName;
        final View mSelectedMark;

        FilterHolder(View itemView) {
            super(itemView);
            mThumbImage = (ImageView) itemView.findViewById(R.id.filter_thumb_image);
            mFilterName = (TextView) itemView.findViewById(R.id.filter_thumb_name);
            mSelectedMark = itemView.findViewById(R.id.filter_thumb_selected);
        }
    }
}
