/*
 * Passing its own class makes the base read this package's manifest, so the dialog title is "About
 * " plus the manifest title and "BrolDev Finder", or "About BrolDev Finder" when the manifest has
 * no title.
 */
package be.cyritec.about;

import be.cyritec.swing.action.ShowPanelController;

/**
 * {@link AboutBrolDevFinderModelPopup} shows the informations about the BrolDev Finder module in a popup.
 */
public class AboutBrolDevFinderModelPopup extends AboutBrolDevModelPopup{
  public AboutBrolDevFinderModelPopup(boolean module) {
    super(AboutBrolDevFinderModelPopup.class, "BrolDev Finder", module);
  }

  @Override
  protected void addSpecificInfos(StringBuilder str) {
    str.append("Provides methods to search files in separated threads.");
  }

  public static void show(boolean module) {
    // The main frame is looked up before the dialog task is queued, so a failure there reaches the
    // caller.
    show(new AboutBrolDevFinderModelPopup(module), ShowPanelController.getIMainFrame().getFrame());
  }

  public static void main(String[] args) {
    AboutBrolDevFinderModelPopup.show(true);
  }
}
