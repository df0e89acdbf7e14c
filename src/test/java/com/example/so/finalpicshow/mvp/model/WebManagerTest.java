/*
 * Robolectric tests of WebManager. Sources come from the user's XML, which addSource appends to,
 * and from share-screen entries saved in Realm. init rebuilds GLOBALWEBS and the per-source
 * preferences, and saved rows are mapped back to sources. Each test starts without the XML because
 * the file is deleted after every test.
 */
package com.example.so.finalpicshow.mvp.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;

import com.example.so.finalpicshow.Constant;
import com.example.so.finalpicshow.MyApplication;
import com.example.so.finalpicshow.R;
import com.example.so.finalpicshow.mvp.bean.CusWeb;
import com.example.so.finalpicshow.mvp.bean.ListDataBase;
import com.example.so.finalpicshow.mvp.bean.huaban.OfferBean;
import com.example.so.finalpicshow.mvp.ui.activities.lastversion.AdShwoActivity;
import com.example.so.finalpicshow.utils.CusXmlUtil;
import com.example.so.finalpicshow.utils.PrefUtils;
import com.example.so.finalpicshow.utils.StringAndXmlTrans;

import io.realm.Realm;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebManagerTest {
    @After
    public void deleteConfig() {
        new File(Constant.PATH_XML).delete();
    }

    /** Adds a source with this id and name to the user's XML. */
    static void addSource(String id, String name) {
        // The homepage is built from the id and the label ids are fixed at 12;30, so the first
        // test can check the stored preferences against known values.
        StringAndXmlTrans.addStringToXml("<url><id>" + id + "</id><webname>" + name
                + "</webname><homepager>https://pics.example/" + id + "</homepager><labelid>12;30</labelid>"
                + "<label>l</label><ps>p</ps><weight>1</weight></url>");
    }

    static List<String> ids(List<CusWeb> webs) {
        List<String> ids = new ArrayList<>();
        for (CusWeb web : webs) {
            ids.add(web.getId());
        }
        return ids;
    }

    /**
     * Writes one saved-source row directly, without going through WebManager.
     */
    private void saveRow(String cur, boolean hide) {
        ListDataBase row = new ListDataBase();
        row.setCur(cur);
        row.setHide(hide);
        Realm.getDefaultInstance().copyToRealm(row);
    }

    @Test
    public void startLoadsTheUsersSourcesAndStoresTheirPrefs() {
        addSource("mine", "风景");
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // Runs start-up again by hand so that init sees the XML written just above.
        app.onCreate();

        assertSame(app, MyApplication.getInstance());
        assertEquals(List.of("mine"), ids(WebManager.GLOBALWEBS));
        SharedPreferences prefs = app.getSharedPreferences(PrefUtils.NAME, Context.MODE_PRIVATE);
        // Preference keys are the source id plus a suffix: for id mine, minepager holds the
        // homepage and minelabelid holds 12, the part of 12;30 before the semicolon.
        assertEquals("https://pics.example/mine", prefs.getString("minepager", null));
        assertEquals("12", prefs.getString("minelabelid", null));
    }

    @Test
    public void findsAndSortsSources() {
        addSource("a", "美女图");
        addSource("b", "插画集");
        addSource("c", "漫画屋");
        addSource("d", "风景画");
        WebManager.init();

        assertEquals("插画集", WebManager.getWebFromType("b").getWebname());
        assertNull(WebManager.getWebFromType("gone"));
        // Only b, c and d have names containing the query, and they come back in that order; an
        // empty query matches all four.
        assertEquals(List.of("b", "c", "d"), ids(WebManager.getSortWebs("画")));
        assertEquals(4, WebManager.getSortWebs("").size());
        assertEquals(List.of("d"), ids(WebManager.getSortOtherWebs()));
    }

    @Test
    public void savedRowsResolveToSourcesAndGoneOnesAreDeleted() {
        addSource("a", "a");
        addSource("b", "b");
        WebManager.init();
        saveRow("a", false);
        saveRow("gone", false);
        saveRow("b", true);

        assertEquals(List.of("a"), ids(WebManager.getDisplayWebs()));
        assertEquals(List.of("b"), ids(WebManager.getHideWebs()));
        // Three rows were saved and two remain, because looking the rows up dropped the one whose
        // source, gone, does not exist.
        assertEquals(2, Realm.getDefaultInstance().where(ListDataBase.class).findAll().size());
        WebManager.clearDisAndHideWebs();
        assertEquals(0, Realm.getDefaultInstance().where(ListDataBase.class).findAll().size());
        assertEquals(0, WebManager.getDisplayWebs().size());
    }

    @Test
    public void missingOrMalformedConfigStillLoadsActiveWoquEntries() throws Exception {
        // There is no file yet, so opening it fails and parse returns null instead of throwing.
        assertNull(new CusXmlUtil(Constant.PATH_XML).parse(CusWeb.class, "url"));
        File file = new File(Constant.PATH_XML);
        file.getParentFile().mkdirs();
        // Unclosed elements make the parser fail, which again gives null.
        Files.write(file.toPath(), "<webs><url>".getBytes(StandardCharsets.UTF_8));
        assertNull(new CusXmlUtil(Constant.PATH_XML).parse(CusWeb.class, "url"));
        OfferBean offer = new OfferBean();
        offer.setType("woqu2");
        Realm.getDefaultInstance().copyToRealm(offer);

        // With no usable XML, init still loads the saved woqu2 entry, which the app's own assets
        // describe.
        WebManager.init();
        assertEquals(List.of("woqu2"), ids(WebManager.GLOBALWEBS));
    }

    /** The app with only the system's assets, so that woqu.xml cannot be read. */
    public static class NoWoquApp extends MyApplication {
        /**
         * Returns only the system's assets, so opening woqu.xml fails inside CusXmlUtil and parse
         * returns null.
         */
        @Override
        public AssetManager getAssets() {
            return Resources.getSystem().getAssets();
        }
    }

    @Test
    @Config(application = NoWoquApp.class)
    public void unreadableWoquStillLoadsTheConfigAndAnEmptyShareScreen() {
        addSource("mine", "风景");
        WebManager.init();
        assertEquals(List.of("mine"), ids(WebManager.GLOBALWEBS));
        AdShwoActivity activity = Robolectric.buildActivity(AdShwoActivity.class).setup().get();
        // With the entries unreadable, the share screen's adapter ends up with no rows.
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.list)).getAdapter().getItemCount());
    }

    @Test
    public void addStringToXmlCreatesTheFileThenAddsToIt() {
        addSource("a", "a");
        addSource("b", "b");
        // The second call lands after the first, so parse reads a and then b.
        assertEquals(List.of("a", "b"), ids(new CusXmlUtil(Constant.PATH_XML).parse(CusWeb.class, "url")));
    }
}
