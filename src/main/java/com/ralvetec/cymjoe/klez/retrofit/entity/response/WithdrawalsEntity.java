/*
 * Declares an empty type with no fields or methods, only the default constructor.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

public class WithdrawalsEntity {
}
