/*
 * Declares starting, stopping and toggling a process, where starting may run threaded.
 */
package be.cyritec.swing.utils;

public interface IRunnablePanel
{

void startProcess(boolean isThreading);

  void stopProcess();

  void toggleStartStopProcess();
}
