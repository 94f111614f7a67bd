/*
 * Adapts a list of frame-rate integers to radio-button rows. The row whose value equals the frame
 * rate given at construction is checked, and each row is labelled like "30 FPS".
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

public class FpsAdapter extends BaseAdapter {
    private List<Integer> listFps;
    private Context mContext;
    /**
     * Matched by value, not by position, so any entry equal to it is checked.
     */
    private Integer mCurentChecked;

    public FpsAdapter(Context mContext, List<Integer> listFps, Integer currentChecked) {
        this.listFps = listFps;
        this.mContext = mContext;
        this.mCurentChecked = currentChecked;
    }

    @Override
    public int getCount() {
        return listFps.size();
    }

    @Override
    public Object getItem(int i) {
        return listFps.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        int fpsCureent = listFps.get(i);
        // A recycled row is reused as is. The checked state below is always reassigned, so reuse
        // cannot carry over an old selection.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_fps_dialog, parent, false);
        }
        RadioButton mRbFps = (RadioButton) convertView.findViewById(R.id.rb_fps_bitrate_dura);
        TextView tvFps = (TextView) convertView.findViewById(R.id.tv_fps_bitrate_dura);
        // Unboxes mCurentChecked, so a null value throws NullPointerException here.
        if (mCurentChecked == fpsCureent) {
            mRbFps.setChecked(true);
        } else {
            mRbFps.setChecked(false);
        }
        // Builds the label from the value plus " FPS", e.g. 60 gives "60 FPS".
        tvFps.setText(String.valueOf(listFps.get(i)) + " " + "FPS");
        return convertView;
    }
}
