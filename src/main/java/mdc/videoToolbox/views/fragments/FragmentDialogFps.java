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
import mdc.videoToolbox.views.adapters.FpsAdapter;

/**
 * FPS picker shown inside FragmentSettingParam; a tap hands the value back to the target fragment.
 */
public class FragmentDialogFps extends DialogFragment {
    private static final List<Integer> FPS = Arrays.asList(15, 24, 30);

    static FragmentDialogFps newInstance(int current) {
        FragmentDialogFps f = new FragmentDialogFps();
        Bundle args = new Bundle();
        args.putInt(Const.RESPONE_PARAM_FPS, current);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = (ListView) inflater.inflate(R.layout.fragment_dialog_param, container, false);
        list.setAdapter(new FpsAdapter(getActivity(), FPS, getArguments().getInt(Const.RESPONE_PARAM_FPS)));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra(Const.RESPONE_PARAM_FPS, FPS.get(position));
                getTargetFragment().onActivityResult(getTargetRequestCode(), FragmentSettingParam.FPS_RESULT, data);
                dismiss();
            }
        });
        return list;
    }
}
