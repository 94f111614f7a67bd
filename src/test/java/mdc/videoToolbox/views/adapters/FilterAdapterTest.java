package mdc.videoToolbox.views.adapters;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import mdc.videoToolbox.R;
import mdc.videoToolbox.commons.filter.helper.MagicFilterFactory.MagicFilterType;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FilterAdapterTest {
    private final MagicFilterType[] types = {MagicFilterType.NONE, MagicFilterType.WARM, MagicFilterType.COOL};
    private final RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());

    private void layout() {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 400);
    }

    private int mark(int position) {
        return list.getChildAt(position).findViewById(R.id.filter_thumb_selected).getVisibility();
    }

    @Test
    public void aTapReportsItsTypeAndMovesTheSelection() {
        final List<Object> changes = new ArrayList<>();
        FilterAdapter adapter = new FilterAdapter(RuntimeEnvironment.getApplication(), types);
        adapter.setOnFilterChangeListener(new FilterAdapter.onFilterChangeListener() {
            @Override
            public void onFilterChanged(MagicFilterType filterType, int pos) {
                changes.add(filterType);
                changes.add(pos);
            }
        });
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication(), LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(adapter);
        layout();
        assertEquals("Warm", ((TextView) list.getChildAt(1).findViewById(R.id.filter_thumb_name)).getText().toString());
        assertEquals(View.VISIBLE, mark(0));

        list.getChildAt(2).performClick();
        layout();
        assertEquals(MagicFilterType.COOL, changes.get(0));
        assertEquals(2, changes.get(1));
        assertEquals(View.GONE, mark(0));
        assertEquals(View.VISIBLE, mark(2));
    }
}
