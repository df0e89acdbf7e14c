package com.example.so.finalpicshow.mvp.bean.huaban;

import io.realm.RealmObject;

/**
 * An entry added on the share screen; type is the entry's source id.
 */
public class OfferBean extends RealmObject {
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
