/*
 * Types into SearchCity's search field and checks the city list it filters. It then picks a city
 * and checks that the choice reaches App.city and the home tab's area label and closes the screen.
 * shown() reads each adapter item as a map and takes its "title".
 */
package com.sz.beautyforever_doctor.ui.activity.selectArea;

import android.widget.ListView;

import com.sz.beautyforever_doctor.App;
import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.ui.MainActivity;
import com.sz.beautyforever_doctor.ui.fragment.home.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.Robo;

import static com.sz.beautyforever_doctor.ui.AccountUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SearchCityTest {

    private static List<String> shown(ListView list) {
        List<String> out = new ArrayList<>();
        // The null check makes a list with no adapter read as empty instead of failing.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            out.add((String) ((Map<?, ?>) list.getAdapter().getItem(i)).get("title"));
        }
        return out;
    }

    @Test
    public void searchByNameOrLetterAndPick() {
        start(null);
        // the home tab's area label is what a pick updates
        open(MainActivity.class, intent(MainActivity.class));
        SearchCity a = open(SearchCity.class, intent(SearchCity.class));
        ListView list = a.findViewById(R.id.listView1);

        type(a, R.id.searchinfo, "州");
        Robo.settle();
        // A Chinese character matches every city whose name contains it.
        assertEquals(List.of("广州", "杭州", "苏州"), shown(list));

        type(a, R.id.searchinfo, "n");
        Robo.settle();
        // A Latin letter matches cities by letter: "n" gives 宁波 and 南京.
        assertEquals(List.of("宁波", "南京"), shown(list));

        type(a, R.id.searchinfo, "火星");
        Robo.settle();
        // A search with no match leaves the list empty.
        assertTrue(shown(list).isEmpty());

        type(a, R.id.searchinfo, "深");
        Robo.settle();
        // The first result for "深" is 深圳, and picking it closes the screen.
        list.performItemClick(null, 0, 0);
        assertEquals("深圳", App.city);
        assertEquals("深圳", HomeFragment.areatv.getText().toString());
        assertTrue(a.isFinishing());
    }
}
