/*
 * Builds an in-memory registry of source entries from two XML lists, and keeps only those entries
 * of the second list whose id is in the active set from DBManager. init fills GLOBALWEBS and
 * GLOBALWEBS_MAP and must run before the other methods, since every lookup, filter and
 * display/hide resolution reads those two fields. getDisplayWebs and getHideWebs turn database
 * rows into entries by matching each row's cur value against the master map. Rows with no match
 * are deleted. All state is static and shared, and the returned lists are the same objects that
 * the next call clears and refills.
 */
package com.example.so.finalpicshow.mvp.model;

import android.util.Log;

import com.example.so.finalpicshow.Constant;
import com.example.so.finalpicshow.MyApplication;
import com.example.so.finalpicshow.mvp.bean.CusWeb;
import com.example.so.finalpicshow.mvp.bean.ListDataBase;
import com.example.so.finalpicshow.mvp.model.db.DBManager;
import com.example.so.finalpicshow.utils.CusXmlUtil;
import com.example.so.finalpicshow.utils.PrefUtils;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class WebManager {
    /**
     * Master lookup keyed by entry id. If two entries share an id, the later one replaces the
     * earlier here, while GLOBALWEBS still holds both.
     */
    static Map<String,CusWeb> GLOBALWEBS_MAP = new HashMap<>();
    public static Map<String,CusWeb> GLOBALDISPLAYWEBS_MAP = new HashMap<>();
    public static Map<String,CusWeb> GLOBALHIDEWEBS_MAP= new HashMap<>();
    public static List<CusWeb> GLOBALWEBS = new ArrayList<>();
    static List<CusWeb> GLOBALDISPLAYWEBS = new ArrayList<>();
    static List<CusWeb> GLOBALHIDEWEBS = new ArrayList<>();
    public static void init(){
        Log.i("number","init: ");
        // Both the list and the map are cleared before reloading, so calling init again rebuilds
        // them instead of appending duplicates.
        GLOBALWEBS.clear();
        GLOBALWEBS_MAP.clear();
        // If either XML parses to null, that part is simply empty.
        List<CusWeb> webs = new CusXmlUtil(Constant.PATH_XML).parse(CusWeb.class, "url");
        if (webs != null){
            GLOBALWEBS.addAll(webs);
        }
        List<CusWeb> adWebs = new CusXmlUtil("woqu").parse(CusWeb.class, "url");
        // Entries from the second list are added only when their id is in this active set, so an
        // entry not yet activated stays out of every lookup below.
        HashSet<String> activeWebs = DBManager.getActiveWeb();
        if (adWebs != null){
            for (CusWeb web:adWebs) {
                if (activeWebs.contains(web.getId())){
                    GLOBALWEBS.add(web);
                }
            }
        }
        for (CusWeb web:GLOBALWEBS) {
            GLOBALWEBS_MAP.put(web.getId(), web);
            PrefUtils.putString(MyApplication.getInstance(),web.getId()+"pager",web.getHomepager());
            // Only the part before the first ';' is stored, e.g. labelid "12;34" stores "12". A
            // value without ';' is stored whole.
            PrefUtils.putString(MyApplication.getInstance(),web.getId()+"labelid",web.getLabelid().split(";")[0]);
        }
    }
    /**
     * Rebuilds the display list in the order of the database rows, keeping only rows whose id
     * still exists in GLOBALWEBS_MAP, so it depends on init having run first.
     */
    public static List<CusWeb> getDisplayWebs() {
        final List<ListDataBase> displayWebs = DBManager.getDisplayWebs();
        GLOBALDISPLAYWEBS.clear();
        GLOBALDISPLAYWEBS_MAP.clear();
        for (final ListDataBase ls : displayWebs) {
            CusWeb cusWeb = GLOBALWEBS_MAP.get(ls.getCur());
            if (cusWeb != null){
                GLOBALDISPLAYWEBS.add(cusWeb);
                GLOBALDISPLAYWEBS_MAP.put(cusWeb.getId(),cusWeb);
            }else{
                //如果订阅过期的源删除之
                Realm defaultRealm = Realm.getDefaultInstance();
                // Realm allows a delete only inside a write transaction. The instance is opened
                // for each unmatched row and closed right after.
                defaultRealm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        ls.deleteFromRealm();
                    }
                });
                defaultRealm.close();
            }

        }
        // Returns the shared static list, so a caller holding it sees it cleared and refilled on
        // the next call.
        return  GLOBALDISPLAYWEBS;
    }
    /**
     * Same matching and cleanup as getDisplayWebs, applied to the hidden rows and filling the hide
     * list and map.
     */
    public static List<CusWeb> getHideWebs() {
        final List<ListDataBase> hideWebs = DBManager.getHideWebs();
        GLOBALHIDEWEBS.clear();
        GLOBALHIDEWEBS_MAP.clear();
        for (final ListDataBase ls : hideWebs) {
            CusWeb cusWeb = GLOBALWEBS_MAP.get(ls.getCur());
            if (cusWeb != null) {
                GLOBALHIDEWEBS.add(cusWeb);
                GLOBALHIDEWEBS_MAP.put(cusWeb.getId(), cusWeb);
            } else {
                Realm defaultRealm = Realm.getDefaultInstance();
                defaultRealm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        ls.deleteFromRealm();
                    }
                });
                defaultRealm.close();
            }
        }
        return GLOBALHIDEWEBS;
    }
    public static void clearDisAndHideWebs(){
        DBManager.clearDisAndHideWebs();
    }

    public static CusWeb getWebFromType(String type){
        return GLOBALWEBS_MAP.get(type);
    }
    /**
     * Plain substring match on the name, e.g. sort "漫画" keeps any entry whose name contains that
     * word anywhere. An empty sort string keeps every entry.
     */
    public static List<CusWeb> getSortWebs(String sort){
        List<CusWeb> list = new ArrayList<>();
        for (CusWeb cusWeb:GLOBALWEBS){
            if (cusWeb.getWebname().contains(sort)){
                list.add(cusWeb);
            }
        }
        return list;
    }

    /**
     * Returns the entries whose names contain none of the listed category words, so an entry
     * matched by getSortWebs for one of these words never appears here.
     */
    public static List<CusWeb> getSortOtherWebs() {
        List<CusWeb> list = new ArrayList<>();
        for (CusWeb cusWeb : GLOBALWEBS) {
            if (!cusWeb.getWebname().contains("美女")&&!cusWeb.getWebname().contains("美女")
                    &&!cusWeb.getWebname().contains("本子")&&!cusWeb.getWebname().contains("插画")
                    &&!cusWeb.getWebname().contains("漫画")&&!cusWeb.getWebname().contains("视频")
            ) {
                list.add(cusWeb);
            }

        }
        return list;
    }

}
