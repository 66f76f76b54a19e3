/*
 * Empty class; an instance carries no data and signals only by its type.
 */
package com.ralvetec.cymjoe.klez.bean;

public class FinishRefresh {
}
