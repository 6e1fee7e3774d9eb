package be.cyritec.about;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * {@link AboutBrolDevModelPopup} is an extension of {@link AboutBrolDevModel}
 * which formats the informations as HTML and shows them in a popup.
 */
public class AboutBrolDevModelPopup extends AboutBrolDevModel{
   /**
   * Constructs the {@link AboutBrolDevModelPopup}.
   *
   * @param clazz the class to get the package and all about it.
   * @param appName the name of the application.
   * @param module {@code true} if we are in a library, {@code false} if not.
   */
  protected AboutBrolDevModelPopup(Class<? extends AboutBrolDevModelPopup> clazz, String appName, boolean module){
    super(clazz, appName, module);
  }

  /**
   * Initializes this {@link AboutBrolDevModelPopup} by building an HTML message from the local {@link java.lang.Package}.
   */
  @Override
  void init(Class<? extends AboutBrolDevModel> clazz, String appName) {
    // Same title rules as the base init. Here the result is also kept in title, which show() uses
    // for the dialog title, and the text is built as HTML.
    Package thisPackage = clazz.getPackage();
    String version = thisPackage.getImplementationVersion();
    String specificationVersion = thisPackage.getSpecificationVersion();
    String vendor = thisPackage.getImplementationVendor();
    String specificationVendor = thisPackage.getSpecificationVendor();
    String implTitle = thisPackage.getImplementationTitle();
    StringBuilder str = new StringBuilder();
    if(implTitle != null) {str.append(implTitle);}
    if(appName != null && !appName.isEmpty()) {
      if(implTitle != null) {str.append(" ");}
      str.append(appName);
      implTitle = str.toString();
    }
    str = null;
    title = implTitle;
    // JOptionPane renders text starting with <html> as HTML, so line breaks must be <br>, not \n.
    str = new StringBuilder("<html><u>Informations</u><br>");
    str.append(getLocalizedInfos(implTitle));
    str.append("<br>title : ");str.append(implTitle);
    if(version != null) {str.append("<br>version : ");str.append(version);}
    if(specificationVersion != null) {str.append("<br>specificationVersion : ");str.append(specificationVersion);}
    if(vendor != null) {str.append("<br>vendor : ");str.append(vendor);}
    if(specificationVendor != null) {str.append("<br>specificationVendor : ");str.append(specificationVendor);}
    str.append("<hr>");
    // Subclass text goes after the <hr>. Overrides replace this base text rather than extend it.
    addSpecificInfos(str);
    if(isModule()) {
      str.append("<br><br>This is a BrolDev module, ");
      str.append("and <b>cannot be run as application</b>.");
    }
    str.append("<hr></html>");
    formatedInfos = str.toString();
    str = null;
    version = null;
    specificationVersion = null;
    vendor = null;
    specificationVendor = null;
    thisPackage = null;
    implTitle = null;
  }

  /**
   * Adds specific informations in the informations message.
   *
   * @param str the StringBuilder containing the message.
   */
  @Override
  protected void addSpecificInfos(StringBuilder str) {
    str.append("Provides implementations of the most needed features of the broldev applications. ");
    str.append("<br>This is the model part of the broldev core ");
    str.append("<br>There is no GUI reference here. ");
  }

  /**
   * Shows the informations of the popup in a modal {@link JOptionPane} in the swing thread.
   * @param popup the popup holding the informations to show.
   * @param frame the {@link JFrame} to show on or null.
   */
  public static void show(final AboutBrolDevModelPopup popup, final JFrame frame) {
    // Returns at once; the dialog is built and shown later on the event thread.
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        // With no owner, a new frame that is never shown owns the dialog.
        JFrame parent = frame==null ? new JFrame() : frame;
        // The dialog is modal, so the code below runs only after the user closes it. A null title
        // gives "About null".
        JOptionPane.showMessageDialog(parent, popup.formatedInfos, "About " + popup.title, JOptionPane.INFORMATION_MESSAGE);
        if(frame == null) {parent.dispose();}
        // A non-module keeps running after the dialog closes.
        if(popup.isModule()) {
          parent = null;
          try {
          // a module exits 5 seconds after the dialog is closed
          Thread.sleep(5000);
          System.exit(0);
          }catch(InterruptedException e) {};
        }
      }
    });
  }

  public static void main(String[] args) {
    // With a null appName, the title is just the Implementation-Title.
    AboutBrolDevModelPopup.show(new AboutBrolDevModelPopup(AboutBrolDevModelPopup.class, null, true), null);
  }
}
