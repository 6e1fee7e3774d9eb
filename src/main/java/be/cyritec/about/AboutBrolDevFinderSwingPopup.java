/*
 * Reads the manifest of this class's package and shows it with "BrolDev Finder Swing" in the
 * dialog title. A localized description is looked up in a bundle under be.cyritec.language.about
 * named after this class; if none is found, that part is empty.
 */
package be.cyritec.about;

import be.cyritec.swing.action.ShowPanelController;

/**
 * {@link AboutBrolDevFinderSwingPopup} shows the informations about the BrolDev Finder Swing module in a popup.
 */
public class AboutBrolDevFinderSwingPopup extends AboutBrolDevModelPopup{
  public AboutBrolDevFinderSwingPopup(boolean module) {
    super(AboutBrolDevFinderSwingPopup.class, "BrolDev Finder Swing", module);
  }

  @Override
  protected void addSpecificInfos(StringBuilder str) {
    str.append("Swing implementation of the BrolDev Finder");
  }

  public static void show(boolean module) {
    // Uses the application's main frame as the parent, so the dialog is centred on it.
    show(new AboutBrolDevFinderSwingPopup(module), ShowPanelController.getIMainFrame().getFrame());
  }

  public static void main(String[] args) {
    AboutBrolDevFinderSwingPopup.show(true);
  }
}
