/*
 * Lists the device's videos from MediaStore in a pull-to-refresh grid, and lets the user play a
 * chosen video, view its properties or compress it. A tap copies the row's columns into activity
 * fields and opens a bottom action dialog. The resize action leads to a preset dialog or a
 * spinner-based custom dialog; each sets mResolution, mBitRate and mFrameRate and then starts
 * VideoCompressor. The task copies the file into a temp folder, converts it through
 * MediaController while reporting percent progress, shows the before and after sizes, and rebuilds
 * the grid. Two cursors are kept: mCursor backs the grid and the tap reads, and videocursor serves
 * the properties action; onDestroy closes both.
 */
package mdc.videoToolbox.activities;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.Holder;
import com.orhanobut.dialogplus.ViewHolder;

import java.io.File;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import mdc.videoToolbox.R;
import mdc.videoToolbox.file.FileUtils;
import mdc.videoToolbox.utils.MediaHelper;
import mdc.videoToolbox.utils.StringUtils;
import mdc.videoToolbox.video.MediaController;
import mdc.videoToolbox.video.Resolution;
import mdc.videoToolbox.views.adapters.VideoAdapter;
import mdc.videoToolbox.views.fragments.FragmentProperties;

/**
 * Also serves as the refresh listener for its own SwipeRefreshLayout, which is registered at the
 * end of onCreate once the grid and both cursors exist.
 */
public class AllVideoActivity extends FragmentActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Path of the temporary copy, assigned in doInBackground. onResume, the failure branch and
     * both cleanup paths in onPostExecute delete whatever file this names.
     */
    private String tempFile = "hehe";
    private GridView videoGrid;
    /**
     * Cursor from getVideos(). The grid adapter and the tap handler share it, and every call to
     * getVideos() closes and replaces it.
     */
    private Cursor mCursor;

    private String nameVideo;

    /**
     * Compression settings that doInBackground reads when it runs. The preset and custom handlers
     * assign them just before execute().
     */
    private Resolution mResolution;
    private int mBitRate;
    /**
     * Labels for the resolution spinner. The Compress handler maps them to Resolution constants by
     * index, so the order here must match that if/else chain.
     */
    List<String> mResolutions = Arrays.asList(
            "1920 x 1080",
            "1280 x 720",
            "740 x 480",
            "640 x 360",
            "320 x 240",
            "176 x 144");
    /**
     * Labels for the bit-rate spinner. The Compress handler matches each label by exact string in
     * a switch, so a label that is added or renamed here needs a matching case there.
     */
    List<String> mBitRates = Arrays.asList(
            "30 Mbps",
            "20 Mbps",
            "15 Mbps",
            "10 Mbps",
            "9 Mbps",
            "8 Mbps",
            "7 Mbps",
            "6 Mbps",
            "5 Mbps",
            "4 Mbps",
            "3 Mbps",
            "2 Mbps",
            "1 Mbps",
            "500 Kbps");
    /**
     * Labels for the frame-rate spinner. The Compress handler compares the selection against
     * entries at index 0 and 2.
     */
    List<String> mFrameRates = Arrays.asList(
            "30fps",
            "24fps",
            "15fps");
    private Spinner mResolutionSpinner;
    private Spinner mBitRateSpinner;
    private Spinner mFrameRateSpinner;
    /**
     * Custom-dialog results. They are fields, so their values carry over from one custom run to
     * the next.
     */
    private int mOutputBitRate;
    private int mOutputFrameRate;
    private Resolution mOutputResolution;
    private int mFrameRate;

    private Uri uri;

    private SwipeRefreshLayout swipeRefreshLayout;

    private VideoAdapter adapter;

    /**
     * Index of the RESOLUTION column in videocursor, looked up on each properties click.
     */
    private int video_column_index;

    /**
     * DATA column (file path) of the last tapped row. doInBackground copies from this path.
     */
    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pick_video);
        // Asks the system to rescan external storage so recently written videos appear in
        // MediaStore. KitKat and later get a scan-file broadcast for the storage root; older
        // versions get a media-mounted broadcast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            File f = Environment.getExternalStorageDirectory();
            Uri contentUri = Uri.fromFile(f);
            mediaScanIntent.setData(contentUri);
            this.sendBroadcast(mediaScanIntent);
        } else {
            sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"
                    + Environment.getExternalStorageDirectory())));
        }

        videoGrid = (GridView) findViewById(R.id.lvbaihat);
        // getVideos() also assigns mCursor, so the adapter and mCursor hold the same cursor. The
        // click handler reads its columns through mCursor and relies on this.
        adapter = new VideoAdapter(this, getVideos(), 0);
        videoGrid.setAdapter(adapter);
        videoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This moves the adapter's cursor to the tapped row. Because that cursor is the
                // same object as mCursor, the reads below come from the same row.
                Cursor cursor = adapter.getCursor();
                cursor.moveToPosition(position);
                // get the uri from the video
                path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Video.Media.DATA));
                nameVideo = mCursor.getString(mCursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
                timeVideo = mCursor.getString(mCursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                idVideo = mCursor.getInt(mCursor.getColumnIndex(MediaStore.Video.Media._ID));
                // Width and height come from the file through MediaHelper, not from the cursor.
                // The properties action falls back to the RESOLUTION column when both are 0.
                Uri varFile = Uri.parse(path);
                width = MediaHelper.GetWidth(varFile);
                height = MediaHelper.GetHeight(varFile);
                sizeVideo = mCursor.getInt((mCursor.getColumnIndex(MediaStore.Video.Media.SIZE)));
                // Content URI built from the row id, for example id 42 gives EXTERNAL_CONTENT_URI
                // followed by "/42".
                uri = Uri.parse("" + MediaStore.Video.Media.EXTERNAL_CONTENT_URI + "/" + idVideo);

                // DURATION is in milliseconds. A null or non-integer column counts as 0.
                try {
                    timeVD = Integer.parseInt(timeVideo);
                } catch (NumberFormatException e) {
                    timeVD = 0;
                }

                Log.d("-TIME", timeVideo + "");
                // Passes the values read here into the action dialog. Its handlers capture them,
                // so each later click uses this row's data.
                initDialogPlus(position, nameVideo, path, timeVD, width, height, sizeVideo);
            }
        });

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout1);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        RelativeLayout btnBack = (RelativeLayout) findViewById(R.id.ll_back);
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Fills videocursor the first time, before any properties click can index it.
        init_phone_video_grid();

        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Both cursors stay open for the activity's lifetime and are released only here.
        if (mCursor != null)
            mCursor.close();

        if (videocursor != null)
            videocursor.close();
    }

    @Override
    public void onRefresh() {
        getVideos();
        // getVideos() has just replaced mCursor. Passing that same object to the adapter keeps
        // click reads through mCursor in step with what the grid shows.
        adapter.changeCursor(mCursor);
        adapter.notifyDataSetChanged();
        // Stops the spinner animation. The requery above runs on the UI thread, so the data is
        // already in place at this point.
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Fills videocursor, which the properties action indexes by grid position. It takes the rows
     * and order of getVideos(), so a position points at the same video in both.
     */
    private void init_phone_video_grid() {
        System.gc();
        // This projection adds RESOLUTION and DATE_MODIFIED, which getVideos() does not fetch. The
        // properties action needs RESOLUTION.
        String[] proj = {MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DATE_TAKEN,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.RESOLUTION,
                MediaStore.Video.Media.DATE_MODIFIED};
        // This method runs from onCreate, from every action dialog and after each compression.
        // Closing the previous cursor first keeps each requery from leaving the old one open.
        if (videocursor != null)
            videocursor.close();
        // Same filter and order as getVideos(), written with a bound "0" argument, so a grid
        // position selects the same video in both cursors.
        videocursor = getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj, MediaStore.Video.Media.SIZE + ">?", new String[]{"0"},
                MediaStore.Video.Media.DATE_MODIFIED + " DESC");
    }

    /**
     * Confirmation step used for names that contain "Compressed". Yes dismisses it and continues
     * to dialogItem with the same position; No only closes it.
     */
    public void dialogCompessed(final int position) {
        final Dialog dialog = new Dialog(AllVideoActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_compressed);
        dialog.show();

        TextView btnYes = (TextView) dialog.findViewById(R.id.tv_yes);
        TextView btnNo = (TextView) dialog.findViewById(R.id.tv_no);

        btnNo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnYes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dialogItem(position);
            }
        });
    }

    private LinearLayout layout_play;
    private LinearLayout layout_info_video;
    private TextView name_video;
    private LinearLayout layout_resize_video;
    private LinearLayout layout_properties;
    private LinearLayout layout_cancel;

    /**
     * Builds a plain Dialog, full width and anchored at the bottom, with play, resize, properties
     * and cancel actions for one video. The handlers capture the parameters passed from the tap
     * handler. The layout_* view fields are reassigned on every call.
     */
    public void initDialogPlus(final int position, final String nameVideo, final String path, final int timeVD, final int width, final int heigt, final int sizeVideo) {
        final Dialog dialog = new Dialog(AllVideoActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setWindowAnimations(R.style.PauseDialogAnimation);
        dialog.setContentView(R.layout.dialog_select_video);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        dialog.show();

        // Requeries videocursor each time the dialog opens, so the properties action indexes rows
        // that reflect the current media library.
        init_phone_video_grid();

        layout_play = (LinearLayout) dialog.findViewById(R.id.layout_view);
        layout_info_video = (LinearLayout) dialog.findViewById(R.id.layout_info_video);
        name_video = (TextView) dialog.findViewById(R.id.tv_name_video);
        layout_resize_video = (LinearLayout) dialog.findViewById(R.id.layout_rename);
        layout_properties = (LinearLayout) dialog.findViewById(R.id.layout_delete);
        layout_cancel = (LinearLayout) dialog.findViewById(R.id.layout_cancel);
        name_video.setText(nameVideo);

        layout_play.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AllVideoActivity.this, PlayVideoActivity.class);
                intent.putExtra("PATH", path);
                startActivity(intent);
                dialog.dismiss();
            }
        });

        layout_resize_video.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Case-sensitive substring test. A name such as "clip_Compressed.mp4" goes through
                // the confirmation dialog first; any other name goes straight to the preset
                // chooser.
                if (nameVideo.contains("Compressed")) {
                    dialog.dismiss();
                    dialogCompessed(position);
                } else {
                    dialog.dismiss();
                    dialogItem(position);
                }
            }
        });

        layout_properties.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The date comes from the file's last-modified time, not from MediaStore, and is
                // formatted as yyyy-MM-dd in the default locale.
                File file = new File(path);
                Date lastModDate = new Date(file.lastModified());
                Format formatter = new SimpleDateFormat("yyyy-MM-dd");
                String date = formatter.format(lastModDate);

                video_column_index = videocursor.getColumnIndexOrThrow(MediaStore.Video.Media.RESOLUTION);

                // position is the grid position. It selects the same video here only because
                // videocursor uses the same filter and order as the grid's cursor.
                videocursor.moveToPosition(position);
                String resolution = videocursor.getString(video_column_index);
                String w_h = width + "x" + heigt;
                Log.d("PHANGIAI", w_h);
                // The cursor's RESOLUTION string is used only when MediaHelper returned 0 for both
                // width and height. Otherwise the text is built as width + "x" + height, for
                // example "1280x720".
                if (width == 0 && heigt == 0) {
                    w_h = resolution;
                }
                Uri varFile = Uri.parse(path);
                // Locale.US keeps the digits ASCII whatever the device locale is.
                String bitRate = String.format(Locale.US, "%d", MediaHelper.GetBitRate(varFile));
                String frameRate = String.format(Locale.US, "%d", MediaHelper.GetFrameRate(varFile));
                startActivityProperties(path, nameVideo, sizeVideo, timeTrack(timeVD), date, w_h, frameRate, bitRate);
            }
        });

        layout_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Packs all properties into extras under uppercase keys. SIZE goes in as an int and the other
     * values as strings.
     */
    public void startActivityProperties(String fileName, String name, int size, String time, String date, String resolution, String frameRate, String bitRate) {
        Intent intent = new Intent(this, FragmentProperties.class);
        intent.putExtra("NAME", name);
        intent.putExtra("SIZE", size);
        intent.putExtra("TIME", time);
        intent.putExtra("DATE", date);
        intent.putExtra("BITRATE", bitRate);
        intent.putExtra("FILENAME", fileName);
        intent.putExtra("FRAMERATE", frameRate);
        intent.putExtra("RESOLUTION", resolution);
        startActivity(intent);
    }

    /**
     * Turns milliseconds into m:ss with the seconds padded to two digits. For example, 125000
     * gives floor(125000/60000) = 2 minutes and (125000 % 60000) / 1000 = 5 seconds, so "2:05".
     * Minutes never roll over into hours, so 3,700,000 gives "61:40".
     */
    public String timeTrack(int value) {
        Double miniseconds = Double.valueOf(value);
        Double minutesDouble = Math.floor(miniseconds / 60000);
        int minutesInt = minutesDouble.intValue();
        int secondsInt = (int) (miniseconds % 60000) / 1000;
        return minutesInt + ":" + (secondsInt < 10 ? "0" : "") + secondsInt;
    }

    /**
     * Preset chooser. Each preset sets the three compression fields and starts a fresh
     * VideoCompressor. Custom opens a DialogPlus sheet instead. This also reassigns layout_cancel
     * to this dialog's cancel row.
     */
    public void dialogItem(final int position) {
        final Dialog dialog = new Dialog(AllVideoActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setWindowAnimations(R.style.PauseDialogAnimation);
        dialog.setContentView(R.layout.dialog_resize_video);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Unlike the action dialog, no gravity is set here, so the window keeps its default
        // placement.
        window.setAttributes(lp);
        layout_info = (LinearLayout) dialog.findViewById(R.id.layout_info);
        layout_hight = (LinearLayout) dialog.findViewById(R.id.layout_hight);
        layout_medium = (LinearLayout) dialog.findViewById(R.id.layout_medium);
        layout_low = (LinearLayout) dialog.findViewById(R.id.layout_low);
        layout_custom = (LinearLayout) dialog.findViewById(R.id.layout_custom);
        layout_cancel = (LinearLayout) dialog.findViewById(R.id.layout_cancel);

        RelativeLayout cancel = (RelativeLayout) dialog.findViewById(R.id.rl_back);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        layout_hight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // The high preset builds 1920x1080 directly. The custom path uses the Resolution
                // constants instead.
                mResolution = new Resolution(1920, 1080);
                // 2_097_152 is 2 * 1024 * 1024, the same 1024-based units the custom "2 Mbps"
                // entry uses.
                mBitRate = 2_097_152;
                mFrameRate = 30;

                // A new task instance is created on every click because an AsyncTask can be
                // executed only once.
                new VideoCompressor().execute();
            }
        });

        layout_medium.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

                mResolution = new Resolution(1280, 720);
                // 1_048_576 is 1024 * 1024, matching the custom "1 Mbps" value.
                mBitRate = 1_048_576;
                mFrameRate = 30;

                new VideoCompressor().execute();
            }
        });

        layout_low.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

                mResolution = new Resolution(640, 360);
                // 512_000 is 500 * 1024, the same value as the custom "500 Kbps" entry.
                mBitRate = 512_000;
                mFrameRate = 30;

                new VideoCompressor().execute();
            }
        });

        layout_custom.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

                Holder holder = new ViewHolder(R.layout.dialog_custom_video);
                // The dialog is kept in a field so that initCustomVideo's Cancel and Compress
                // handlers can dismiss it.
                dialogCustom = DialogPlus.newDialog(AllVideoActivity.this)
                        .setContentHolder(holder)
                        .setCancelable(true)
                        .setGravity(Gravity.BOTTOM)
                        .setExpanded(true, WindowManager.LayoutParams.WRAP_CONTENT)
                        .create();
                dialogCustom.show();
                initCustomVideo(holder, position, nameVideo, path);
            }
        });

        layout_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The dialog is shown only after every listener has been attached.
        dialog.show();
    }

    /**
     * Binds a list of labels to a spinner with the platform's simple item and dropdown layouts.
     * The spinner then selects the first item by default.
     */
    private void setupSpinner(Spinner spinner, List<String> items) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(AllVideoActivity.this, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    /**
     * Wires the custom sheet. On Compress it translates the three spinner selections into the
     * mOutput* fields, copies those into the fields the task reads, and starts VideoCompressor.
     */
    public void initCustomVideo(Holder holder, final int position, final String nameVideo, final String path) {
        TextView tvCompress = (TextView) holder.getInflatedView().findViewById(R.id.tv_compress);
        TextView tvCancel = (TextView) holder.getInflatedView().findViewById(R.id.tv_cancel);

        mResolutionSpinner = (Spinner) holder.getInflatedView().findViewById(R.id.resolutionSpinner);
        mBitRateSpinner = (Spinner) holder.getInflatedView().findViewById(R.id.bitRateSpinner);
        mFrameRateSpinner = (Spinner) holder.getInflatedView().findViewById(R.id.frameRateSpinner);

        setupSpinner(mResolutionSpinner, mResolutions);
        setupSpinner(mBitRateSpinner, mBitRates);
        setupSpinner(mFrameRateSpinner, mFrameRates);

        tvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogCustom.dismiss();
            }
        });

        tvCompress.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogCustom.dismiss();

                // Index-based mapping. For example, "1280 x 720" equals mResolutions.get(1), so
                // RESOLUTION_720P is chosen.
                String selectedRes = (String) mResolutionSpinner.getSelectedItem();

                if (selectedRes.equals(mResolutions.get(0))) {
                    mOutputResolution = Resolution.RESOLUTION_1080P;
                } else if (selectedRes.equals(mResolutions.get(1))) {
                    mOutputResolution = Resolution.RESOLUTION_720P;
                } else if (selectedRes.equals(mResolutions.get(2))) {
                    mOutputResolution = Resolution.RESOLUTION_480P;
                } else if (selectedRes.equals(mResolutions.get(3))) {
                    mOutputResolution = Resolution.RESOLUTION_360P;
                } else if (selectedRes.equals(mResolutions.get(4))) {
                    mOutputResolution = Resolution.RESOLUTION_QVGA;
                } else if (selectedRes.equals(mResolutions.get(5))) {
                    mOutputResolution = Resolution.RESOLUTION_QCIF;
                }

                String selectedBitRate = (String) mBitRateSpinner.getSelectedItem();
                // A switch on a String compares with equals(). Mbps values use 1024-based units,
                // so "10 Mbps" becomes 10 * 1024 * 1024 = 10,485,760.
                switch (selectedBitRate) {
                    case "30 Mbps":
                        mOutputBitRate = 30 * 1024 * 1024;
                        break;
                    case "20 Mbps":
                        mOutputBitRate = 20 * 1024 * 1024;
                        break;
                    case "15 Mbps":
                        mOutputBitRate = 15 * 1024 * 1024;
                        break;
                    case "10 Mbps":
                        mOutputBitRate = 10 * 1024 * 1024;
                        break;
                    case "9 Mbps":
                        mOutputBitRate = 9 * 1024 * 1024;
                        break;
                    case "8 Mbps":
                        mOutputBitRate = 8 * 1024 * 1024;
                        break;
                    case "7 Mbps":
                        mOutputBitRate = 7 * 1024 * 1024;
                        break;
                    case "6 Mbps":
                        mOutputBitRate = 6 * 1024 * 1024;
                        break;
                    case "5 Mbps":
                        mOutputBitRate = 5 * 1024 * 1024;
                        break;
                    case "4 Mbps":
                        mOutputBitRate = 4 * 1024 * 1024;
                        break;
                    case "3 Mbps":
                        mOutputBitRate = 3 * 1024 * 1024;
                        break;
                    case "2 Mbps":
                        mOutputBitRate = 2 * 1024 * 1024;
                        break;
                    case "1 Mbps":
                        mOutputBitRate = 1024 * 1024;
                        break;
                    case "500 Kbps":
                        mOutputBitRate = 512_000;
                        break;
                }

                String selectedFrameRate = (String) mFrameRateSpinner.getSelectedItem();
                if (selectedFrameRate.equals(mFrameRates.get(0))) {
                    mOutputFrameRate = 30;
                } else if (selectedFrameRate.equals(mFrameRates.get(2))) {
                    mOutputFrameRate = 15;
                }

                // doInBackground reads only mResolution and mBitRate, so the custom results must
                // be copied into these fields before execute().
                mResolution = mOutputResolution;
                mBitRate = mOutputBitRate;
                mFrameRate = mOutputFrameRate;

                new VideoCompressor().execute();
            }
        });
    }

    /**
     * Looked up and hidden in onPreExecute. Progress is shown on a separate progressBar1 in the
     * same dialog.
     */
    private ProgressBar progressBar;

    /**
     * Runs the compression off the UI thread. doInBackground reads path, nameVideo, mResolution
     * and mBitRate from the activity as they are when it runs. totalSize is shared by
     * doInBackground, the progress delegate and onPostExecute.
     */
    class VideoCompressor extends AsyncTask<Void, Integer, Boolean> {
        Dialog dialog2;
        Dialog dialogCompress;
        float totalSize = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialogCompress = new Dialog(AllVideoActivity.this);
            dialogCompress.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogCompress.setContentView(R.layout.process_compress);
            // Not cancelable, so the back key cannot dismiss it. The close icon below only
            // dismisses the dialog; its handler does nothing else.
            dialogCompress.setCancelable(false);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            Window window = dialogCompress.getWindow();
            lp.copyFrom(window.getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);

            TextView nameVideoCompress = (TextView) dialogCompress.findViewById(R.id.tv_file_compressing);
            ImageView imgCancel = (ImageView) dialogCompress.findViewById(R.id.img_cancel);
            progressBar = (ProgressBar) dialogCompress.findViewById(R.id.process);
            progressBar.setVisibility(View.INVISIBLE);

            imgCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialogCompress.dismiss();
                }
            });
            nameVideoCompress.setText("File Compressing: " + nameVideo);

            dialogCompress.show();
            // Hides the completed label while the compression runs.
            dialogCompress.findViewById(R.id.tv_file_compressed).setVisibility(View.GONE);
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // Copies into a fixed temp folder. tempFile is then assembled from that folder and
            // DISPLAY_NAME, so it names the copy only when the copied file keeps that name.
            FileUtils.copyFileOrDirectory(AllVideoActivity.this.path, "/storage/emulated/0/VideoCompressor/Temp/");
            tempFile = "/storage/emulated/0/VideoCompressor/Temp/" + nameVideo;
            Log.e("TEMP VIDEO", tempFile);
            // If the copy is missing, length() is 0 and the conversion fails.
            totalSize = (float) new File(tempFile).length();
            Log.i("", "TotalSize=" + totalSize);

            MediaController.MediaControllerDelegate delegate = new MediaController.MediaControllerDelegate() {

                @Override
                public void updateProcess(long decoededByte) {
                    // Float division before scaling, so the result is not truncated to 0. For
                    // example, 25,000,000 decoded bytes of 100,000,000 gives 25.
                    int proccess = (int) (((float) decoededByte / totalSize) * 100);
                    publishProgress(proccess);
                }
            };
            // Converts the temp copy, never the source file. The returned Boolean decides which
            // branch onPostExecute takes.
            return MediaController
                    .getInstance()
                    .convertVideo(tempFile, mResolution, mBitRate, delegate);
        }

        @Override
        protected void onPostExecute(Boolean compressed) {
            super.onPostExecute(compressed);
            // On failure, the temp copy is removed and a toast is shown. The grid is left
            // unchanged.
            if (!compressed) {
                dialogCompress.dismiss();
                new File(tempFile).delete();
                Toast.makeText(AllVideoActivity.this, "Compression failed", Toast.LENGTH_SHORT).show();
                return;
            }
            // MediaController supplies the output path. The same call is repeated in the Done
            // handler.
            String pathVideo = MediaController.VideoCompessed();
            long totalAfterSize = new File(pathVideo).length();
            // long/float gives a float ratio. For example, 30 MB after and 100 MB before gives 30,
            // which is shown below as "Compressed: 70%".
            int pAfterSize = (int) ((totalAfterSize / totalSize) * 100);
            dialogCompress.dismiss();

            dialog2 = new Dialog(AllVideoActivity.this);
            dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
            int time = MediaController.getTimeConvert();
            Log.e("TIME CONVERT", time + "");
            dialog2.setContentView(R.layout.congratulation);

            TextView tvCompressed = (TextView) dialog2.findViewById(R.id.tvCompressed);
            TextView tvOriginSize = (TextView) dialog2.findViewById(R.id.tvOriginSize);
            TextView tvAfterSize = (TextView) dialog2.findViewById(R.id.tvAfterSize);

            tvOriginSize.setText("Origin size: " + StringUtils.byteToSizeStr(((long) totalSize)));
            tvAfterSize.setText("After size: " + StringUtils.byteToSizeStr(totalAfterSize));
            // Any ratio of 100 or more, meaning the output is not smaller, is shown as 0%.
            if (pAfterSize < 100 && pAfterSize >= 0) {
                tvCompressed.setText("Compressed: " + (100 - pAfterSize) + "%");
            } else {
                tvCompressed.setText("Compressed: " + 0 + "%");
            }

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            Window window = dialog2.getWindow();
            lp.copyFrom(window.getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            dialog2.show();

            Button btnDone = (Button) dialog2.findViewById(R.id.btn_done);

            btnDone.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    dialog2.dismiss();

                    String pathVideo = MediaController.VideoCompessed();

                    Log.e("PATH VIDEO COMPRESS", pathVideo);

                    // The Done handler repeats the scan, the grid rebuild and the temp deletion
                    // that already ran when this dialog opened.
                    MediaScannerConnection.scanFile(AllVideoActivity.this, new String[]{pathVideo}, null,
                            new MediaScannerConnection.OnScanCompletedListener() {

                                public void onScanCompleted(String path, Uri uri) {
                                }
                            });

                    adapter = new VideoAdapter(AllVideoActivity.this, getVideos(), 0);
                    videoGrid.setAdapter(adapter);

                    File file = new File(tempFile);
                    file.delete();
                }
            });

            Log.e("PATH VIDEO COMPRESS", pathVideo);

            // Asks the media scanner to index the new file. scanFile is asynchronous, so the
            // getVideos() query that follows may run before the file is indexed.
            MediaScannerConnection.scanFile(AllVideoActivity.this, new String[]{pathVideo}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {

                        }
                    });
            // Rebuilding from getVideos() also replaces mCursor, so click reads stay aligned with
            // the new adapter.
            adapter = new VideoAdapter(AllVideoActivity.this, getVideos(), 0);
            videoGrid.setAdapter(adapter);
            // The temp copy is deleted once the result has been recorded.
            File file = new File(tempFile);
            file.delete();
            // Requeries videocursor so it matches the rebuilt grid for later properties clicks.
            init_phone_video_grid();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // These views are looked up again on every update.
            ProgressBar percentBar = (ProgressBar) dialogCompress.findViewById(R.id.progressBar1);
            int percent = values[0];
            Log.i("", "onProgressUpdate=" + percent);
            percentBar.setProgress(percent);
            TextView txtmsg = (TextView) dialogCompress.findViewById(R.id.textView1);
            txtmsg.setText(String.valueOf(percent) + "%");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs every time the activity returns to the foreground, including after playback or
        // properties screens, and deletes whatever tempFile names at that moment.
        File file = new File(tempFile);
        file.delete();
    }

    /**
     * SIZE > 0 leaves out zero-byte entries, and the newest modified file comes first. Side
     * effect: this closes and replaces mCursor.
     */
    private Cursor getVideos() {
        if (mCursor != null)
            mCursor.close();
        // Selection written inline as "> 0", equivalent to the bound form in
        // init_phone_video_grid.
        mCursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{
                        MediaStore.Video.Media.DISPLAY_NAME,
                        MediaStore.Video.Media.SIZE,
                        MediaStore.Video.Media.DURATION,
                        MediaStore.Video.Media.DATA,
                        MediaStore.Video.Media._ID,
                        MediaStore.Video.Media.WIDTH,
                        MediaStore.Video.Media.HEIGHT
                },
                MediaStore.Video.Media.SIZE + ">" + 0, null,
                MediaStore.Video.Media.DATE_MODIFIED + " DESC");
        return mCursor;
    }

    /**
     * Dialog views assigned in dialogItem.
     */
    private LinearLayout layout_info, layout_hight, layout_medium, layout_low, layout_custom;
    /**
     * Custom sheet created in dialogItem and dismissed from initCustomVideo's handlers.
     */
    private DialogPlus dialogCustom;
    /**
     * Filled by init_phone_video_grid and read only by the properties action.
     */
    private Cursor videocursor;
    /**
     * Values read from the tapped row in onItemClick. timeVD is DURATION in milliseconds, or 0
     * when that column does not parse.
     */
    private int idVideo;
    private String timeVideo;
    private int timeVD;
    private int sizeVideo;
    private int width, height;
    private String dateVideo;
}
