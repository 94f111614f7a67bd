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
    private final Context context;
    private final MagicFilterFactory.MagicFilterType[] filters;
    private int selected = 0;
    private onFilterChangeListener onFilterChangeListener;

    public FilterAdapter(Context context, MagicFilterFactory.MagicFilterType[] filters) {
        this.context = context;
        this.filters = filters;
    }

    @Override
    public FilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FilterHolder(LayoutInflater.from(context).inflate(R.layout.filter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final FilterHolder holder, int position) {
        MagicFilterFactory.MagicFilterType type = filters[position];
        holder.thumbImage.setImageResource(MagicFilterFactory.FilterType2Thumb(type));
        holder.filterName.setText(MagicFilterFactory.FilterType2Name(type));
        holder.filterName.setBackgroundColor(context.getResources().getColor(MagicFilterFactory.FilterType2Color(type)));
        holder.selectedMark.setVisibility(position == selected ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION || position == selected) {
                    return;
                }
                int previous = selected;
                selected = position;
                notifyItemChanged(previous);
                notifyItemChanged(position);
                if (onFilterChangeListener != null) {
                    onFilterChangeListener.onFilterChanged(filters[position], position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return filters.length;
    }

    public void setOnFilterChangeListener(onFilterChangeListener listener) {
        this.onFilterChangeListener = listener;
    }

    public interface onFilterChangeListener {
        void onFilterChanged(MagicFilterFactory.MagicFilterType filterType, int pos);
    }

    static class FilterHolder extends RecyclerView.ViewHolder {
        final ImageView thumbImage;
        final TextView filterName;
        final View selectedMark;

        FilterHolder(View itemView) {
            super(itemView);
            thumbImage = (ImageView) itemView.findViewById(R.id.filter_thumb_image);
            filterName = (TextView) itemView.findViewById(R.id.filter_thumb_name);
            selectedMark = itemView.findViewById(R.id.filter_thumb_selected);
        }
    }
}
