/*
 * Gives FragmentDialogParam four bitrate choices, a BitrateAdapter that marks the current one, and
 * the bitrate key and result code under which a pick returns to FragmentSettingParam.
 */
package mdc.videoToolbox.views.fragments;

import android.os.Bundle;
import android.widget.BaseAdapter;

import java.util.Arrays;
import java.util.List;

import mdc.videoToolbox.commons.Const;
import mdc.videoToolbox.views.adapters.BitrateAdapter;

/**
 * The bitrates to pick from, in kbps: the camera qualities' defaults.
 */
public class FragmentDialogBitrate extends FragmentDialogParam {

    /**
     * The current value goes under the same key that onCreateView reads to mark its row and that
     * the result uses.
     */
    static FragmentDialogBitrate newInstance(int current) {
        FragmentDialogBitrate f = new FragmentDialogBitrate();
        Bundle args = new Bundle();
        args.putInt(Const.RESPONE_PARAM_BITRATE, current);
        f.setArguments(args);
        return f;
    }

    @Override
    List<Integer> values() {
        return Arrays.asList(2000, 5000, 8000, 40000);
    }

    @Override
    BaseAdapter adapter(List<Integer> values, int current) {
        return new BitrateAdapter(getActivity(), values, current);
    }

    @Override
    String key() {
        return Const.RESPONE_PARAM_BITRATE;
    }

    @Override
    int resultCode() {
        return FragmentSettingParam.BITRATE_RESULT;
    }
}
