/*
 * LiteOrm entity mapped to the step table, holding only an id that the ORM assigns on insert.
 */
package com.ralvetec.cymjoe.klez.step.step.bean;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

/**
 * LiteOrm 的 "step" 表；开始新的一次步行时清空
 */
@Table("step")
public class StepData {

    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private int id;
}
