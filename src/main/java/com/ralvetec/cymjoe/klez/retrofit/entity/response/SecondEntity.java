/*
 * Declares an empty class with no fields or methods.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

public class SecondEntity {
}
