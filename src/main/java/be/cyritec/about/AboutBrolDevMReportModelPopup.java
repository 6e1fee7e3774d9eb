/*
 * Describes the media report module, reading the manifest of this class's package. The description
 * comes from a bundle named
 * be.cyritec.language.about.be.cyritec.about.AboutBrolDevMReportModelPopup; if that bundle is
 * missing, a stack trace is printed and the description is empty.
 */
package be.cyritec.about;

import be.cyritec.swing.action.ShowPanelController;

/**
 * {@link AboutBrolDevMReportModelPopup} shows the informations about the BrolDev MReporter module in a popup.
 */
public class AboutBrolDevMReportModelPopup extends AboutBrolDevModelPopup{
  public AboutBrolDevMReportModelPopup(boolean module) {
    super(AboutBrolDevMReportModelPopup.class, "BrolDev MReporter", module);
  }

  @Override
  protected void addSpecificInfos(StringBuilder str) {
    str.append("Provides methods to build a media files report in separated threads.");
  }

  public static void show(boolean module) {
    show(new AboutBrolDevMReportModelPopup(module), ShowPanelController.getIMainFrame().getFrame());
  }

  public static void main(String[] args) {
    // Module mode makes the process exit 5 seconds after the dialog closes.
    AboutBrolDevMReportModelPopup.show(true);
  }
}
