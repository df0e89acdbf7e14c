package com.example.so.finalpicshow.utils;

import android.util.Log;

import com.example.so.finalpicshow.MyApplication;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads a source XML: a path (one holding "/") names a file, a plain name an asset "name.xml".
 */
public class CusXmlUtil {
    private final String name;

    public CusXmlUtil(String name) {
        this.name = name;
    }

    /**
     * Each element named tag becomes one T whose fields are set from the child elements of the
     * same name. Null when the file is missing or not well-formed.
     */
    public <T> List<T> parse(Class<T> cls, String tag) {
        try (InputStream in = name.contains("/") ? new FileInputStream(name)
                : MyApplication.getInstance().getAssets().open(name + ".xml")) {
            NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
                    .getElementsByTagName(tag);
            List<T> list = new ArrayList<>();
            for (int i = 0; i < nodes.getLength(); i++) {
                T item = cls.getDeclaredConstructor().newInstance();
                for (Node child = nodes.item(i).getFirstChild(); child != null; child = child.getNextSibling()) {
                    if (child instanceof Element) {
                        try {
                            Field field = cls.getDeclaredField(child.getNodeName());
                            field.setAccessible(true);
                            field.set(item, child.getTextContent().trim());
                        } catch (NoSuchFieldException e) {
                            Log.w("CusXmlUtil", "no field " + child.getNodeName());
                        }
                    }
                }
                list.add(item);
            }
            return list;
        } catch (Exception e) {
            Log.w("CusXmlUtil", "parse: " + name, e);
            return null;
        }
    }
}
