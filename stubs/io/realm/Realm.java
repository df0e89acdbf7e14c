/*
 * Stand-in for Realm Java (io.realm), whose library ships only Android native code that cannot
 * load on a desktop JVM. An in-memory object store with just the members this app calls: each
 * class is one table of the objects copied into it; Realm.init starts with empty tables.
 */
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {
    private static final Realm INSTANCE = new Realm();
    private static final Map<Class<?>, List<Object>> TABLES = new HashMap<>();

    public interface Transaction {
        void execute(Realm realm);
    }

    public static void init(Context context) {
        TABLES.clear();
    }

    public static Realm getDefaultInstance() {
        return INSTANCE;
    }

    static List<Object> table(Class<?> clazz) {
        return TABLES.computeIfAbsent(clazz, key -> new ArrayList<>());
    }

    public void executeTransaction(Transaction transaction) {
        transaction.execute(this);
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz, table(clazz));
    }

    public <E extends RealmObject> E copyToRealm(E object) {
        table(object.getClass()).add(object);
        return object;
    }

    public void delete(Class<? extends RealmObject> clazz) {
        table(clazz).clear();
    }

    /** The tables stay in memory, so there is nothing to release. */
    public void close() {
    }
}
