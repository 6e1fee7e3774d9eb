/*
 * Declares a single pause toggle; it does not extend the run-control interface.
 */
package be.cyritec.swing.utils;

public interface IRunnablePauseablePanel
{
  void togglePause();
}
