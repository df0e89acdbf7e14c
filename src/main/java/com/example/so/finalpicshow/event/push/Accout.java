/*
 * Holds the signed-in account as plain Java values with no Realm ties; only the e-mail and the
 * source ids can be read back.
 */
package com.example.so.finalpicshow.event.push;

import java.util.List;

/**
 * The account in use, a plain copy of an AccoutDB row.
 */
public class Accout {
    private String email;
    private String password;
    private String auth;
    private String objectId;
    /**
     * Source ids as plain strings, one for each RealmString of the stored AccoutDB row.
     */
    private List<String> weblists;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public List<String> getWeblists() {
        return weblists;
    }

    public void setWeblists(List<String> weblists) {
        this.weblists = weblists;
    }
}
