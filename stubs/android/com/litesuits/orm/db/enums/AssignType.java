package com.litesuits.orm.db.enums;

/*
 * Stand-in for litesuits-orm (com.litesuits.orm), which no registry serves: only what the app calls.
 */

/**
 * 主键赋值方式：插入时由数据库自增
 */
public enum AssignType {
    AUTO_INCREMENT
}
