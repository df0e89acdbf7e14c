/*
 * Stand-in for Realm Java's RealmList: see Realm.java in this folder. A plain list.
 */
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
}
