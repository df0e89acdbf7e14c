/*
 * Static queries over the default Realm: the ids of entries added on the share screen, the saved
 * sources split by their hide flag, and a bulk delete of those saved sources.
 */
package com.example.so.finalpicshow.mvp.model.db;

import com.example.so.finalpicshow.mvp.bean.ListDataBase;
import com.example.so.finalpicshow.mvp.bean.huaban.OfferBean;

import io.realm.Realm;

import java.util.HashSet;
import java.util.List;

public class DBManager {
    /**
     * Ids of the entries added on the share screen (OfferBean types).
     */
    public static HashSet<String> getActiveWeb() {
        // A set, so duplicate OfferBean types collapse to one id.
        HashSet<String> set = new HashSet<>();
        Realm defaultRealm = Realm.getDefaultInstance();
        for (OfferBean offerBean : defaultRealm.where(OfferBean.class).findAll()) {
            set.add(offerBean.getType());
        }
        // The strings already copied into set stay usable after close; the query results do not.
        defaultRealm.close();
        return set;
    }

    public static List<ListDataBase> getDisplayWebs() {
        // Returns live Realm results from the default instance, so read them on the thread that
        // made them.
        return Realm.getDefaultInstance().where(ListDataBase.class).equalTo("hide", false).findAll();
    }

    public static List<ListDataBase> getHideWebs() {
        return Realm.getDefaultInstance().where(ListDataBase.class).equalTo("hide", true).findAll();
    }

    public static void clearDisAndHideWebs() {
        Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Runs inside a transaction because Realm only allows writes there; shown and
                // hidden rows are removed alike.
                realm.delete(ListDataBase.class);
            }
        });
    }
}
