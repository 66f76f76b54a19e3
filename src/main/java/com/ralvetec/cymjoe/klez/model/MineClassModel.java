package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.MineClassContract;

/**
 * 我的课程主页的m
 */
public class MineClassModel implements MineClassContract.Model {
}
