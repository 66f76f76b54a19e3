/*
 * Names the city database files and the cities table with its columns. LATEST_DB_NAME points at
 * the V2 file.
 */
package com.ralvetec.cymjoe.klez.citypicker.db;

/**
 * 数据库配置类
 */
public class DBConfig {
    public static final String TABLE_NAME = "cities";
    public static final String COLUMN_C_NAME = "c_name";
    public static final String COLUMN_C_CODE = "c_code";
    public static final String COLUMN_C_PROVINCE = "c_province";
    public static final String COLUMN_C_PINYIN = "c_pinyin";

    /**
     * 数据库名称
     */
    public static final String DB_NAME_V1 = "china_cities.db";
    public static final String DB_NAME_V2 = "china_cities_v2.db";
    /**
     * Code that uses this alias opens the V2 file, so changing it switches which file is used.
     */
    public static final String LATEST_DB_NAME = DB_NAME_V2;
}
