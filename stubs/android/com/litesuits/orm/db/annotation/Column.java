package com.litesuits.orm.db.annotation;

/*
 * Stand-in for litesuits-orm (com.litesuits.orm), which no registry serves: only what the app calls.
 */

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字段对应的列名（不标注时列名就是字段名）
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    String value();
}
