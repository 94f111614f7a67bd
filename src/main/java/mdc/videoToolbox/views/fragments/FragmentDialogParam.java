package mdc.videoToolbox.views.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.List;

import mdc.videoToolbox.R;

/**
 * A list of values shown inside FragmentSettingParam; a tap hands the value back to it under
 * key() with resultCode().
 */
abstract class FragmentDialogParam extends DialogFragment {
    private Fragment mResultTarget;
    private int mResultRequestCode;

    abstract List<Integer> values();

    abstract BaseAdapter adapter(List<Integer> values, int current);

    abstract String key();

    abstract int resultCode();

    <T extends FragmentDialogParam> T withCurrent(int current) {
        Bundle args = new Bundle();
        args.putInt(key(), current);
        setArguments(args);
        @SuppressWarnings("unchecked") T self = (T) this;
        return self;
    }

    /**
     * FragmentSettingParam shows this picker in its child FragmentManager and names itself the
     * target, which that manager refuses as a fragment of another manager: kept here instead.
     */
    @Override
    public void setTargetFragment(Fragment fragment, int requestCode) {
        mResultTarget = fragment;
        mResultRequestCode = requestCode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = (ListView) inflater.inflate(R.layout.fragment_dialog_param, container, false);
        final List<Integer> values = values();
        list.setAdapter(adapter(values, getArguments().getInt(key())));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra(key(), values.get(position));
                mResultTarget.onActivityResult(mResultRequestCode, resultCode(), data);
                dismiss();
            }
        });
        return list;
    }
}
