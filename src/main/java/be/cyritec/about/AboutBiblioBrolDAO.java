package be.cyritec.about;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Static main method to display some info about the BiblioBrolDAO implementation.
 * @see AboutBiblioBrolDAOPopup
 */
public class AboutBiblioBrolDAO {
    //<editor-fold defaultstate="collapsed" desc="static">
    public static final String NAME = "BiblioBrol DAO";
    public static final String INFO = "Management of a media library, persistent layer.";
    //</editor-fold>

    public static void main(String[] args) {
        // Throwable, not just Exception, is caught, so linkage errors from loading the popup or
        // its dependencies also lead to this plain fallback.
        try {
           //Try the nice popup
            AboutBiblioBrolDAOPopup.show(true);
        }catch(Throwable t){
            //Print the info about the package : Standard
            System.out.println(INFO);
            //Swing version of the infos
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    // This frame is never made visible; it only owns the dialog.
                    JFrame frame = new JFrame();
                    frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
                    //Get informations from manifest file : Can be null if no manifest !
                    Package thisPackage = AboutBiblioBrolDAO.class.getPackage();
                    String implTitle = thisPackage.getImplementationTitle();//Name
                    String version = thisPackage.getImplementationVersion();
                    String vendor = thisPackage.getImplementationVendor();
                    //make the nice format
                    StringBuilder builder =
                            new StringBuilder("<html><u>Informations</u><br>");
                    // A null or empty title falls back to NAME, while the version and vendor lines
                    // are left out only when null.
                    if(implTitle == null || implTitle.isEmpty())
                        implTitle = NAME;
                    builder.append("<br>Name : ").append(implTitle);
                    if(version != null)builder.append("<br>Version : ")
                                                    .append(version);
                    if(vendor != null)builder.append("<br>Vendor : ")
                                                   .append(vendor);
                    builder.append("<hr>");
                    // Same text as the popup's addSpecificInfos; keep the two in sync.
                    builder.append(INFO);
                    builder.append("<br>This is a BrolDev module, ");
                    builder.append("and <b>cannot be run as application</b>.");
                    builder.append("<hr></html>");
                    String formatedInfos = builder.toString();
                    //Clean unused parameter
                    builder = null;
                    version = null;
                    vendor = null;
                    thisPackage = null;
                    implTitle = null;
                    //Display the messageDialog
                    JOptionPane.showMessageDialog(frame, formatedInfos, NAME,
                                                  JOptionPane.INFORMATION_MESSAGE);
                    //clean parameters
                    frame = null;
                    //Sleep 5 sec and exit
                    try{
                        // The message dialog is modal, so this five second wait starts after the
                        // user closes it. The JVM then exits even if the sleep is interrupted.
                        Thread.sleep(5000);
                        System.exit(0);
                    }catch (InterruptedException e){
                        System.exit(0);
                    }
                }
            });
        }
    }
}//end class
