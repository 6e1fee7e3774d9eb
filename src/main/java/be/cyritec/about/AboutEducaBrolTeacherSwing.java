/*
 * Shows an about box for the teacher Swing module: main tries the popup class first, and if any
 * Throwable escapes it prints INFO to standard output and shows a fallback HTML dialog built from
 * the package manifest on the event thread, then exits the JVM.
 */
package be.cyritec.about;

public class AboutEducaBrolTeacherSwing {
	static public final String NAME = "EducaBrol TeacherSwing";
	static public final String INFO = "Swing implementation of EducaBrol teacher project";

	static public void main(final String[] args) {
		try {
			// show the about popup; fall back to a plain dialog if it cannot be shown
			AboutEducaBrolTeacherSwingPopup.show(true);
		} catch (final Throwable t) {
			System.out.println(INFO);
			javax.swing.SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					// The frame is never made visible; it only serves as the parent component of
					// the message dialog shown below.
					javax.swing.JFrame frame = new javax.swing.JFrame();
					frame.setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
					Package thisPackage = AboutEducaBrolTeacherSwing.class.getPackage();
					String implTitle = thisPackage.getImplementationTitle();
					String version = thisPackage.getImplementationVersion();
					String vendor = thisPackage.getImplementationVendor();

					StringBuilder info = new StringBuilder();
					info.append("<html>");
					info.append("<u>Informations</u><br>");
					// A title missing from the manifest, or set to an empty string, shows NAME
					// instead, so the Name line is always present.
					if ((implTitle == null) || implTitle.isEmpty()) {
						implTitle = NAME;
					}
					info.append("<br>Name : ").append(implTitle);
					if (version != null) {
						info.append("<br>Version : ").append(version);
					}
					if (vendor != null) {
						info.append("<br>Vendor : ").append(vendor);
					}
					info.append("<hr>");
					info.append(INFO);
					info.append("<br>This is a BrolDev module, ");
					info.append("and <b>cannot be run as application</b>.");
					info.append("<hr>");
					info.append("</html>");
					String formatedInfos = info.toString();

					info = null;
					version = null;
					vendor = null;
					thisPackage = null;
					implTitle = null;
					javax.swing.JOptionPane.showMessageDialog(frame, formatedInfos, NAME, javax.swing.JOptionPane.INFORMATION_MESSAGE);
					frame = null;

					// wait a few seconds, then exit
					try {
						// Five seconds pass after the dialog closes before the JVM exits with
						// status 0, whether the sleep finishes or is interrupted.
						Thread.sleep(5000);
						System.exit(0);
					} catch (final InterruptedException ex) {
						System.exit(0);
					}
				}
			});
		}
	}

}
