/*
 * Stand-in for Realm Java's RealmQuery: see Realm.java in this folder. It filters a copy of the
 * table, reading the named field of each object.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E> {
    private final Class<E> clazz;
    private final List<E> rows = new ArrayList<>();

    RealmQuery(Class<E> clazz, List<Object> table) {
        this.clazz = clazz;
        for (Object row : table) {
            rows.add(clazz.cast(row));
        }
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        try {
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            for (int i = rows.size() - 1; i >= 0; i--) {
                if (!value.equals(field.get(rows.get(i)))) {
                    rows.remove(i);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Invalid field name: " + fieldName, e);
        }
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(rows);
    }
}
