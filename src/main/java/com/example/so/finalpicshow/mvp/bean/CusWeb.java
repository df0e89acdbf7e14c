package com.example.so.finalpicshow.mvp.bean;

/**
 * One picture source, filled by CusXmlUtil from the child elements of the same name.
 */
public class CusWeb {
    private String id;
    private String webname;
    private String homepager;
    private String labelid;
    private String label;
    private String ps;
    private String weight;

    public String getId() {
        return id;
    }

    public String getWebname() {
        return webname;
    }

    public String getHomepager() {
        return homepager;
    }

    public String getLabelid() {
        return labelid;
    }

    public String getLabel() {
        return label;
    }

    public String getPs() {
        return ps;
    }

    public String getWeight() {
        return weight;
    }
}
