/*
 * Checks in Robolectric that a tapped CollectionAdapter row reaches the XListOnItemClickListener2
 * with its layout type and adapter position. The test builds an activity that hosts a RecyclerView
 * and attaches the adapter with two entries. It lays the list out, clicks the second child and
 * checks the single tap that was recorded.
 */
package com.sz.beautyforever_doctor.adapter.viewholder;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.Robo;

import static org.junit.Assert.assertEquals;

/** The collection list's rows. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CollectionAdapterTest {

    // A tapped row reaches the listener with its layout type and position.
    @Test
    public void tappedRowReachesTheListener() {
        Robo.login("1");
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(a);
        list.setLayoutManager(new LinearLayoutManager(a));
        CollectionAdapter adapter = new CollectionAdapter(a, Arrays.asList("1", "7"));
        // Each tap is stored as a {type, position} pair, so the assertions can check both values
        // and the number of taps.
        final List<int[]> taps = new ArrayList<>();
        adapter.setxListOnItemClickListener(new XListOnItemClickListener2() {
            @Override
            public void onItemClick(int type, int pos) {
                taps.add(new int[]{type, pos});
            }
        });
        list.setAdapter(adapter);
        a.setContentView(list);
        // A RecyclerView has child views only after layout; without this step getChildAt(1) would
        // return null.
        Robo.layout(list);
        // With a LinearLayoutManager showing the list from the top, child index 1 is adapter
        // position 1, the entry "7".
        list.getChildAt(1).performClick();
        assertEquals(1, taps.size());
        assertEquals(CollectionAdapter.TYPE_IMG_3, taps.get(0)[0]);
        assertEquals(1, taps.get(0)[1]);
    }
}
