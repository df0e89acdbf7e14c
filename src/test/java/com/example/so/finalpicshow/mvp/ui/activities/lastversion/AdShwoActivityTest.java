package com.example.so.finalpicshow.mvp.ui.activities.lastversion;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.example.so.finalpicshow.R;
import com.example.so.finalpicshow.mvp.bean.huaban.OfferBean;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The share screen's jobs, on a screen tall enough for every woqu row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class AdShwoActivityTest {
    private AdShwoActivity start() {
        return Robolectric.buildActivity(AdShwoActivity.class).setup().get();
    }

    private TextView row(AdShwoActivity activity, int position, int id) {
        RecyclerView list = activity.findViewById(R.id.list);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void listsWoquEntriesWithAddButtons() {
        OfferBean saved = new OfferBean();
        saved.setType("woqu2");
        Realm.getDefaultInstance().copyToRealm(saved);
        AdShwoActivity activity = start();

        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.list)).getAdapter().getItemCount());
        assertEquals("每日更新的插画\n存在的标签:插画;风景", row(activity, 0, R.id.webname).getText().toString());
        assertEquals("添加", row(activity, 0, R.id.duihuan).getText().toString());
        assertEquals("已添加", row(activity, 1, R.id.duihuan).getText().toString());
        assertEquals("添加", row(activity, 2, R.id.duihuan).getText().toString());
    }
}
