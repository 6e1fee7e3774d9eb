/*
 * Shows an about box for the Swing renamer module. AboutBrolDevRenamerSwingPopup is tried first;
 * if it throws anything, INFO is printed and a JOptionPane made from the package manifest appears
 * on the event thread. That fallback finishes by terminating the JVM after the dialog closes, so
 * it only suits a standalone run.
 */
package be.cyritec.about;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class AboutBrolDevRenamerSwing {
    /**
     * Plain text printed to standard output and appended after the rule in the fallback dialog.
     */
    public static final String INFO = "Swing implementation of the "
            + "BrolDev Renamer project";
    /**
     * Fallback dialog title and the Name value when the manifest gives no usable title.
     */
    public static final String NAME = "BrolDev Renamer Swing";

    public static void main(String[] args) {
            // Throwable is caught, so errors such as missing classes or a failing parent-frame
            // lookup inside the popup also lead to the fallback.
            try {
                AboutBrolDevRenamerSwingPopup.show(true);
            } catch(Throwable t) {
                System.out.println(INFO);
                // The fallback runs on the event dispatch thread; main returns immediately and the
                // JVM stays up because that thread is still working.
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        // The frame stays invisible and is used only as the dialog owner.
                        JFrame frame = new JFrame();
                        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
                        // Title, version and vendor are taken from the package's manifest entries;
                        // each is null when undeclared.
                        Package thisPackage = AboutBrolDevRenamerSwing.class.getPackage();
                        String implTitle = thisPackage.getImplementationTitle();
                        String version = thisPackage.getImplementationVersion();
                        String vendor = thisPackage.getImplementationVendor();

                        // building the html text to show
                        StringBuilder str = new StringBuilder("<html><u>Informations</u><br>");
                        // A null or empty title becomes NAME, giving Name : BrolDev Renamer Swing;
                        // null version and vendor simply add no line.
                        if (implTitle == null || implTitle.isEmpty()) {
                            implTitle = NAME;
                        }
                        str.append("<br>Name : ").append(implTitle);
                        if (version != null) {
                            str.append("<br>Version : ").append(version);
                        }
                        if (vendor != null) {
                            str.append("<br>Vendor : ").append(vendor);
                        }
                        str.append("<hr>").append(INFO);
                        str.append("<br>This is a BrolDev module, ");
                        str.append("and <b>cannot be run as application</b>.");
                        str.append("<hr></html>");
                        String formatedInfos = str.toString();
                        // freed memory :
                        str = null;
                        version = null;
                        vendor = null;
                        thisPackage = null;
                        implTitle = null;
                        
                        // The modal dialog blocks the event thread until it is closed.
                        JOptionPane.showMessageDialog(frame, formatedInfos, NAME, JOptionPane.INFORMATION_MESSAGE);
                        frame = null;

                        try {
                            // Five seconds after closing, the JVM ends with status 0; an interrupt
                            // ends it at once with the same status.
                            Thread.sleep(5000);
                            System.exit(0);
                        } catch (InterruptedException e) {
                            System.exit(0);
                        }
                    }
                });
            }
    }

}
