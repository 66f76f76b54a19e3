/*
 * Declares a public type with no fields, constructors or methods of its own.
 */
package com.ralvetec.cymjoe.klez.retrofit.entity.response;

public class MineDynamicEntity {
}
