package be.cyritec.about;

import be.cyritec.swing.action.ShowPanelController;

/**
 * {@link AboutBrolDevFontShowerSwingPopup} shows the informations about the BrolDev Font Shower module in a popup.
 */
public class AboutBrolDevFontShowerSwingPopup extends AboutBrolDevModelPopup{
  public AboutBrolDevFontShowerSwingPopup(boolean module) {
    super(AboutBrolDevFontShowerSwingPopup.class, AboutBrolDevFontShowerSwing.NAME, module);
  }

  @Override
  protected void addSpecificInfos(StringBuilder str) {
    str.append(AboutBrolDevFontShowerSwing.INFO);
  }

  public static void show(boolean module) {
    show(new AboutBrolDevFontShowerSwingPopup(module), ShowPanelController.getIMainFrame().getFrame());
  }
}
