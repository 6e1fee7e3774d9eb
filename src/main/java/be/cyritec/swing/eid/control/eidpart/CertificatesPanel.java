/*
 * Shows the certificates of a card's certificate chain in a tree, fills read-only detail fields
 * for the selected certificate, and offers forms that sign a file or check a signature with the
 * card. A host passes a chain to setCertificateChain, which clears the panel and builds a
 * four-certificate tree under a fixed root label. The tree's selection listener matches the
 * selected node's common name back to a certificate in the chain, fills the details and toggles
 * the sign and verify buttons. The sign and verify actions read file paths from the forms and pick
 * the signature type from the owner field that this selection filled. Labels and action names come
 * from a resource bundle that setLanguage reloads whenever the shared language helper reports a
 * locale change.
 */
package be.cyritec.swing.eid.control.eidpart;

import be.lorretia.eid.eidlib.BeID;
import be.lorretia.eid.security.Certificate;
import be.lorretia.eid.security.CertificateChain;
import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesCore;
import be.cyritec.model.drawing.BrolImagesEid;
import be.cyritec.model.eid.EidDocumentType;
import be.cyritec.model.eid.EidDocumentVersion;
import be.cyritec.model.eid.IEidDocumentType;
import be.cyritec.model.file.filter.EidAuthenticationFilter;
import be.cyritec.model.locale.LanguageHelper;
import be.cyritec.swing.action.AutoLocalizedAction;
import be.cyritec.swing.action.ShowPanelController;
import be.cyritec.swing.component.statusbar.BrolStatusBar;
import be.cyritec.swing.eid.EidSwingHelper;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.interfaces.ECPublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

import org.jdesktop.swingx.JXHyperlink;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements PropertyChangeListener so the language helper can tell it about locale changes, and
 * IEidPart so a host can recolor it, clear it and get it as a panel.
 */
public class CertificatesPanel extends JPanel implements PropertyChangeListener, IEidPart {

	/**
	 * Used only by setCertificateChain to log a warning when the chain cannot be read.
	 */
	private final Logger logger = LoggerFactory.getLogger(getClass());
	/**
	 * Stays null until setLanguage loads the bundle; each action's setLanguage checks for null, so
	 * actions keep no localized name or messages if loading fails.
	 */
	private ResourceBundle lrb;
	private JPasswordField pinPasswordField;
	private JPanel verifyPanel;
	private JLabel issuerLabel;
	private JLabel ownerLabel;
	private JLabel keylengthLabel;
	private JLabel validFromLabel;
	private JLabel validUntilLabel;
	private JLabel certStatusLabel;
	private JTextField certStatusTextField;
	private JTextField ownerTextField;
	private JTextField issuerTextField;
	private JTree certlistTree;
	private JScrollPane certlistScrollPane;
	private JButton verifyOKButton;
	private JLabel signatureLabel;
	private JLabel dataToVerifyLabel;
	private JTextField dataToVerifyTextfield;
	private JTextField signatureTextField;
	private JButton browseDataToVerifyButton;
	private JButton browseSignatureToVerifButton;
	private JTextField validUntilTextField;
	private JTextField validFromTextField;
	private JTextField keylengthTextField;
	private JPanel certInformationPanel;
	private JButton signOKButton;
	private JButton browseDataToSignButton;
	private JTextField dataToSignTextfield;
	private JLabel dataToSignLabel;
	private JLabel signPinLabel;
	private JLabel outputSigLabel;
	private JTextField outputSigTextfield;
	private JPanel signPanel;
	private TitledBorder signPanelBorder;
	private TitledBorder verifyPanelBorder;
	/**
	 * Invisible-text root of the tree; customizeTrees replaces it on every clearData, and
	 * setCertificateChain hangs the certificate nodes under it.
	 */
	private DefaultMutableTreeNode rootCertlistTree;
	/**
	 * Kept so customizeTrees can remove the listener it added last time before adding a new one,
	 * so repeated clearData calls do not stack listeners on the tree.
	 */
	private TreeSelectionListener certSelectionListener;
	/**
	 * Shared with setEidColors, which recolors it for the card type.
	 */
	private DefaultTreeCellRenderer renderer;
	private TitledBorder certInformationPanelBorder;
	/**
	 * Read by the selection listener each time a node is selected; it is null until
	 * setCertificateChain receives a chain.
	 */
	private CertificateChain certificateChain;
	/**
	 * Text of the tree's top node; the selection listener compares labels with it to skip that
	 * node when looking up certificates.
	 */
	private String rootNodeText = "Certificates";
	private AutoLocalizedAction browseDataToSignAction;
	private AutoLocalizedAction browseSignatureAction;
	private JXHyperlink infoLabel;
	private JButton browseSignature2SignButton;
	private AutoLocalizedAction browseDataToVerifyAction;
	private AutoLocalizedAction signDataAction;
	private AutoLocalizedAction verifyDataAction;

	/**
	 * The order matters: initGUI creates every component, the tree and renderer setup then use the
	 * tree, initActions binds actions to buttons created in initGUI, and setLanguage calls each
	 * action's setLanguage, so it must come after initActions.
	 */
	public CertificatesPanel() {
		super();
		initGUI();
		customizeTrees();
		initTreeRenderer();
		initActions();
		// Registered here and removed again in finalize.
		LanguageHelper.addLanguageHelperObserver(this);
		setLanguage();

	}

	/**
	 * Creates the five actions and binds them to six buttons; the signature browse action is
	 * shared by the sign and verify forms.
	 */
	private void initActions() {

		signDataAction = new AutoLocalizedAction() {
			private static final long serialVersionUID = -2513012469101728239L;
			// Created on the first signing request and reused for later ones; it is separate from
			// the verify action's instance.
			private BeID eID;
			private String errorMissingField;

			/**
			 * @throws java.lang.Throwable
			 */
			@Override
			protected void finalize() throws Throwable {
				eID = null;
				super.finalize();
			}

			/**
			 * @see be.cyritec.swing.action.AutoLocalizedAction#actionPerformed(java.awt.event.ActionEvent)
			 */
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// All three of data path, output path and PIN must be non-empty; otherwise only
				// the localized missing-field message is shown and nothing is read or written.
				if (!dataToSignTextfield.getText().equals("") && !outputSigTextfield.getText().equals("")
					&& !new String(pinPasswordField.getPassword()).equals("")) {
					try {
						if (eID == null) {
							eID = new BeID(true);
						}
						File file = new File(dataToSignTextfield.getText());
						InputStream is = new FileInputStream(file);

						// The buffer is sized from the file length cast to int and filled from a
						// single stream opened on the chosen path.
						byte[] data = new byte[(int) file.length()];
						is.read(data);
						is.close();

						byte[] sig;

						// The key is chosen from the owner field, which holds the common name of
						// the selected certificate: a name containing "Authentication" signs with
						// the authentication key, anything else, including an empty field, with
						// the non-repudiation key.
						if (ownerTextField.getText().contains("Authentication")) {
							sig = eID.generateSignature(data, new String(pinPasswordField.getPassword()),
								BeID.SignatureType.AUTHENTICATIONSIG);
						} else {
							sig = eID.generateSignature(data, new String(pinPasswordField.getPassword()),
								BeID.SignatureType.NONREPUDIATIONSIG);
						}

						// The output path is used as typed or browsed; an existing file at that
						// path is overwritten.
						FileOutputStream fos = new FileOutputStream(outputSigTextfield.getText());
						fos.write(sig);
						fos.close();
						// The form is cleared only after the signature file has been written. On
						// any failure the entries stay in place and the error is shown in a dialog.
						dataToSignTextfield.setText("");
						outputSigTextfield.setText("");
						pinPasswordField.setText("");
					} catch (Exception e) {
						// Any exception from reading the data, signing on the card or writing the
						// output lands here and is shown through its toString.
						e.printStackTrace();
						JOptionPane.showMessageDialog(ShowPanelController.getIMainFrame().getFrame(), e.toString(),
							null, JOptionPane.ERROR_MESSAGE);
					}
				} else {
					JOptionPane.showMessageDialog(ShowPanelController.getIMainFrame().getFrame(), errorMissingField);
				}
			}

			/**
			 * @see be.cyritec.swing.action.AutoLocalizedAction#setLanguage()
			 */
			@Override
			public void setLanguage() {
				// Called from the panel's setLanguage after lrb has been loaded, and again on each
				// locale change.
				if (lrb != null) {
					putValue(AbstractAction.NAME, lrb.getString("signdata.action.text"));
					putValue(AbstractAction.SHORT_DESCRIPTION, lrb.getString("signdata.action.shortDesc"));
					errorMissingField = lrb.getString("signdata.action.error.missingField");
				}

			}
		};

		verifyDataAction = new AutoLocalizedAction() {
			private static final long serialVersionUID = 3333933326354250557L;
			private BeID eID;
			private String errorMissingField;
			private String verificationFailed;
			private String verificationSucceed;
			private String verificationTitle;
			// Fetched in doOnCreate and used at the start and end of every verification.
			private BrolStatusBar statusBar;

			/**
			 * @throws java.lang.Throwable
			 */
			@Override
			protected void finalize() throws Throwable {
				eID = null;
				super.finalize();
			}

			@Override
			protected void doOnCreate() {
				statusBar = ShowPanelController.getIMainFrame().getStatusBar();
				super.doOnCreate();
			}

			/**
			 * @see be.cyritec.swing.action.AutoLocalizedAction#actionPerformed(java.awt.event.ActionEvent)
			 */
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// The busy flag is set before the field check and cleared at the end; since every
				// exception in the try block is caught, both the success and the failure paths
				// reach the reset.
				statusBar.setBusy(true);
				statusBar.addMessage(verificationTitle);
				// Verification needs no PIN, only the data path and the signature.
				if (!dataToVerifyTextfield.getText().equals("") && !signatureTextField.getText().equals("")) {
					try {
						if (eID == null) {
							eID = new BeID(true);
						}

						File file = new File(dataToVerifyTextfield.getText());
						InputStream is = new FileInputStream(file);
						byte[] data = new byte[(int) file.length()];
						is.read(data);
						is.close();
						byte[] sig;

						// The signature field is first tried as a file path; if no such file
						// exists, the field's own text is used as the signature bytes in the
						// platform default charset.
						try {
							file = new File(signatureTextField.getText());
							is = new FileInputStream(file);

							sig = new byte[(int) file.length()];
							is.read(sig);
							is.close();
						} catch (FileNotFoundException fnfe) {
							// not a file: the field holds the signature itself
							sig = signatureTextField.getText().getBytes();
						}

						boolean verified = false;
						// The same owner-name rule as in signing picks which certificate's key
						// checks the signature, so the same certificate must be selected as when
						// signing.
						if (ownerTextField.getText().contains("Authentication")) {
							verified = eID.verifySignature(data, sig, BeID.SignatureType.AUTHENTICATIONSIG);
						} else {
							verified = eID.verifySignature(data, sig, BeID.SignatureType.NONREPUDIATIONSIG);
						}

						// The form is cleared only when the signature checks out; on a mismatch
						// the entries stay so the user can correct one of them.
						if (verified) {
							JOptionPane.showMessageDialog(ShowPanelController.getIMainFrame().getFrame(),
								verificationSucceed, verificationTitle, JOptionPane.INFORMATION_MESSAGE);

							dataToVerifyTextfield.setText("");
							signatureTextField.setText("");
						} else {
							JOptionPane.showMessageDialog(ShowPanelController.getIMainFrame().getFrame(),
								verificationFailed, verificationTitle, JOptionPane.WARNING_MESSAGE);
						}
					} catch (Exception e) {
						e.printStackTrace();
						JOptionPane.showMessageDialog(ShowPanelController.getIMainFrame().getFrame(), e.toString(),
							verificationTitle, JOptionPane.ERROR_MESSAGE);
					}
				} else {
					JOptionPane.showMessageDialog(ShowPanelController.getIMainFrame().getFrame(), errorMissingField);
				}
				statusBar.setBusy(false);
			}

			/**
			 * @see be.cyritec.swing.action.AutoLocalizedAction#setLanguage()
			 */
			@Override
			public void setLanguage() {
				if (lrb != null) {
					putValue(AbstractAction.NAME, lrb.getString("verifydata.action.text"));
					putValue(AbstractAction.SHORT_DESCRIPTION, lrb.getString("verifydata.action.shortDesc"));
					// Reuses the signing action's missing-field message key.
					errorMissingField = lrb.getString("signdata.action.error.missingField");
					verificationSucceed = lrb.getString("verifydata.action.ok");
					verificationFailed = lrb.getString("verifydata.action.ko");
					// This text serves both as the status bar message and as the title of every
					// dialog this action shows.
					verificationTitle = lrb.getString("verifyPanel.border.title");
				}

			}
		};

		browseDataToSignAction = new AutoLocalizedAction() {
			private static final long serialVersionUID = 1036118027668380035L;
			// One chooser per action instance, so it reopens in the directory chosen last time.
			private JFileChooser fc = new JFileChooser();

			/**
			 * @see be.cyritec.swing.action.AutoLocalizedAction#actionPerformed(java.awt.event.ActionEvent)
			 */
			@Override
			public void actionPerformed(ActionEvent arg0) {
				int returnVal = fc.showOpenDialog(ShowPanelController.getIMainFrame().getFrame());
				if (returnVal == JFileChooser.APPROVE_OPTION) {
					dataToSignTextfield.setText(fc.getSelectedFile().getAbsolutePath());
				}
			}

			/**
			 * @see be.cyritec.swing.action.AutoLocalizedAction#setLanguage()
			 */
			@Override
			public void setLanguage() {
				if (lrb != null) {
					putValue(AbstractAction.NAME, lrb.getString("dataToSign.action.text"));
					putValue(AbstractAction.SHORT_DESCRIPTION, lrb.getString("dataToSign.action.shortDesc"));
				}
			}
		};

		browseSignatureAction = new AutoLocalizedAction() {
			// Built in doOnCreate together with its file filter rather than at declaration.
			private JFileChooser fc;
			private EidAuthenticationFilter ff;

			@Override
			public void actionPerformed(ActionEvent arg0) {
				int returnVal = fc.showOpenDialog(ShowPanelController.getIMainFrame().getFrame());

				if (returnVal == JFileChooser.APPROVE_OPTION) {
					// shared by the verify and sign panels: the source button tells which field to fill
					if (arg0.getSource() == browseSignatureToVerifButton) {
						signatureTextField.setText(fc.getSelectedFile().getAbsolutePath());
					} else {
						outputSigTextfield.setText(fc.getSelectedFile().getAbsolutePath());
					}
				}
			}

			/**
			 * @see be.cyritec.swing.action.AutoLocalizedAction#doOnCreate()
			 */
			@Override
			protected void doOnCreate() {
				// The superclass setup runs before the chooser and filter are created.
				super.doOnCreate();
				fc = new JFileChooser();
				ff = new EidAuthenticationFilter();
				fc.setFileFilter(ff);
			}

			/**
			 * @see be.cyritec.swing.action.AutoLocalizedAction#setLanguage()
			 */
			@Override
			public void setLanguage() {
				if (lrb != null) {
					putValue(AbstractAction.NAME, lrb.getString("signatureVerify.action.text"));
					putValue(AbstractAction.SHORT_DESCRIPTION, lrb.getString("signatureVerify.action.shortDesc"));
				}
			}
		};

		browseDataToVerifyAction = new AutoLocalizedAction() {
			private static final long serialVersionUID = 8881452264456783099L;
			private JFileChooser fc = new JFileChooser();

			/**
			 * @see be.cyritec.swing.action.AutoLocalizedAction#actionPerformed(java.awt.event.ActionEvent)
			 */
			@Override
			public void actionPerformed(ActionEvent arg0) {
				int returnVal = fc.showOpenDialog(ShowPanelController.getIMainFrame().getFrame());
				if (returnVal == JFileChooser.APPROVE_OPTION) {
					dataToVerifyTextfield.setText(fc.getSelectedFile().getAbsolutePath());
				}
			}

			/**
			 * @see be.cyritec.swing.action.AutoLocalizedAction#setLanguage()
			 */
			@Override
			public void setLanguage() {
				if (lrb != null) {
					putValue(AbstractAction.NAME, lrb.getString("dataToVerify.action.text"));
					putValue(AbstractAction.SHORT_DESCRIPTION, lrb.getString("dataToVerify.action.shortDesc"));
				}
			}
		};

		// Each button takes its text, tooltip and click handling from the action bound here, which
		// setLanguage later relabels.
		browseDataToSignButton.setAction(browseDataToSignAction);
		browseDataToVerifyButton.setAction(browseDataToVerifyAction);
		browseSignatureToVerifButton.setAction(browseSignatureAction);
		// The same action instance serves the output field of the sign form and the signature
		// field of the verify form; it tells them apart by the event source.
		browseSignature2SignButton.setAction(browseSignatureAction);
		signOKButton.setAction(signDataAction);
		verifyOKButton.setAction(verifyDataAction);
	}

	/**
	 * Leaves get the certificate icon; branch nodes (the top node, the root certificate and the
	 * intermediate certificate) get the core expanded and collapsed icons.
	 */
	private void initTreeRenderer() {
		Icon rootIcon = BrolImageUtils.getIcon(BrolImagesEid.NODE_ROOT);
		Icon leafIcon = BrolImageUtils.getIcon(BrolImagesEid.NODE_CERTIFICATE);

		renderer = new DefaultTreeCellRenderer();
		renderer.setIcon(rootIcon);
		renderer.setOpenIcon(BrolImageUtils.getIcon(BrolImagesCore.NODE_EXPANDED));
		renderer.setClosedIcon(BrolImageUtils.getIcon(BrolImagesCore.NODE_COLLAPSED));
		renderer.setLeafIcon(leafIcon);

		certlistTree.setCellRenderer(renderer);
	}

	/**
	 * Returns the RSA modulus size, for example "2048 bits" for a 2048-bit modulus, or for an
	 * elliptic curve key the size of the curve's field, for example "256 bits" for a 256-bit
	 * field; any other key type gives an empty string.
	 */
	private static String keyLength(X509Certificate x509) {
		PublicKey key = x509.getPublicKey();
		if (key instanceof RSAPublicKey) {
			return ((RSAPublicKey) key).getModulus().bitLength() + " bits";
		}
		if (key instanceof ECPublicKey) {
			return ((ECPublicKey) key).getParams().getCurve().getField().getFieldSize() + " bits";
		}
		return "";
	}

	/**
	 * Replaces the whole tree model with one holding only the top node, forces single selection
	 * and swaps in a fresh selection listener; called from the constructor and from every
	 * clearData.
	 */
	private void customizeTrees() {
		rootCertlistTree = new DefaultMutableTreeNode(rootNodeText);
		certlistTree.setModel(new DefaultTreeModel(rootCertlistTree));
		certlistTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		if (certSelectionListener != null) {
			certlistTree.removeTreeSelectionListener(certSelectionListener);
		}
		certlistTree.addTreeSelectionListener(certSelectionListener = new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				// Null when the selection is cleared, which also happens when the model is
				// replaced, and then the detail fields are blanked below.
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) certlistTree.getLastSelectedPathComponent();
				boolean found = false;

				if (node != null) {
					String label = node.getUserObject().toString();
					if (!label.equals(rootNodeText)) {
						// The certificate list is rebuilt from the chain on each selection in the
						// order root, intermediate, authentication, signature; if one getter
						// throws, the list keeps the certificates added before it.
						List<Certificate> certs = new ArrayList<>();
						try {
							certs.add(certificateChain.getRootCert());
							certs.add(certificateChain.getCertificateAuthorityCert());
							certs.add(certificateChain.getAuthenticationCert());
							certs.add(certificateChain.getSignatureCert());
						} catch (Exception ex2) {
							ex2.printStackTrace();
						}

						for (Certificate cert : certs) {
							try {
								X509Certificate x509 = cert.getX509Certificate();
								String subjName = x509.getSubjectX500Principal().getName();

								// Keeps the text after the first "CN=" up to the next comma, the
								// same rule setCertificateChain uses for node labels: "CN=Alice
								// (Authentication),C=BE" gives "Alice (Authentication)". Without
								// "CN=", indexOf gives -1 and the cut starts at index 2.
								if (label.equals(subjName.substring(subjName.indexOf("CN=") + "CN=".length()).split(
									",")[0])) {
									// Two certificates with the same common name both match this
									// label, and the first one in list order wins because of the
									// break below.
									found = true;
									ownerTextField.setText(label);

									String issuer = x509.getIssuerX500Principal().getName();
									issuerTextField.setText(issuer.substring(issuer.indexOf("CN=")
										+ "CN=".length()).split(",")[0]);
									// The key length shown is read from the certificate's public
									// key. Certificates whose issuer
									// contains "Root" also turn the sign and verify buttons off,
									// and every other match turns them on.
									if (issuer.contains("Root")) {
										keylengthTextField.setText(keyLength(x509));
										signOKButton.setEnabled(false);
										verifyOKButton.setEnabled(false);
									} else {
										keylengthTextField.setText(keyLength(x509));
										signOKButton.setEnabled(true);
										verifyOKButton.setEnabled(true);
									}
									// Dates are shown day first, so a certificate valid from 5
									// March 2020 shows "05/03/2020".
									validFromTextField.setText(new SimpleDateFormat("dd/MM/yyyy").format(x509
										.getNotBefore()));
									validUntilTextField.setText(new SimpleDateFormat("dd/MM/yyyy").format(x509
										.getNotAfter()));
									// Drops the 16-character prefix "BEID_CERTSTATUS_" from the
									// status name, so only the rest of the name is shown.
									certStatusTextField.setText(cert.getStatus().toString().substring(
										"BEID_CERTSTATUS_".length()));
									break;
								}
							} catch (IOException ex) {
								ex.printStackTrace();
							} catch (CertificateException ex) {
								ex.printStackTrace();
							}
						}
					}
				}
				// Reached for the top node, for an empty selection and when no certificate
				// matches; all six detail fields are blanked.
				if (!found) {
					ownerTextField.setText("");
					issuerTextField.setText("");
					keylengthTextField.setText("");
					validFromTextField.setText("");
					validUntilTextField.setText("");
					certStatusTextField.setText("");
				}
			}
		});
	}

	/**
	 * @throws java.lang.Throwable
	 */
	@Override
	protected void finalize() throws Throwable {
		// Removes the observer added in the constructor so the language helper stops calling this
		// panel.
		LanguageHelper.removeLanguageHelperObserver(this);
		super.finalize();
	}

	/**
	 * @see be.cyritec.swing.eid.control.eidpart.IEidPart#setEidColors(be.cyritec.model.eid.IEidDocumentType,
	 *      be.cyritec.model.eid.EidDocumentVersion)
	 */
	@Override
	public void setEidColors(IEidDocumentType iEidDocumentType, EidDocumentVersion version) {
		// Applies the document type's background to this panel and its three sub-panels, restyles
		// their titled borders and sets the tree renderer's selected and unselected colors.
		this.setBackground(iEidDocumentType.getEidBackground());
		EidSwingHelper.customizeEIDComponents(this, iEidDocumentType);
		EidSwingHelper.customizeEIDTitledBorder(signPanelBorder, iEidDocumentType);
		EidSwingHelper.customizeEIDTitledBorder(certInformationPanelBorder, iEidDocumentType);
		EidSwingHelper.customizeEIDTitledBorder(verifyPanelBorder, iEidDocumentType);
		signPanel.setBackground(iEidDocumentType.getEidBackground());
		verifyPanel.setBackground(iEidDocumentType.getEidBackground());
		certInformationPanel.setBackground(iEidDocumentType.getEidBackground());
		renderer.setTextNonSelectionColor(iEidDocumentType.getEidTextForeground());
		renderer.setBackgroundNonSelectionColor(iEidDocumentType.getEidBackground());
		renderer.setBackgroundSelectionColor(iEidDocumentType.getEidInputBackground());
		renderer.setTextSelectionColor(iEidDocumentType.getEidTextForeground());
	}

	/**
	 * Opens the panel alone in a frame with the generic colors; no chain is set, so the tree shows
	 * only its top node.
	 */
	public static void main(String[] args) {
		JFrame frame = new JFrame();
		CertificatesPanel panel = new CertificatesPanel();

		panel.setEidColors(EidDocumentType.GENERIC, EidDocumentVersion.ORIGINAL);
		frame.getContentPane().add(panel);
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}

	/**
	 * Builds every component and its anchor layout; any exception is printed and not rethrown, so
	 * construction goes on with the next steps.
	 */
	private void initGUI() {
		try {
			AnchorLayout thisLayout = new AnchorLayout();
			this.setLayout(thisLayout);
			this.setPreferredSize(new java.awt.Dimension(591, 467));
			{
				infoLabel = new JXHyperlink();
				this.add(infoLabel, new AnchorConstraint(450, 10, 241, 327, AnchorConstraint.ANCHOR_NONE,
					AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL));
				infoLabel.setText("https://sign.lorretia.be");
				infoLabel.setPreferredSize(new java.awt.Dimension(388, 16));
				// This tooltip is fixed French text; setLanguage does not change it.
				infoLabel.setToolTipText("Site Web pour doter votre document PDF d\'une signature légale (avec votre eID)");
			}
			{
				signPanel = new JPanel();
				AnchorLayout signPanelLayout = new AnchorLayout();
				// The border titles start empty and are filled by setLanguage.
				signPanelBorder = BorderFactory.createTitledBorder("");
				signPanel.setBorder(signPanelBorder);
				signPanel.setLayout(signPanelLayout);
				signPanel.setName("certSignPanel");
				{
					pinPasswordField = new JPasswordField();
					pinPasswordField.setName("pinPasswordField");
					pinPasswordField.addFocusListener(new FocusAdapter() {
						@Override
						public void focusLost(FocusEvent evt) {
						}
					});
				}
				{
					outputSigTextfield = new JTextField();
					outputSigTextfield.setName("outputSigTextfield");
				}
				{
					outputSigLabel = new JLabel();
					outputSigLabel.setText("Output signature");
					outputSigLabel.setName("outputSignatureLabel");
				}
				{
					signPinLabel = new JLabel();
					signPanel.add(signPinLabel, new AnchorConstraint(75, 207, 650, 16, AnchorConstraint.ANCHOR_ABS,
						AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
					signPanel.add(pinPasswordField, new AnchorConstraint(72, 709, 676, 161, AnchorConstraint.ANCHOR_ABS,
						AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
					signPanel.add(outputSigLabel, new AnchorConstraint(47, 207, 409, 16, AnchorConstraint.ANCHOR_ABS,
						AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
					signPanel.add(outputSigTextfield, new AnchorConstraint(44, 114, 435, 161,
						AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE,
						AnchorConstraint.ANCHOR_ABS));
					outputSigTextfield.setPreferredSize(new java.awt.Dimension(116, 22));
					outputSigLabel.setPreferredSize(new java.awt.Dimension(139, 16));
					pinPasswordField.setPreferredSize(new java.awt.Dimension(116, 22));
					signPinLabel.setText("PIN code");
					signPinLabel.setName("signPinLabel");
					signPinLabel.setPreferredSize(new java.awt.Dimension(139, 16));
				}
				{
					dataToSignLabel = new JLabel();
					signPanel.add(dataToSignLabel, new AnchorConstraint(19, 207, 168, 16, AnchorConstraint.ANCHOR_ABS,
						AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
					dataToSignLabel.setText("Data to sign");
					dataToSignLabel.setName("dataToSignLabel");
					dataToSignLabel.setPreferredSize(new java.awt.Dimension(139, 16));
				}
				{
					dataToSignTextfield = new JTextField();
					signPanel.add(dataToSignTextfield, new AnchorConstraint(16, 114, 193, 161,
						AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE,
						AnchorConstraint.ANCHOR_ABS));
					dataToSignTextfield.setName("dataToSignTextfield");
					dataToSignTextfield.setPreferredSize(new java.awt.Dimension(116, 22));
				}
				{
					browseDataToSignButton = new JButton();
					signPanel.add(browseDataToSignButton, new AnchorConstraint(17, 19, 202, 820,
						AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE,
						AnchorConstraint.ANCHOR_NONE));
					browseDataToSignButton.setText("Browse...");
					browseDataToSignButton.setName("browseDataToSignButton");
					browseDataToSignButton.setPreferredSize(new java.awt.Dimension(89, 22));
				}
				{
					signOKButton = new JButton();
					signPanel.add(signOKButton, new AnchorConstraint(764, 19, 6, 820,
						AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS,
						AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE));
					signOKButton.setText("Sign");
					// The selection listener in customizeTrees turns this button on or off for
					// each selected certificate.
					signOKButton.setEnabled(false);
					signOKButton.setName("signOKButton");
					signOKButton.setPreferredSize(new java.awt.Dimension(89, 22));
				}
				{
					browseSignature2SignButton = new JButton();
					signPanel.add(browseSignature2SignButton, new AnchorConstraint(45, 19, 586, 725,
						AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE,
						AnchorConstraint.ANCHOR_NONE));
					browseSignature2SignButton.setText("Browse...");
					browseSignature2SignButton.setPreferredSize(new java.awt.Dimension(89, 22));
					browseSignature2SignButton.setName("browseSignature2SignButton");
				}
			}
			{
				certInformationPanel = new JPanel();
				this.add(certInformationPanel, new AnchorConstraint(10, 7, 268, 327, AnchorConstraint.ANCHOR_ABS,
					AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL));
			}
			{
				// The sign panel's children were added above; the panel itself joins this
				// container only here, after the information panel.
				this.add(signPanel, new AnchorConstraint(533, 7, 122, 327, AnchorConstraint.ANCHOR_NONE,
					AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL));
				signPanel.setPreferredSize(new java.awt.Dimension(461, 115));
			}
			{
				// The information panel was added to this container above and gets its border,
				// layout and fields here.
				AnchorLayout certInformationPanelLayout = new AnchorLayout();
				certInformationPanelBorder = BorderFactory.createTitledBorder("");
				certInformationPanel.setBorder(certInformationPanelBorder);
				certInformationPanel.setLayout(certInformationPanelLayout);
				certInformationPanel.setName("certInformationPanel");
				certInformationPanel.setPreferredSize(new java.awt.Dimension(461, 205));
				{
					keylengthTextField = new JTextField();
					keylengthTextField.setText("");
					keylengthTextField.setEditable(false);
					keylengthTextField.setName("keylengthTextField");
				}
				{
					validFromTextField = new JTextField();
					validFromTextField.setText("");
					validFromTextField.setEditable(false);
					validFromTextField.setName("validFromTextField");
				}
				{
					validUntilTextField = new JTextField();
					validUntilTextField.setText("");
					validUntilTextField.setEditable(false);
					validUntilTextField.setName("validUntilTextField");
				}
				{
					issuerTextField = new JTextField();
					issuerTextField.setText("");
					issuerTextField.setEditable(false);
					issuerTextField.setName("issuerTextField");
				}
				{
					ownerTextField = new JTextField();
					ownerTextField.setText("");
					ownerTextField.setEditable(false);
					ownerTextField.setName("ownerTextField");
				}
				{
					certStatusTextField = new JTextField();
					certStatusTextField.setText("");
					certStatusTextField.setEditable(false);
					certStatusTextField.setName("certStatusTextField");
				}
				{
					certStatusLabel = new JLabel();
					certInformationPanel.add(certStatusLabel, new AnchorConstraint(159, 188, 894, 16,
						AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE,
						AnchorConstraint.ANCHOR_ABS));
					certInformationPanel.add(certStatusTextField, new AnchorConstraint(156, 18, 910, 160,
						AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE,
						AnchorConstraint.ANCHOR_ABS));
					certStatusTextField.setPreferredSize(new java.awt.Dimension(213, 22));
					certStatusLabel.setText("Certificate status");
					certStatusLabel.setName("certStatusLabel");
					certStatusLabel.setPreferredSize(new java.awt.Dimension(139, 16));
				}
				{
					validUntilLabel = new JLabel();
					certInformationPanel.add(validUntilLabel, new AnchorConstraint(131, 188, 741, 16,
						AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE,
						AnchorConstraint.ANCHOR_ABS));
					certInformationPanel.add(validUntilTextField, new AnchorConstraint(128, 18, 758, 160,
						AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE,
						AnchorConstraint.ANCHOR_ABS));
					validUntilTextField.setPreferredSize(new java.awt.Dimension(213, 22));
					validUntilLabel.setText("Valid until");
					validUntilLabel.setName("validUntilLabel");
					validUntilLabel.setPreferredSize(new java.awt.Dimension(139, 16));
				}
				{
					validFromLabel = new JLabel();
					certInformationPanel.add(validFromLabel, new AnchorConstraint(103, 188, 589, 16,
						AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE,
						AnchorConstraint.ANCHOR_ABS));
					certInformationPanel.add(validFromTextField, new AnchorConstraint(100, 18, 605, 160,
						AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE,
						AnchorConstraint.ANCHOR_ABS));
					validFromTextField.setPreferredSize(new java.awt.Dimension(213, 22));
					validFromLabel.setText("Valid from");
					validFromLabel.setName("validFromLabel");
					validFromLabel.setPreferredSize(new java.awt.Dimension(139, 16));
				}
				{
					keylengthLabel = new JLabel();
					certInformationPanel.add(keylengthLabel, new AnchorConstraint(75, 188, 437, 16,
						AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE,
						AnchorConstraint.ANCHOR_ABS));
					certInformationPanel.add(keylengthTextField, new AnchorConstraint(72, 18, 453, 160,
						AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE,
						AnchorConstraint.ANCHOR_ABS));
					keylengthTextField.setPreferredSize(new java.awt.Dimension(213, 22));
					keylengthLabel.setText("Key length");
					keylengthLabel.setName("keylengthLabel");
					keylengthLabel.setPreferredSize(new java.awt.Dimension(139, 16));
				}
				{
					ownerLabel = new JLabel();
					ownerLabel.setText("Owner");
					ownerLabel.setName("ownerLabel");
				}
				{
					issuerLabel = new JLabel();
					certInformationPanel.add(issuerLabel, new AnchorConstraint(47, 188, 285, 16,
						AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE,
						AnchorConstraint.ANCHOR_ABS));
					certInformationPanel.add(issuerTextField, new AnchorConstraint(44, 18, 301, 160,
						AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE,
						AnchorConstraint.ANCHOR_ABS));
					certInformationPanel.add(ownerLabel, new AnchorConstraint(20, 189, 132, 16,
						AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE,
						AnchorConstraint.ANCHOR_ABS));
					certInformationPanel.add(ownerTextField, new AnchorConstraint(16, 18, 149, 160,
						AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE,
						AnchorConstraint.ANCHOR_ABS));
					ownerTextField.setPreferredSize(new java.awt.Dimension(213, 22));
					ownerLabel.setPreferredSize(new java.awt.Dimension(139, 15));
					issuerTextField.setPreferredSize(new java.awt.Dimension(213, 22));
					issuerLabel.setText("Issuer");
					issuerLabel.setName("issuerLabel");
					issuerLabel.setPreferredSize(new java.awt.Dimension(139, 16));
				}
			}
			{
				verifyPanel = new JPanel();
				this.add(verifyPanel, new AnchorConstraint(805, 7, 12, 327, AnchorConstraint.ANCHOR_NONE,
					AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL));
				{
					AnchorLayout verifyPanelLayout = new AnchorLayout();
					verifyPanelBorder = BorderFactory.createTitledBorder("");
					verifyPanel.setBorder(verifyPanelBorder);
					verifyPanel.setLayout(verifyPanelLayout);
					verifyPanel.setName("verifyPanel");
					verifyPanel.setPreferredSize(new java.awt.Dimension(461, 104));
					{
						browseSignatureToVerifButton = new JButton();
						browseSignatureToVerifButton.setText("Browse...");
						browseSignatureToVerifButton.setName("browseSignatureToVerifButton");
					}
					{
						browseDataToVerifyButton = new JButton();
						browseDataToVerifyButton.setText("Browse...");
						browseDataToVerifyButton.setName("browseDataToVerifyButton");
					}
					{
						signatureTextField = new JTextField();
						signatureTextField.setName("signatureTextField");
					}
					{
						dataToVerifyTextfield = new JTextField();
						dataToVerifyTextfield.setName("dataToVerifyTextfield");
					}
					{
						dataToVerifyLabel = new JLabel();
						dataToVerifyLabel.setText("Data to verify");
						dataToVerifyLabel.setName("dataToVerifyLabel");
					}
					{
						signatureLabel = new JLabel();
						signatureLabel.setText("Signature");
						signatureLabel.setName("signatureLabel");
					}
					{
						verifyOKButton = new JButton();
						verifyPanel.add(verifyOKButton, new AnchorConstraint(1810, 19, 6, 867,
							AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS,
							AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE));
						verifyPanel.add(signatureLabel, new AnchorConstraint(49, 207, 534, 16,
							AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE,
							AnchorConstraint.ANCHOR_ABS));
						verifyPanel.add(signatureTextField, new AnchorConstraint(46, 114, 568, 161,
							AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE,
							AnchorConstraint.ANCHOR_ABS));
						verifyPanel.add(browseSignatureToVerifButton, new AnchorConstraint(47, 19, 568, 820,
							AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE,
							AnchorConstraint.ANCHOR_NONE));
						verifyPanel.add(dataToVerifyLabel, new AnchorConstraint(22, 207, 224, 16,
							AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE,
							AnchorConstraint.ANCHOR_ABS));
						verifyPanel.add(browseDataToVerifyButton, new AnchorConstraint(20, 19, 258, 820,
							AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE,
							AnchorConstraint.ANCHOR_NONE));
						verifyPanel.add(dataToVerifyTextfield, new AnchorConstraint(19, 114, 247, 161,
							AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE,
							AnchorConstraint.ANCHOR_ABS));
						dataToVerifyTextfield.setPreferredSize(new java.awt.Dimension(116, 21));
						browseDataToVerifyButton.setPreferredSize(new java.awt.Dimension(89, 21));
						dataToVerifyLabel.setPreferredSize(new java.awt.Dimension(139, 16));
						browseSignatureToVerifButton.setPreferredSize(new java.awt.Dimension(89, 21));
						signatureTextField.setPreferredSize(new java.awt.Dimension(116, 22));
						signatureLabel.setPreferredSize(new java.awt.Dimension(139, 16));
						verifyOKButton.setText("OK");
						// Like the sign button, its enabled state is set by the tree selection
						// listener.
						verifyOKButton.setEnabled(false);
						verifyOKButton.setName("verifyOKButton");
						verifyOKButton.setPreferredSize(new java.awt.Dimension(89, 21));
					}
				}
			}
			{
				// The tree is placed in a scroll pane on the left side of the panel.
				certlistScrollPane = new JScrollPane();
				this.add(certlistScrollPane, new AnchorConstraint(7, 310, 7, 7, AnchorConstraint.ANCHOR_ABS,
					AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
				certlistScrollPane.setName("certlistScrollPane");
				certlistScrollPane.setPreferredSize(new java.awt.Dimension(208, 469));
				{
					certlistTree = new JTree();
					certlistScrollPane.setViewportView(certlistTree);
					certlistTree.setName("certlistTree");
					certlistTree.setPreferredSize(new java.awt.Dimension(100, 100));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Other property changes are ignored; a locale change reloads all texts and marks the
		// layout invalid because label widths may change.
		if (LanguageHelper.PROP_LOCALE.equals(evt.getPropertyName())) {
			setLanguage();
			invalidate();
		}
	}

	protected void setLanguage() {
		try {
			// getBundle without a locale uses the JVM default locale, so the texts follow whatever
			// default is current when this runs.
			lrb = ResourceBundle.getBundle(EidSwingHelper.EID_RESOURCE_PATH);
			signPanelBorder.setTitle(lrb.getString("certSignPanel.border.title"));
			verifyPanelBorder.setTitle(lrb.getString("verifyPanel.border.title"));
			certInformationPanelBorder.setTitle(lrb.getString("certInformationPanel.border.title"));
			// The actions read lrb in their own setLanguage, so lrb must be assigned before these
			// calls.
			browseDataToSignAction.setLanguage();
			browseSignatureAction.setLanguage();
			browseDataToVerifyAction.setLanguage();
			signDataAction.setLanguage();
			verifyDataAction.setLanguage();

			ownerLabel.setText(lrb.getString("owner"));
			issuerLabel.setText(lrb.getString("issuer"));
			keylengthLabel.setText(lrb.getString("keylength"));
			validFromLabel.setText(lrb.getString("validFrom"));
			validUntilLabel.setText(lrb.getString("validUntil"));
			certStatusLabel.setText(lrb.getString("certStatus"));
			dataToSignLabel.setText(lrb.getString("dataToSign"));
			outputSigLabel.setText(lrb.getString("outputSignature"));
			signPinLabel.setText(lrb.getString("signPin"));
			dataToVerifyLabel.setText(lrb.getString("dataToVerify"));
			// Uses the same "outputSignature" key as the output label of the sign form.
			signatureLabel.setText(lrb.getString("outputSignature"));
		} catch (Exception e) {
			// A missing key throws out of the block, so the labels after that key keep their
			// previous text.
			e.printStackTrace();
		}
	}

	/**
	 * @param _certificateChain
	 *            the certificateChain to set
	 */
	public void setCertificateChain(CertificateChain _certificateChain) {
		// clearData rebuilds an empty tree first, so nodes of any previous chain are gone; with a
		// null chain the tree keeps only its top node.
		clearData();
		this.certificateChain = _certificateChain;
		if (_certificateChain != null) {
			try {
				DefaultMutableTreeNode certSignode = null;

				// The four names are read before any node is attached, so if one certificate fails
				// the tree stays empty instead of half built.
				String rootName = certificateChain.getRootCert().getX509Certificate().getSubjectX500Principal()
					.getName();
				DefaultMutableTreeNode certRootnode = new DefaultMutableTreeNode(rootName.substring(rootName
					.indexOf("CN=") + "CN=".length()).split(",")[0]);

				String caName = certificateChain.getCertificateAuthorityCert().getX509Certificate()
					.getSubjectX500Principal().getName();
				DefaultMutableTreeNode certCAnode = new DefaultMutableTreeNode(caName.substring(caName
					.indexOf("CN=") + "CN=".length()).split(",")[0]);

				String authName = certificateChain.getAuthenticationCert().getX509Certificate()
					.getSubjectX500Principal().getName();
				DefaultMutableTreeNode certAuthnode = new DefaultMutableTreeNode(authName.substring(authName
					.indexOf("CN=") + "CN=".length()).split(",")[0]);

				String sigName = certificateChain.getSignatureCert().getX509Certificate().getSubjectX500Principal()
					.getName();
				certSignode = new DefaultMutableTreeNode(sigName.substring(sigName.indexOf("CN=") + "CN=".length())
					.split(",")[0]);

				// Resulting shape: top node, then the root certificate, then the intermediate one,
				// with the authentication and signature certificates as its two leaves.
				rootCertlistTree.add(certRootnode);

				certCAnode.add(certAuthnode);

				certCAnode.add(certSignode);

				certRootnode.add(certCAnode);

				// getRowCount grows as rows open, so the loop reaches every level: opening row 0
				// shows row 1, opening that shows row 2, and opening row 2 shows the two leaves.
				for (int i = 0; i < certlistTree.getRowCount(); i++) {
					certlistTree.expandRow(i);
				}

			} catch (Exception e) {
				// Only the message is logged; the panel keeps the cleared state.
				logger.warn(e.getMessage());
			}
		}
	}

	/**
	 * @see be.cyritec.swing.eid.control.eidpart.IEidPart#clearData()
	 */
	@Override
	public void clearData() {
		// Blanks the detail fields and the text entries of both forms; the PIN field is not
		// cleared here.
		certStatusTextField.setText("");
		ownerTextField.setText("");
		issuerTextField.setText("");
		dataToVerifyTextfield.setText("");
		signatureTextField.setText("");
		validUntilTextField.setText("");
		validFromTextField.setText("");
		keylengthTextField.setText("");
		dataToSignTextfield.setText("");
		outputSigTextfield.setText("");
		// Also replaces the tree model and selection listener, which drops every certificate node.
		customizeTrees();

	}

	/**
	 * @see be.cyritec.swing.eid.control.eidpart.IEidPart#getPanel()
	 */
	@Override
	public JPanel getPanel() {
		// The panel is its own view for the host.
		return this;
	}
}
