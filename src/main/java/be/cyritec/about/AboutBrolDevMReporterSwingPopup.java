/*
 * Passing its own class makes the base read this package's manifest, so the dialog title is "About
 * " plus the manifest title and "BrolDev Media Reporter Swing", or that name alone when no title
 * is set.
 */
package be.cyritec.about;

import be.cyritec.swing.action.ShowPanelController;

/**
 * {@link AboutBrolDevMReporterSwingPopup} shows the informations about the BrolDev Media Reporter Swing module in a popup.
 */
public class AboutBrolDevMReporterSwingPopup extends AboutBrolDevModelPopup{
  public AboutBrolDevMReporterSwingPopup(boolean module) {
    super(AboutBrolDevMReporterSwingPopup.class, "BrolDev Media Reporter Swing", module);
  }

  @Override
  protected void addSpecificInfos(StringBuilder str) {
    str.append("Swing implementation of the BrolDev Media Reporter");
  }

  public static void show(boolean module) {
    // The parent frame comes from the application's main frame and is fetched before the dialog
    // task is queued.
    show(new AboutBrolDevMReporterSwingPopup(module), ShowPanelController.getIMainFrame().getFrame());
  }

  public static void main(String[] args) {
    // With true, the text notes that this module cannot run as an application, and the process
    // exits 5 seconds after the dialog closes.
    AboutBrolDevMReporterSwingPopup.show(true);
  }
}
