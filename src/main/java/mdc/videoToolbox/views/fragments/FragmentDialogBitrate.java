package mdc.videoToolbox.views.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.Arrays;
import java.util.List;

import mdc.videoToolbox.R;
import mdc.videoToolbox.commons.Const;
import mdc.videoToolbox.views.adapters.BitrateAdapter;

/**
 * Bitrate picker (kbps, the camera qualities' defaults) shown inside FragmentSettingParam.
 */
public class FragmentDialogBitrate extends DialogFragment {
    private static final List<Integer> BITRATES = Arrays.asList(2000, 5000, 8000, 40000);

    static FragmentDialogBitrate newInstance(int current) {
        FragmentDialogBitrate f = new FragmentDialogBitrate();
        Bundle args = new Bundle();
        args.putInt(Const.RESPONE_PARAM_BITRATE, current);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = (ListView) inflater.inflate(R.layout.fragment_dialog_param, container, false);
        list.setAdapter(new BitrateAdapter(getActivity(), BITRATES, getArguments().getInt(Const.RESPONE_PARAM_BITRATE)));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra(Const.RESPONE_PARAM_BITRATE, BITRATES.get(position));
                getTargetFragment().onActivityResult(getTargetRequestCode(), FragmentSettingParam.BITRATE_RESULT, data);
                dismiss();
            }
        });
        return list;
    }
}
