/*
 * Two constants, ADD and REMOVE, with no fields or methods.
 */
package be.cyritec.model.synchro;

public enum ESynchroViewAction
{
	ADD, REMOVE
}
