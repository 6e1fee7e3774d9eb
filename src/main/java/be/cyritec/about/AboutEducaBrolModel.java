/*
 * Main class used when the EducaBrol Model jar is executed. It tries AboutEducaBrolModelPopup.show
 * first. On any Throwable it prints INFO and schedules a fallback on the Swing event thread: an
 * HTML dialog built from the manifest's title, version and vendor, stating that the module cannot
 * run as an application. Closing the dialog starts a five-second wait, after which the JVM exits.
 */
package be.cyritec.about;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * "main class" of this module.<br>
 * When launched as a runnable .jar, then this class is triggered.
 * If it happens, it shows a little popup window and then exits,
 * as the EducaBrol Model part is not meant to be executed as a stand alone
 * application
 *
 */
public class AboutEducaBrolModel {
    public static final String INFO = "Basic school management";
    public static final String NAME = "EducaBrol Model";

    public static void main(String[] args) {
        try {
            // Catching Throwable means that errors, as well as exceptions, fall through to the
            // fallback.
            AboutEducaBrolModelPopup.show(true);
        } catch (Throwable t) {
            System.out.println(INFO);
            // The fallback is queued on the event dispatch thread, the thread Swing components
            // must use.
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    // This frame stays hidden and only parents the dialog.
                    JFrame frame = new JFrame();
                    frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
                    Package thisPackage = AboutEducaBrolModel.class.getPackage();
                    // These manifest values are null when the jar has no matching entries.
                    String implTitle = thisPackage.getImplementationTitle();
                    String version = thisPackage.getImplementationVersion();
                    String vendor = thisPackage.getImplementationVendor();
                    StringBuilder builder = new StringBuilder("<html><u>Informations</u><br>");
                    // Without a title, NAME is used, giving "Name : EducaBrol Model"; null version
                    // or vendor values add no line.
                    if (implTitle == null || implTitle.isEmpty()) {
                        implTitle = NAME;
                    }
                    builder.append("<br>Name : ").append(implTitle);
                    if (version != null) {
                        builder.append("<br>Version : ").append(version);
                    }
                    if (vendor != null) {
                        builder.append("<br>Vendor : ").append(vendor);
                    }
                    builder.append("<hr>");
                    builder.append(INFO);
                    builder.append("<br>This is a BrolDev module, ");
                    builder.append("and <b>cannot be run as application</b>.");
                    builder.append("<hr></html>");
                    String formatedInfos = builder.toString();
                    // dereference several aux vars
                    builder = null;
                    version = null;
                    vendor = null;
                    thisPackage = null;
                    implTitle = null;
                    // The "<html>" prefix makes JOptionPane render the tags; this modal call
                    // returns when the dialog is closed.
                    JOptionPane.showMessageDialog(frame,
                            formatedInfos,
                            NAME,
                            JOptionPane.INFORMATION_MESSAGE);
                    frame = null;
                    try {
                        // The thread sleeps 5000 ms and then exits with status 0; an interrupted
                        // sleep exits the same way.
                        Thread.sleep(5000);
                        System.exit(0);
                    } catch (InterruptedException ie) {
                        System.exit(0);
                    }
                }
            });
        }
    }
}
