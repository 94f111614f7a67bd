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
    abstract List<Integer> values();

    abstract BaseAdapter adapter(List<Integer> values, int current);

    abstract String key();

    abstract int resultCode();

    /**
     * FragmentSettingParam shows this picker in its child FragmentManager and names itself the
     * target, which would break saving that manager's state: the result goes to the parent
     * fragment instead, which is there again after a recreation.
     */
    @Override
    public void setTargetFragment(Fragment fragment, int requestCode) {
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
                getParentFragment().onActivityResult(FragmentSettingParam.DIALOG_FRAGMENT, resultCode(), data);
                dismiss();
            }
        });
        return list;
    }
}
