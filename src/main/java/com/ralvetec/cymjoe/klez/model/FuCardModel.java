/*
 * Empty model for the card contract; it declares no members.
 */
package com.ralvetec.cymjoe.klez.model;

import com.ralvetec.cymjoe.klez.contract.FuCardContract;

public class FuCardModel implements FuCardContract.Model{
}
