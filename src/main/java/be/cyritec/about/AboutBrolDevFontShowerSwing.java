/*
 * Shows an about box for the font viewer, either through its popup class or, when that call
 * throws, through a fallback dialog built here. The fallback prints INFO, shows HTML made from the
 * manifest title, version and vendor, then exits with status 0 five seconds after the dialog
 * closes.
 */
package be.cyritec.about;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class AboutBrolDevFontShowerSwing {
  public static final String INFO = "Small app to show the system fonts";
  public static final String NAME = "BrolDev Font Shower";

  public static void main(String[] args) {
    try {
      // Any Throwable thrown synchronously by this call, errors included, switches to the fallback
      // dialog below.
      AboutBrolDevFontShowerSwingPopup.show(true);
    } catch(Throwable t) {
      System.out.println(INFO);
      SwingUtilities.invokeLater(new Runnable() {
        @Override
        public void run() {
          JFrame frame = new JFrame();
          frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
          Package thisPackage = AboutBrolDevFontShowerSwing.class.getPackage();
          String implTitle = thisPackage.getImplementationTitle();
          String version = thisPackage.getImplementationVersion();
          String vendor = thisPackage.getImplementationVendor();
          StringBuilder str = new StringBuilder("<html><u>Informations</u><br>");
          // With no manifest title the Name line shows NAME, "BrolDev Font Shower".
          if(implTitle == null || implTitle.isEmpty()){implTitle=NAME;}
          str.append("<br>Name : ");str.append(implTitle);
          if(version != null) {str.append("<br>Version : ");str.append(version);}
          // Version and vendor lines appear only when the manifest sets them.
          if(vendor != null) {str.append("<br>Vendor : ");str.append(vendor);}
          str.append("<hr>");
          str.append(INFO);
          str.append("<br>This is a BrolDev module, ");
          str.append("and <b>cannot be run as application</b>.");
          str.append("<hr></html>");
          String formatedInfos = str.toString();
          str = null;
          version = null;
          vendor = null;
          thisPackage = null;
          implTitle = null;
          JOptionPane.showMessageDialog(frame, formatedInfos, NAME, JOptionPane.INFORMATION_MESSAGE);
          frame = null;
          try {
            // This runs on the event dispatch thread, which stays blocked for these 5 seconds.
            Thread.sleep(5000);
            System.exit(0);
          }catch(InterruptedException e) {System.exit(0);}
        }
      });
    }
  }
}
