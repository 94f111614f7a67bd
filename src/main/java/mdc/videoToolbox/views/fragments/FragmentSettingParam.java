/*
 * Shows a dialog for choosing the recording frame rate and bitrate, and hands the choice back to
 * the app. onCreateView binds the views and calls getData, which starts from the defaults in the
 * arguments and replaces them with any values saved in StorageManager. Tapping a row hides the
 * parameter panel and opens a picker as a child fragment. The picker's result comes back through
 * onActivityResult, which updates the shown value and brings the panel back. Done broadcasts the
 * current fps and bitrate, saves them, and pops this fragment.
 */
package mdc.videoToolbox.views.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import mdc.videoToolbox.R;
import mdc.videoToolbox.commons.Const;
import mdc.videoToolbox.models.StorageManager;

public class FragmentSettingParam extends DialogFragment implements View.OnClickListener {
    /**
     * Request code given to both pickers. It has the same value as FPS_RESULT, but the two are
     * compared against different arguments of onActivityResult (requestCode and resultCode), so
     * they do not clash.
     */
    public static final int DIALOG_FRAGMENT = 1;
    public static String KEY_FPS_DEFAULT = "key_fps_default";
    public static String KEY_BITRATE_DEFAULT = "key_bitrate_default";
    private ImageView btnClose;
    private TextView tvTitle;
    private View layoutParam;
    private TextView tvFps;
    private TextView tvBitrate;

    /**
     * Fallback before getData runs. getData replaces it with the argument value, which is 0 when
     * the key is absent.
     */
    private int mFpsDefault = 24;
    public static final int FPS_RESULT = 1;
    private int mBitRateDefault;
    private int mFpsCurrent;
    private int mBitRateCurrent;

    private FragmentDialogFps mFragmentDialogFps;
    private FragmentDialogBitrate mFragmentDialogBitrate;

    /**
     * True while the parameter panel is showing and false while a picker is open. Close uses it to
     * choose between leaving the dialog and going back to the panel.
     */
    private Boolean mCheckedParam = true;
    /**
     * These two record which picker is open, so Close knows which one to dismiss.
     */
    private Boolean mCheckFps = false;
    private Boolean mCheckBitrate = false;

    public static final int BITRATE_RESULT = 2;

    /**
     * mBitRateDefault is still 0 here, so mBitRateCurrent starts at 0 until getData runs.
     */
    public FragmentSettingParam(){
        mFpsCurrent = mFpsDefault;
        mBitRateCurrent = mBitRateDefault;
    }


    /**
     * Stores both defaults in the argument bundle, so getData can read them back.
     */
    static FragmentSettingParam newInstance(int bitRateDefault, int fpsDefault) {
        FragmentSettingParam f = new FragmentSettingParam();
        Bundle args = new Bundle();
        args.putInt(FragmentSettingParam.KEY_BITRATE_DEFAULT, bitRateDefault);
        args.putInt(FragmentSettingParam.KEY_FPS_DEFAULT, fpsDefault);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets the animation on the host activity's window attributes, not on this dialog's
        // window.
        getActivity().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_setting_param, container, false);
        View toolbar = v.findViewById(R.id.toolbar_setting_param);
        btnClose = (ImageView) toolbar.findViewById(R.id.btn_close);
        View btnNextFps = v.findViewById(R.id.layoutFps);
        View btnNextBitrate = v.findViewById(R.id.layoutBirate);
        View btnDone = v.findViewById(R.id.btn_done);
        tvFps = (TextView) v.findViewById(R.id.tv_fps);
        tvBitrate = (TextView) v.findViewById(R.id.tv_bitrate);
        tvTitle = (TextView) v.findViewById(R.id.toolbar_title);
        layoutParam = v.findViewById(R.id.layout_param);

        btnNextFps.setOnClickListener(this);
        btnNextBitrate.setOnClickListener(this);
        btnClose.setOnClickListener(this);
        btnDone.setOnClickListener(this);
        getData();
        return v;
    }

    /**
     * Must run after the text views are bound, because it writes to them. With no arguments,
     * nothing is read and the text is left unchanged.
     */
    public void getData(){
        Bundle b = getArguments();
        if (b != null) {
            mBitRateDefault = b.getInt(FragmentSettingParam.KEY_BITRATE_DEFAULT);
            mFpsDefault = b.getInt(FragmentSettingParam.KEY_FPS_DEFAULT);
            // A stored value of -1, which is also the fallback when nothing is saved, means "use
            // the default". After Done, the real number is saved, so the label then shows a number
            // instead of "Default".
            mBitRateCurrent = StorageManager.getIntValue(getActivity(), Const.QUALITIES_BITRATE, -1);
            mFpsCurrent = StorageManager.getIntValue(getActivity(), Const.QUALITIES_FPS, -1);
            if (mBitRateCurrent == -1) {
                mBitRateCurrent = mBitRateDefault;
                tvBitrate.setText("Default");
            } else {
                // Values are in Kbps. At 1000 and above, integer division gives whole Mbps: 800
                // shows "800 Kbps", while 1500 shows "1 Mbps".
                if (mBitRateCurrent < 1000) {
                    tvBitrate.setText(mBitRateCurrent + " Kbps");
                } else {
                    tvBitrate.setText((mBitRateCurrent / 1000) + " Mbps");
                }
            }
            if (mFpsCurrent == -1) {
                mFpsCurrent = mFpsDefault;
                tvFps.setText("Default");
            } else {
                tvFps.setText(mFpsCurrent + " FPS");
            }
        }
    }

    /**
     * The picker, a child of this fragment, hands its result back to onActivityResult() with
     * DIALOG_FRAGMENT.
     */
    public void showDialogFps() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        mFragmentDialogFps = FragmentDialogFps.newInstance(mFpsCurrent);
        mFragmentDialogFps.setCancelable(false);
        mFragmentDialogFps.setTargetFragment(this, DIALOG_FRAGMENT);
        transaction.replace(R.id.layout_param_setting, mFragmentDialogFps);
        transaction.addToBackStack(null);
        transaction.commit();
        layoutParam.setVisibility(View.INVISIBLE);
    }

    /**
     * Works like showDialogFps. It places the bitrate picker in layout_param_setting and uses the
     * same request code, so the bitrate and fps results are told apart only by their result code.
     */
    public void showDialogBitrate() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        mFragmentDialogBitrate = FragmentDialogBitrate.newInstance(mBitRateCurrent);
        mFragmentDialogBitrate.setCancelable(false);
        mFragmentDialogBitrate.setTargetFragment(this, DIALOG_FRAGMENT);
        transaction.replace(R.id.layout_param_setting, mFragmentDialogBitrate);
        transaction.addToBackStack(null);
        transaction.commit();
        layoutParam.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                if (mCheckedParam) {
                    // In panel mode, this pops the parent fragment manager's back stack instead of
                    // calling dismiss().
                    getFragmentManager().popBackStack();
                } else {
                    // In picker mode, Close acts as Back: it dismisses whichever picker the flags
                    // mark as open, then restores the title, icon and panel.
                    mCheckedParam = true;
                    btnClose.setImageResource(R.drawable.btn_close_back);
                    if (mCheckFps) {
                        mFragmentDialogFps.dismiss();
                    } else if (mCheckBitrate){
                        mFragmentDialogBitrate.dismiss();
                    }
                    tvTitle.setText(R.string.settings);
                    layoutParam.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.layoutFps:
                tvTitle.setText("Select Fps");
                btnClose.setImageResource(R.drawable.btn_back);
                mCheckedParam = false;
                mCheckFps = true;
                mCheckBitrate = false;
                showDialogFps();
                break;

            case R.id.layoutBirate:
                tvTitle.setText("Select Bitrate");
                btnClose.setImageResource(R.drawable.btn_back);
                mCheckedParam = false;
                mCheckFps = false;
                mCheckBitrate = true;
                showDialogBitrate();
                break;
            // Listeners filter on action RESPONE, and RESPONE_FPS_BITRATE marks a parameter change.
            case R.id.btn_done:
                // The values are broadcast before they are saved. Any value that came from a
                // default is saved as a number, not as -1.
                Intent intent = new Intent();
                intent.setAction(Const.RESPONE);
                intent.putExtra(Const.RESPONE, Const.RESPONE_FPS_BITRATE);
                intent.putExtra(Const.RESPONE_PARAM_FPS, mFpsCurrent);
                intent.putExtra(Const.RESPONE_PARAM_BITRATE, mBitRateCurrent);
                getActivity().sendBroadcast(intent);
                StorageManager.setIntValue(getContext(), Const.QUALITIES_BITRATE, mBitRateCurrent);
                StorageManager.setIntValue(getContext(), Const.QUALITIES_FPS, mFpsCurrent);
                getFragmentManager().popBackStack();
                break;

        }
    }

    @Override
    public void onResume() {
        // Recomputes the dialog size on each resume, so it follows orientation changes.
        getDialog().setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(getDialog().getWindow().getAttributes());
        DisplayMetrics metrics  = new DisplayMetrics();
        ((Activity)getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Size the dialog as a share of the screen, depending on orientation
        if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Integer arithmetic multiplies before dividing. On a 1080×1920 portrait screen, this
            // gives 972×1248.
            lp.height = metrics.heightPixels * 65 / 100;
            lp.width = metrics.widthPixels * 90 / 100;
        } else {
            // On a 1920×1080 landscape screen, this gives 960×972.
            lp.width = metrics.widthPixels * 50 / 100;
            lp.height = metrics.heightPixels * 90 / 100;
        }
        // Applied before super.onResume, so the dialog shows at this size.
        getDialog().getWindow().setAttributes(lp);
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case DIALOG_FRAGMENT:
                if (resultCode == FPS_RESULT) {
                    // If the extra is missing, the default is used.
                    mFpsCurrent = data.getIntExtra(Const.RESPONE_PARAM_FPS, mFpsDefault);
                    tvFps.setText(mFpsCurrent + " FPS");
                } else if (resultCode == BITRATE_RESULT) {
                    mBitRateCurrent = data.getIntExtra(Const.RESPONE_PARAM_BITRATE, mBitRateDefault);
                    if (mBitRateCurrent < 1000) {
                        tvBitrate.setText(mBitRateCurrent + " Kbps");
                    } else {
                        tvBitrate.setText((mBitRateCurrent / 1000) + " Mbps");
                    }
                }
                // The panel is restored for any result code under DIALOG_FRAGMENT, including codes
                // other than the two handled above.
                mCheckedParam = true;
                btnClose.setImageResource(R.drawable.btn_close_back);
                tvTitle.setText(R.string.settings);
                layoutParam.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }

}
