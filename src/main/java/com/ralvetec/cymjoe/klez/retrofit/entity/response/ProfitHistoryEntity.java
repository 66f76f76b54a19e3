package com.ralvetec.cymjoe.klez.retrofit.entity.response;

/**
 * 获取赚钱的历史流水记录
 */

public class ProfitHistoryEntity {
}
