/*
 * Declares a response type with no fields, so its instances carry no data.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

public class ClassDetailEntity {
}
