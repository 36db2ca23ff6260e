package com.dramevo.internetgratis.util;

/**
 * What one screen hands to the next: the category the app opens on, and the subcategory and recipe
 * last tapped.
 */
public class Constantes {
    public static String CATEGORY_ID = "1";
    public static String CATEGOTY_NAME = "Platos principales";
    public static String SUBCATEGORY_ID;
    public static String SUBCATEGORY_TITLE;
    public static String RECIPELIST_ID;
    public static String RECIPENAME;
}
