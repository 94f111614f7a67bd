/*
 * Gives FragmentDialogParam the choices 15, 24 and 30, an FpsAdapter that marks the current one,
 * and the fps key and result code for the picked value.
 */
package mdc.videoToolbox.views.fragments;

import android.os.Bundle;
import android.widget.BaseAdapter;

import java.util.Arrays;
import java.util.List;

import mdc.videoToolbox.commons.Const;
import mdc.videoToolbox.views.adapters.FpsAdapter;

/**
 * The preview frame rates to pick from.
 */
public class FragmentDialogFps extends FragmentDialogParam {

    /**
     * Stores the current rate under the fps key, which the base class reads back from the
     * arguments to mark its row.
     */
    static FragmentDialogFps newInstance(int current) {
        FragmentDialogFps f = new FragmentDialogFps();
        Bundle args = new Bundle();
        args.putInt(Const.RESPONE_PARAM_FPS, current);
        f.setArguments(args);
        return f;
    }

    @Override
    List<Integer> values() {
        return Arrays.asList(15, 24, 30);
    }

    @Override
    BaseAdapter adapter(List<Integer> values, int current) {
        return new FpsAdapter(getActivity(), values, current);
    }

    @Override
    String key() {
        return Const.RESPONE_PARAM_FPS;
    }

    @Override
    int resultCode() {
        return FragmentSettingParam.FPS_RESULT;
    }
}
