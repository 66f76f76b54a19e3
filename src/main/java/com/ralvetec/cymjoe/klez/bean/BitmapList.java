/*
 * Two static lists shared across the process, one of bitmaps and one of strings; any caller can
 * read or change them directly.
 */
package com.ralvetec.cymjoe.klez.bean;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class BitmapList {
    public static List<Bitmap> list = new ArrayList<>();
    public static List<String> colorList = new ArrayList<>();
}
