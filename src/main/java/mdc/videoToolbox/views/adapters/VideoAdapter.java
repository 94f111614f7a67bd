/*
 * Binds rows of a video cursor to list items showing a thumbnail, a duration, a file size and a
 * "compressed" badge. Fixed column indexes are used, so the cursor's projection order must match.
 * Column 0 is a string checked for "Compressed", 1 is a size in bytes, 2 is a duration passed to
 * StringUtils.convertMS, 3 is a source Glide loads, and 4 is an int id. newView inflates a row and
 * attaches a ViewHolder, and bindView fills it for the cursor's current position.
 */
package mdc.videoToolbox.views.adapters;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.HashMap;

import mdc.videoToolbox.R;
import mdc.videoToolbox.utils.StringUtils;

public class VideoAdapter extends CursorAdapter {
    Context mContext;
    private LayoutInflater vi;

    /**
     * Thumbnail cache keyed by the id read from column 4.
     */
    private final HashMap<Integer, Bitmap> mThums = new HashMap<>();

    public VideoAdapter(Context context, Cursor cursor, int flags) {
        // Super receives flags 0, which requests neither auto-requery nor a content observer.
        super(context, cursor, 0);
        mContext = context;
        vi = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View v = vi.inflate(R.layout.item_video, parent, false);
        ViewHolder vh = new ViewHolder(v);
        v.setTag(vh);
        return v;
    }


    @Override
    public void bindView(View v, Context context, Cursor mCursor) {
        final ViewHolder vh = (ViewHolder) v
                .getTag();

        // Case-sensitive substring test on column 0. INVISIBLE hides the badge but keeps its
        // layout space so rows stay aligned.
        if (mCursor.getString(0).contains("Compressed")) {
            vh.mCompressed.setVisibility(View.VISIBLE);
        } else vh.mCompressed.setVisibility(View.INVISIBLE);

        vh.mTime.setText(StringUtils.convertMS(mCursor.getInt(2)));
        // Glide first shows a copy at 60% of the size, then the full image, cropped to fill the
        // view.
        Glide.with(mContext)
                .load(mCursor.getString(3))
                .thumbnail(0.6f)
                .centerCrop()
                .into(vh.mThumb);

        Bitmap thumb = mThums.get(mCursor.getInt(4));

        if (thumb != null) {
        }
        // Column 1 must be a long byte count, which StringUtils formats for display.
        vh.mSize.setText(StringUtils.byteToSizeStr(mCursor.getLong(1)));
    }


    /**
     * Asks MediaStore for the MICRO_KIND thumbnail of the given video id, with inSampleSize 1 so
     * that thumbnail is not downsampled further.
     */
    private Bitmap getThumb(int id) {
        ContentResolver crThumb = mContext.getContentResolver();
        Bitmap curThumb = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        curThumb = MediaStore.Video.Thumbnails.getThumbnail(
                crThumb, id, MediaStore.Video.Thumbnails.MICRO_KIND, options);
        return curThumb;
    }

    /**
     * Takes milliseconds as text and returns "m:ss". For "125000", minutes is floor(2.08) = 2 and
     * seconds is 5000/1000 = 5, padded to "2:05".
     */
    public String timeTrack(String duration) {
        Double durationDb = Double.parseDouble(duration);
        int minutes = (int) Math.floor((durationDb / 60000));
        int seconds = (int) ((durationDb % 60000) / (float) 1000);
        // A leading '0' is added only for single-digit seconds.
        return minutes + ":" + (seconds < 10 ? '0' : "") + seconds;
    }

    /**
     * Holds the row's child views, found once in the constructor and reused on each bind.
     */
    public class ViewHolder {
        public ImageView mThumb;
        public TextView mName;
        public TextView mNameArtis;
        public ImageView mCompressed;
        public TextView mTime;
        public TextView mSize;

        public ViewHolder(View v) {
            mThumb = (ImageView) v.findViewById(R.id.iv_thumb);
            mName = (TextView) v.findViewById(R.id.tv_name);
            mTime = (TextView) v.findViewById(R.id.tv_time);
            mCompressed = (ImageView) v.findViewById(R.id.img_compressed);
            mSize = (TextView) v.findViewById(R.id.tv_size);
        }
    }

}
