/*
 * Empty marker event posted on EventBus after a plan is joined; its type alone carries the signal.
 */
package com.ralvetec.cymjoe.klez.ui.activity;

public class RefreshPlans {
}
