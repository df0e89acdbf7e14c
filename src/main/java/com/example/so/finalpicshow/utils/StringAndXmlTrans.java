/*
 * Appends an XML fragment just before the closing tag of the root in the user's config file, so
 * earlier entries keep their place and order.
 */
package com.example.so.finalpicshow.utils;

import android.util.Log;

import com.example.so.finalpicshow.Constant;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class StringAndXmlTrans {
    /**
     * Adds text inside the root element of the user's XML (Constant.PATH_XML), creating the
     * folder and the file when absent.
     */
    public static void addStringToXml(String text) {
        File file = new File(Constant.PATH_XML);
        try {
            // Start from an empty root when no file exists yet.
            String xml = "<webs>\n</webs>\n";
            if (file.exists()) {
                xml = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            } else {
                file.getParentFile().mkdirs();
            }
            int end = xml.lastIndexOf("</");
            // For the empty root and a fragment T, the result is the opening line, then T and a
            // newline, then the closing tag.
            xml = xml.substring(0, end) + text + "\n" + xml.substring(end);
            Files.write(file.toPath(), xml.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.e("StringAndXmlTrans", "addStringToXml", e);
        }
    }
}
