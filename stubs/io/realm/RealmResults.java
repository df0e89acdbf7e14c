/*
 * Stand-in for Realm Java's RealmResults: see Realm.java in this folder. A snapshot of the rows
 * a query found.
 */
package io.realm;

import java.util.ArrayList;
import java.util.Collection;

public class RealmResults<E> extends ArrayList<E> {
    RealmResults(Collection<E> rows) {
        super(rows);
    }
}
