package com.example.so.finalpicshow.mvp.bean;

import io.realm.RealmObject;

/**
 * A saved source: cur is the source id, hide tells a hidden source from a shown one.
 */
public class ListDataBase extends RealmObject {
    private String cur;
    private boolean hide;

    public String getCur() {
        return cur;
    }

    public void setCur(String cur) {
        this.cur = cur;
    }

    public boolean isHide() {
        return hide;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }
}
