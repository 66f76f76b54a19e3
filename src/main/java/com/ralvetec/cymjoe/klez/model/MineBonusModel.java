package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.MineBonusContract;

/**
 * 我的积分的model
 */
public class MineBonusModel implements MineBonusContract.Model {
}
