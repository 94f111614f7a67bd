/*
 * Adapts a list of integer bitrates to radio-button rows for a list dialog. The row whose value
 * equals the bitrate passed to the constructor is checked, and each label is formatted as Kbps or
 * Mbps.
 */
package mdc.videoToolbox.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.List;

import mdc.videoToolbox.R;

public class BitrateAdapter extends BaseAdapter {
    private List<Integer> listBirate;
    private Context mContext;
    /**
     * Compared by value against each list entry, so duplicates in the list would all appear
     * checked.
     */
    private Integer mCurrentBitrate;

    public BitrateAdapter(Context mContext, List<Integer> listBirate, Integer currentBitrate) {
        this.listBirate = listBirate;
        this.mContext = mContext;
        this.mCurrentBitrate = currentBitrate;
    }

    @Override
    public int getCount() {
        return listBirate.size();
    }

    @Override
    public Object getItem(int i) {
        return listBirate.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        int bitrateCurrent = listBirate.get(i);
        // Recycled rows are reused without inflating again. Both branches below always set the
        // checked state, so a reused row never keeps a stale check.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Shares the item_fps_dialog row layout with FpsAdapter.
            convertView = inflater.inflate(R.layout.item_fps_dialog, parent, false);
        }
        RadioButton mRbBitrate = (RadioButton) convertView.findViewById(R.id.rb_fps_bitrate_dura);
        TextView tvBitrate = (TextView) convertView.findViewById(R.id.tv_fps_bitrate_dura);
        // Unboxes mCurrentBitrate for a numeric comparison, so a null current bitrate throws
        // NullPointerException.
        if (mCurrentBitrate == bitrateCurrent) {
            mRbBitrate.setChecked(true);
        } else {
            mRbBitrate.setChecked(false);
        }
        // Values below 1000 show as Kbps. Larger ones use integer division, so 999 shows "999
        // Kbps" and 2500 shows "2 Mbps".
        if (bitrateCurrent < 1000) {
            tvBitrate.setText(bitrateCurrent + " Kbps");
        } else tvBitrate.setText(bitrateCurrent / 1000 + " Mbps");
        return convertView;
    }
}
