/*
 * Empty model for the good-life contract; it declares no members.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.GoodLifeContract;

public class GoodLifeModel implements GoodLifeContract.Model {
}
