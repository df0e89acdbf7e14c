/*
 * Stores one account in Realm: its login fields plus the ids of its sources. The first stored row
 * is the one copied into Constant.GLOABEACCOUT.
 */
package com.example.so.finalpicshow.event.push;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * A stored account with the ids of its sources.
 */
public class AccoutDB extends RealmObject {
    private String email;
    private String password;
    private String auth;
    private String objectid;
    /**
     * Realm lists hold objects, so each source id is wrapped in a RealmString; Accout holds the
     * same ids as plain strings.
     */
    private RealmList<RealmString> weblists;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public String getObjectid() {
        return objectid;
    }

    public void setObjectid(String objectid) {
        this.objectid = objectid;
    }

    public RealmList<RealmString> getWeblists() {
        return weblists;
    }

    public void setWeblists(RealmList<RealmString> weblists) {
        this.weblists = weblists;
    }
}
