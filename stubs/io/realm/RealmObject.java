/*
 * Stand-in for Realm Java's RealmObject: see Realm.java in this folder.
 */
package io.realm;

public abstract class RealmObject {
    public final void deleteFromRealm() {
        Realm.table(getClass()).remove(this);
    }
}
