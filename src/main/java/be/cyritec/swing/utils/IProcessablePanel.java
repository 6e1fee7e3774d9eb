/*
 * Declares pre- and post-process hooks plus progress with info text, on top of run control.
 */
package be.cyritec.swing.utils;

public interface IProcessablePanel extends IRunnablePanel
{
  void preProcess();

  void postProcess();

  void setProgress(int progress, String info);

  int getProgress();
}
