/*
 * Shows a list of QualityCamera entries as radio-button rows, each with a name and a dimension
 * label. The selection is tracked by row position, not by value. It is set in the constructor or
 * through setCurentChecked, and rows pick it up only when they are next bound by getView.
 */
package mdc.videoToolbox.views.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;

import mdc.videoToolbox.R;
import mdc.videoToolbox.models.QualityCamera;

public class QualityAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<QualityCamera> qualityCameras;
    /**
     * Position of the checked row. A value outside 0..getCount()-1 leaves every row unchecked.
     */
    public int mCurentChecked;

    /**
     * Changes only the stored position; rows already on screen keep their old state until the list
     * redraws them.
     */
    public void setCurentChecked(int pos) {
        this.mCurentChecked = pos;
    }

    public QualityAdapter(Context context, ArrayList<QualityCamera> cameras, int pos) {
        this.mContext = context;
        this.qualityCameras = cameras;
        mCurentChecked = pos;
    }

    @Override
    public int getCount() {
        return qualityCameras.size();
    }

    /**
     * Returns the position itself rather than the QualityCamera, so callers get an Integer back.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QualityCamera qualityCamera = qualityCameras.get(position);
        ViewHolder viewHolder;
        // A new row caches its three child views in a ViewHolder stored as the view tag. A
        // recycled row reads them back, which avoids repeated findViewById calls.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_radio_button_quality,parent,false);
            viewHolder = new ViewHolder();
            viewHolder.mRadioButton = (RadioButton) convertView.findViewById(R.id.rbQuality);
            viewHolder.mNameQuality = (TextView) convertView.findViewById(R.id.tvNameQuality);
            viewHolder.mQuality = (TextView) convertView.findViewById(R.id.tvQuality);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The checked state is set in both branches, so a recycled row that was checked is cleared
        // when it shows a different position.
        if (mCurentChecked == position){
            viewHolder.mRadioButton.setChecked(true);
        }else {
            viewHolder.mRadioButton.setChecked(false);
        }
        viewHolder.mNameQuality.setText(qualityCamera.getNameQuality());
        // Prints height first, then width, e.g. height 1080 and width 1920 give "1080x1920".
        viewHolder.mQuality.setText(qualityCamera.getQualityHeight() + "x" + qualityCamera.getQualityWidth());
        return convertView;
    }

    /**
     * Cache of the row's child views, attached to the row with setTag.
     */
    public class ViewHolder{
        RadioButton mRadioButton;
        TextView mNameQuality;
        TextView mQuality;


    }
}
