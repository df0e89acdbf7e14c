package com.example.so.finalpicshow;

import android.os.Environment;

import com.example.so.finalpicshow.event.push.Accout;

public class Constant {
    /** The user's own source XML, a/web4.xml on external storage; WebManager.init reads it first. */
    public static final String PATH_XML = Environment.getExternalStorageDirectory().getPath() + "/a/web4.xml";
    /** The signed-in account, copied from the first stored AccoutDB row. */
    public static Accout GLOABEACCOUT;
}
