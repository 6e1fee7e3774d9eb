package be.cyritec.about;

/**
 * {@link AboutBrolDevDAOPopup} shows the informations about the BrolDev DAO module in a popup.
 */
public class AboutBrolDevDAOPopup extends AboutBrolDevModelPopup{
  public AboutBrolDevDAOPopup(boolean module) {
    // Passing its own class makes this class drive the manifest lookup and the resource bundle
    // name.
    super(AboutBrolDevDAOPopup.class, "BrolDev DAO", module);
  }

  @Override
  protected void addSpecificInfos(StringBuilder str) {
    str.append("Provides some features needed by the broldev applications wich use persistent layer");
  }

  public static void show(boolean module) {
    // No owner is passed, so show() creates a hidden frame.
    show(new AboutBrolDevDAOPopup(module), null);
  }

  public static void main(String[] args) {
    AboutBrolDevDAOPopup.show(true);
  }
}
