/*
 * Passing its own class makes the base read this package's manifest, so the dialog title reads
 * "About " plus the manifest title and "Mediabrol", or "About Mediabrol" when the manifest has no
 * title.
 */
package be.cyritec.about;

import be.cyritec.swing.action.ShowPanelController;

/**
 * {@link AboutBrolDevLauncherPopup} shows the informations about the Mediabrol launcher in a popup.
 */
public class AboutBrolDevLauncherPopup extends AboutBrolDevModelPopup{
  public AboutBrolDevLauncherPopup(boolean module) {
    super(AboutBrolDevLauncherPopup.class, "Mediabrol", module);
  }

  @Override
  protected void addSpecificInfos(StringBuilder str) {
    str.append("Launcher of Mediabrol application");
  }

  public static void show(boolean module) {
    // The main frame is fetched before the dialog is queued.
    show(new AboutBrolDevLauncherPopup(module), ShowPanelController.getIMainFrame().getFrame());
  }

  public static void main(String[] args) {
    AboutBrolDevLauncherPopup.show(true);
  }
}
