/*
 * Builds a Swing panel that collects renaming options (search and replace text, prefix, postfix,
 * extension, start directory, hidden-file and subfolder flags) and runs the rename in the
 * background while results stream into a log pane. The start button is a toggle. startReplacement
 * either copies the form into the shared SimpleRenameParser and launches a RenamerWorker, or
 * cancels the running worker. The worker calls parser.parse(this) off the event thread and turns
 * the ProgressResult chunks it publishes into log lines in process. done resets the button. The
 * constructor must run initGUI before initData, and the button text set in initGUI must equal
 * startReplacementsStr.
 */
package be.cyritec.swing.file.renamer.controls;

import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesCore;
import be.cyritec.model.file.renamer.old.SimpleRenameParser;
import be.cyritec.model.thread.AbstractBrolWorker;
import be.cyritec.model.thread.EProgressInfo;
import be.cyritec.model.thread.ProgressResult;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;

import org.jdesktop.swingx.JXHyperlink;
import org.jdesktop.swingx.JXTaskPane;
import org.jdesktop.swingx.JXTaskPaneContainer;

public class OldRenamerMainPanel extends javax.swing.JPanel {
	private static final long serialVersionUID = 1914199451390781108L;
	private JSplitPane mainSplitPane;
	private JCheckBox includeSubFoldersCheckBox;
	private JScrollPane actionsScrollPane;
	private JTextField postfixTextField;
	private JLabel postfixLabel;
	private JTextField prefixTextField;
	private JLabel prefixLabel;
	private JTextField extensionTextField;
	private JLabel extensionLabel;
	private JXHyperlink patternHyperlink;
	private JTextPane logTextPane;
	private JScrollPane logScrollPane;
	private JCheckBox imageAddOwnerCheckBox;
	private JComboBox imageDateFormatsComboBox;
	private JLabel imageDateFormatLabel;
	private JCheckBox useMetaDateCheckBox;
	private JPanel pictureOptionsPanel;
	private JXTaskPane picturesTaskPane;
	private JButton browseStartPathButton;
	private JTextField replaceTextTextField;
	private JLabel replaceTextLabel;
	private JTextField searchTextTextField;
	private JLabel searchTextLabel;
	private JCheckBox includeHiddenFilesCheckBox;
	private JTextField startPathTextField;
	private JCheckBox caseSensitiveCheckBox;
	private JPanel generalOptionsPanel;
	private JXTaskPane generalTaskPane;
	private JXTaskPaneContainer actionsTaskPaneContainer;
	private JButton startButton;
	private JPanel buttonsPanel;
	private JPanel actionPanel;
	private JFileChooser directoryChooser;

	/**
	 * The start button's own text is the only running-state flag. startReplacement compares the
	 * label with startReplacementsStr, so this value must match the text initGUI gives the button
	 * character for character, or every click takes the cancel branch.
	 */
	private String startReplacementsStr;
	private String stopReplacementsStr;

	/**
	 * One parser serves every run. It is configured on the event thread in startReplacement and
	 * then used by the worker, and each start sets all of its options again.
	 */
	private SimpleRenameParser parser;

	/**
	 * Holds the most recently started worker, which the stop branch cancels. It stays null until
	 * the first successful start. The stop branch is only reachable once the label has been
	 * switched, and that happens after this field is assigned.
	 */
	private RenamerWorker worker;

	/**
	 * Runs after initGUI in the constructor. Until it does, the label strings and the parser are
	 * null, and any click would fail.
	 */
	private void initData() {
		startReplacementsStr = "Démarrer";
		stopReplacementsStr = "Arrêter";

		parser = new SimpleRenameParser();
	}

	/**
	 * Builds a fresh directory-only chooser on every browse click, so no chooser state carries
	 * over between dialogs. The only seed is the text field, set by the caller.
	 */
	private void initFileChooser() {
		directoryChooser = new JFileChooser();
		directoryChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

	}

	private void browseStartPathButtonActionPerformed(ActionEvent evt) {
		initFileChooser();
		// Seeds the dialog with whatever the field holds, including its initial caption text.
		// Cancelling the dialog leaves the field unchanged.
		directoryChooser.setSelectedFile(new File(startPathTextField.getText()));
		int returnVal = directoryChooser.showOpenDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File file = directoryChooser.getSelectedFile();
			startPathTextField.setText(file.getAbsolutePath());
		}
	}

	/**
	 * Example traces: with label "Démarrer" and an existing path, the form is copied, the label
	 * becomes "Arrêter" and a worker starts. With an empty path, nothing happens and no message is
	 * shown. With a path that does not exist, an error dialog is shown and the label stays
	 * "Démarrer". With label "Arrêter", the running worker is cancelled.
	 */
	private void startReplacement() {
		if (startButton.getText().equals(startReplacementsStr)) {
			String filePath = startPathTextField.getText();
			if (!"".equals(filePath)) {
				File file = new File(filePath);
				if (file.exists()) {
					// The log is cleared before each run, so the lines appendLog adds afterwards
					// belong to this run only.
					logTextPane.setText("");
					parser.setCaseSensitive(caseSensitiveCheckBox.isSelected());
					parser.setSearchText(searchTextTextField.getText());
					parser.setReplaceText(replaceTextTextField.getText());
					parser.setPrefix(prefixTextField.getText());
					parser.setPostfix(postfixTextField.getText());
					parser.setExtension(extensionTextField.getText());
					parser.setIncludeHiddenFiles(includeHiddenFilesCheckBox
							.isSelected());
					parser.setStartPath(filePath);
					parser.setIncludeSubFolders(includeSubFoldersCheckBox
							.isSelected());

					parser.setPreCalcProgress(false);
					
					// A new worker object is built for every start rather than reusing the
					// previous one.
					worker = new RenamerWorker();
					// Switching the label is what sends the next click into the cancel branch
					// below.
					startButton.setText(stopReplacementsStr);
					worker.execute();
				} else {
					JOptionPane.showMessageDialog(this, "Le répertoire "
							+ filePath
							+ " n'est pas un répertoire valide.",
							"Recherche impossible", JOptionPane.ERROR_MESSAGE);
				}
			}
		} else {
			// The label is restored at once so the button is usable immediately. When done() runs,
			// it sets the same label and appends its closing message.
			startButton.setText(startReplacementsStr);
			worker.cancel(true);
		}
	}

	/**
	 * Inner worker that reads the panel's fields and the shared parser directly. Its result is the
	 * parser's progress maximum after parsing.
	 */
	public class RenamerWorker extends AbstractBrolWorker<Long> {

		@Override
		protected Long doInBackground() throws Exception {
			// The start path is set on the parser again from the text field. If the field is
			// empty, parse is skipped but getProgressMax is still returned.
			String filePath = startPathTextField.getText();
			if (!"".equals(filePath)) {
				parser.setStartPath(filePath);
				parser.parse(this);
			}
			return parser.getProgressMax();
		}

		@Override
		protected void process(List<ProgressResult> chunks) {
			super.process(chunks);
			for (ProgressResult result : chunks) {
				if (isCancelled()) {
					return;
				}
				// The integer progress code from the result is mapped to an EProgressInfo constant
				// to choose the branch. The default branch uses the same integer as its progress
				// value.
				switch (EProgressInfo.fromInt(result.getInfoPg())) {
				case PROGRESSBARSTYLE_BLOCK:
				case PROGRESSBARSTYLE_MARQUEE:
					break;
				case ERROR_MSG:
				case REMARK:
				case CURRENT_INFO:
					String infoStr = result
							.getInfoStr();
					if( infoStr != null &&
						!infoStr.isEmpty()) {
						appendLog( infoStr );
					}
					break;
				default:
					int progressvalue = result
							.getInfoPg();
					if (progressvalue > 0) {
						Object[] results = result
								.getData();
						if( results != null ) {
							// The message starts with "\n", and appendLog adds another, so each
							// rename entry is preceded by a blank line.
							appendLog( "\nRenamed : \t" + results[0] + " \tto : " + results[1]);
						}
					}
					break;
				}
			}
		}
		
		/**
		 * Rewrites the whole pane text on every call, so each append costs time proportional to
		 * the log already shown. The leading newline means the first entry after a clear appears
		 * on the second line.
		 */
		private void appendLog(String text) {
			logTextPane.setText( logTextPane.getText() + "\n" + text);			
		}

		@Override
		protected void done() {
			super.done();
			startButton.setText(startReplacementsStr);
			appendLog( "Traitement terminé");
		}

	}

	/**
	 * Standalone launcher that shows the panel in a packed frame. DISPOSE_ON_CLOSE releases only
	 * this window when it is closed.
	 */
	public static void main(String[] args) {
		JFrame frame = new JFrame();
		frame.getContentPane().add(new OldRenamerMainPanel());
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}

	/**
	 * Create an instance of a OldRenamerMainPanel.
	 */
	public OldRenamerMainPanel() {
		// initGUI must come first: initData does not create widgets, and startReplacement needs
		// both the widgets and the parser.
		super();
		initGUI();
		initData();
	}

	/**
	 * Initializes the GUI.
	 */
	private void initGUI() {
		// The nested blocks mirror the containment tree. A split pane has the log on its right and
		// the options on its left. The left side holds a scrolling column of task panes with a
		// button bar at the south. Any exception here is only printed, which can leave the panel
		// partly built.
		try {
			BorderLayout thisLayout = new BorderLayout();
			this.setLayout(thisLayout);
			this.setPreferredSize(new java.awt.Dimension(738, 640));
			{
				mainSplitPane = new JSplitPane();
				this.add(mainSplitPane, BorderLayout.CENTER);
				{
					logScrollPane = new JScrollPane();
					mainSplitPane.add(logScrollPane, JSplitPane.RIGHT);
					{
						logTextPane = new JTextPane();
						logScrollPane.setViewportView(logTextPane);
						// The log is shown as white text on a black background.
						logTextPane.setForeground(java.awt.Color.WHITE);
						logTextPane.setBackground(java.awt.Color.BLACK);
					}
				}
				{
					actionPanel = new JPanel();
					mainSplitPane.add(actionPanel, JSplitPane.LEFT);
					BorderLayout actionPanelLayout = new BorderLayout();
					actionPanel.setLayout(actionPanelLayout);
					actionPanel.setPreferredSize(new java.awt.Dimension(316,
							638));
					{
						buttonsPanel = new JPanel();
						actionPanel.add(buttonsPanel, BorderLayout.SOUTH);
						buttonsPanel
								.setPreferredSize(new java.awt.Dimension(409, 49));
						{
							startButton = new JButton();
							buttonsPanel.add(startButton);
							// This text must equal startReplacementsStr, or the first click takes
							// the stop branch while worker is still null.
							startButton.setText("Démarrer");
							startButton.addActionListener(new ActionListener() {
								public void actionPerformed(ActionEvent evt) {
									startReplacement();
								}
							});
						}
					}
					{
						actionsScrollPane = new JScrollPane();
						actionPanel.add(actionsScrollPane, BorderLayout.CENTER);
						actionsScrollPane.setPreferredSize(new java.awt.Dimension(
								356, 589));
						{
							actionsTaskPaneContainer = new JXTaskPaneContainer();
							actionsScrollPane
									.setViewportView(actionsTaskPaneContainer);
							actionsTaskPaneContainer
									.setPreferredSize(new java.awt.Dimension(388,
											638));
							{
								generalTaskPane = new JXTaskPane();
								actionsTaskPaneContainer.add(generalTaskPane);
								generalTaskPane.setTitle("Généralités");
								{
									generalOptionsPanel = new JPanel();
									generalTaskPane.getContentPane().add(
											generalOptionsPanel);
									// AnchorConstraint arguments are top, right, bottom and left
									// distances followed by one mode per edge. ABS edges keep a
									// fixed pixel distance, REL edges are per-mille of the
									// container, and NONE edges fall back to the preferred size.
									// For example, the start-path field (4, 55, 48, 12 with ABS,
									// ABS, NONE, ABS) sits 4 px from the top with 12 px left and
									// 55 px right margins. It stretches with the panel width and
									// takes its height from the preferred 22 px.
									AnchorLayout generalOptionsPanelLayout = new AnchorLayout();
									generalOptionsPanel
											.setLayout(generalOptionsPanelLayout);
									generalOptionsPanel.setSize(314, 400);
									generalOptionsPanel
											.setPreferredSize(new java.awt.Dimension(
													314, 322));
									generalOptionsPanel.setOpaque(false);
									{
										postfixTextField = new JTextField();
										generalOptionsPanel
												.add(postfixTextField,
														new AnchorConstraint(
																150,
																826,
																535,
																112,
																AnchorConstraint.ANCHOR_ABS,
																AnchorConstraint.ANCHOR_NONE,
																AnchorConstraint.ANCHOR_NONE,
																AnchorConstraint.ANCHOR_ABS));
										postfixTextField
												.setPreferredSize(new java.awt.Dimension(
														147, 22));
									}
									{
										postfixLabel = new JLabel();
										generalOptionsPanel.add(postfixLabel,
												new AnchorConstraint(153, 300,
														523, 17,
														AnchorConstraint.ANCHOR_ABS,
														AnchorConstraint.ANCHOR_NONE,
														AnchorConstraint.ANCHOR_NONE,
														AnchorConstraint.ANCHOR_ABS));
										postfixLabel.setText("Terminer par");
										postfixLabel
												.setPreferredSize(new java.awt.Dimension(
														77, 15));
									}
									{
										prefixTextField = new JTextField();
										generalOptionsPanel
												.add(prefixTextField,
														new AnchorConstraint(
																124,
																826,
																576,
																111,
																AnchorConstraint.ANCHOR_ABS,
																AnchorConstraint.ANCHOR_NONE,
																AnchorConstraint.ANCHOR_NONE,
																AnchorConstraint.ANCHOR_ABS));
										prefixTextField
												.setPreferredSize(new java.awt.Dimension(
														148, 22));
									}
									{
										prefixLabel = new JLabel();
										generalOptionsPanel.add(prefixLabel,
												new AnchorConstraint(132, 335,
														580, 17,
														AnchorConstraint.ANCHOR_ABS,
														AnchorConstraint.ANCHOR_NONE,
														AnchorConstraint.ANCHOR_NONE,
														AnchorConstraint.ANCHOR_ABS));
										prefixLabel.setText("Précéder par");
										prefixLabel
												.setPreferredSize(new java.awt.Dimension(
														88, 15));
									}
									{
										extensionTextField = new JTextField();
										generalOptionsPanel.add(
												extensionTextField,
												new AnchorConstraint(180, 386,
														466, 208,
														AnchorConstraint.ANCHOR_ABS,
														AnchorConstraint.ANCHOR_NONE,
														AnchorConstraint.ANCHOR_NONE,
														AnchorConstraint.ANCHOR_ABS));
										extensionTextField
												.setPreferredSize(new java.awt.Dimension(
														50, 21));
									}
									{
										extensionLabel = new JLabel();
										generalOptionsPanel.add(
												extensionLabel,
												new AnchorConstraint(182, 230,
														450, 12,
														AnchorConstraint.ANCHOR_ABS,
														AnchorConstraint.ANCHOR_NONE,
														AnchorConstraint.ANCHOR_NONE,
														AnchorConstraint.ANCHOR_ABS));
										extensionLabel
												.setText("Extension à chercher");
										extensionLabel
												.setPreferredSize(new java.awt.Dimension(
														140, 15));
									}
									{
										patternHyperlink = new JXHyperlink();
										// All four edges are relative. The link spans per-mille
										// 864 to 1001 horizontally and 147 to 218 vertically, so
										// it moves and scales with the panel.
										generalOptionsPanel.add(
												patternHyperlink,
												new AnchorConstraint(147, 1001,
														218, 864,
														AnchorConstraint.ANCHOR_REL,
														AnchorConstraint.ANCHOR_REL,
														AnchorConstraint.ANCHOR_REL,
														AnchorConstraint.ANCHOR_REL));
										patternHyperlink
												.setText("Info");
										patternHyperlink
												.setPreferredSize(new java.awt.Dimension(
														43, 18));
									}
									{
										caseSensitiveCheckBox = new JCheckBox();
										// This and the next two checkboxes are anchored only to
										// the bottom and left edges. Their bottom offsets of 59,
										// 33 and 7 px stack them upward from the panel's bottom
										// edge.
										generalOptionsPanel
												.add(caseSensitiveCheckBox,
														new AnchorConstraint(687, 355,
																59, 12,
																AnchorConstraint.ANCHOR_NONE,
																AnchorConstraint.ANCHOR_NONE,
																AnchorConstraint.ANCHOR_ABS,
																AnchorConstraint.ANCHOR_ABS));
										caseSensitiveCheckBox
												.setText("Sensible à la casse");
										caseSensitiveCheckBox
												.setPreferredSize(new java.awt.Dimension(
														128, 21));
										// The box is disabled, so the user cannot change it.
										// startReplacement passes its current selection state,
										// unselected as built here, to the parser.
										caseSensitiveCheckBox.setEnabled(false);
									}
									{
										startPathTextField = new JTextField();
										generalOptionsPanel
												.add(startPathTextField,
														new AnchorConstraint(4,
																55,
																48,
																12,
																AnchorConstraint.ANCHOR_ABS,
																AnchorConstraint.ANCHOR_ABS,
																AnchorConstraint.ANCHOR_NONE,
																AnchorConstraint.ANCHOR_ABS));
										// The initial text is a caption, not a real directory. If
										// Start is clicked without editing the field,
										// File.exists() is checked on it as a relative path and
										// normally fails, which shows the error dialog.
										startPathTextField
												.setText("Répertoire de départ");
										startPathTextField
												.setPreferredSize(new java.awt.Dimension(
														247, 22));
									}
									{
										includeHiddenFilesCheckBox = new JCheckBox();
										generalOptionsPanel
												.add(includeHiddenFilesCheckBox,
														new AnchorConstraint(891, 449,
																7, 12,
																AnchorConstraint.ANCHOR_NONE,
																AnchorConstraint.ANCHOR_NONE,
																AnchorConstraint.ANCHOR_ABS,
																AnchorConstraint.ANCHOR_ABS));
										includeHiddenFilesCheckBox
												.setText("Inclure les fichiers cachés");
										includeHiddenFilesCheckBox
												.setPreferredSize(new java.awt.Dimension(
														166, 21));
									}
									{
										includeSubFoldersCheckBox = new JCheckBox();
										generalOptionsPanel
												.add(includeSubFoldersCheckBox,
														new AnchorConstraint(789, 481,
																33, 12,
																AnchorConstraint.ANCHOR_NONE,
																AnchorConstraint.ANCHOR_NONE,
																AnchorConstraint.ANCHOR_ABS,
																AnchorConstraint.ANCHOR_ABS));
										includeSubFoldersCheckBox
												.setText("Inclure les sous-répertoires");
										includeSubFoldersCheckBox
												.setPreferredSize(new java.awt.Dimension(
														176, 21));
									}
									{
										searchTextLabel = new JLabel();
										generalOptionsPanel.add(
												searchTextLabel,
												new AnchorConstraint(34, 258,
														302, 14,
														AnchorConstraint.ANCHOR_ABS,
														AnchorConstraint.ANCHOR_NONE,
														AnchorConstraint.ANCHOR_NONE,
														AnchorConstraint.ANCHOR_ABS));
										searchTextLabel
												.setText("Remplacer...");
										searchTextLabel
												.setPreferredSize(new java.awt.Dimension(
														85, 22));
									}
									{
										searchTextTextField = new JTextField();
										generalOptionsPanel
												.add(searchTextTextField,
														new AnchorConstraint(34, 55,
																310, 111,
																AnchorConstraint.ANCHOR_ABS,
																AnchorConstraint.ANCHOR_ABS,
																AnchorConstraint.ANCHOR_NONE,
																AnchorConstraint.ANCHOR_ABS));
										searchTextTextField
												.setPreferredSize(new java.awt.Dimension(
														238, 21));
									}
									{
										replaceTextLabel = new JLabel();
										generalOptionsPanel.add(
												replaceTextLabel,
												new AnchorConstraint(66, 1001,
														130, 17,
														AnchorConstraint.ANCHOR_ABS,
														AnchorConstraint.ANCHOR_NONE,
														AnchorConstraint.ANCHOR_NONE,
														AnchorConstraint.ANCHOR_ABS));
										replaceTextLabel.setText("... par");
										replaceTextLabel
												.setPreferredSize(new java.awt.Dimension(
														45, 21));
									}
									{
										replaceTextTextField = new JTextField();
										generalOptionsPanel
												.add(replaceTextTextField,
														new AnchorConstraint(66, 55,
																533, 111,
																AnchorConstraint.ANCHOR_ABS,
																AnchorConstraint.ANCHOR_ABS,
																AnchorConstraint.ANCHOR_NONE,
																AnchorConstraint.ANCHOR_ABS));
										replaceTextTextField
												.setPreferredSize(new java.awt.Dimension(
														238, 22));
									}
									{
										browseStartPathButton = new JButton();
										generalOptionsPanel.add(
												browseStartPathButton,
												new AnchorConstraint(4, 19,
														63, 928,
														AnchorConstraint.ANCHOR_ABS,
														AnchorConstraint.ANCHOR_ABS,
														AnchorConstraint.ANCHOR_NONE,
														AnchorConstraint.ANCHOR_NONE));
										browseStartPathButton
												.setPreferredSize(new java.awt.Dimension(
														30, 22));
										browseStartPathButton
												.setIcon(BrolImageUtils.getIcon(BrolImagesCore.EXPLORE));
										browseStartPathButton
												.addActionListener(new ActionListener() {
													public void actionPerformed(
															ActionEvent evt) {
														browseStartPathButtonActionPerformed(evt);
													}
												});
									}
								}
							}
							{
								picturesTaskPane = new JXTaskPane();
								actionsTaskPaneContainer.add(picturesTaskPane);
								picturesTaskPane.setTitle("Photos");
								// The photo options start collapsed. startReplacement does not
								// read any of them when configuring the parser.
								picturesTaskPane.setCollapsed(true);
								{
									pictureOptionsPanel = new JPanel();
									picturesTaskPane.getContentPane().add(
											pictureOptionsPanel);
									AnchorLayout pictureOptionsPanelLayout = new AnchorLayout();
									pictureOptionsPanel
											.setLayout(pictureOptionsPanelLayout);
									pictureOptionsPanel
											.setPreferredSize(new java.awt.Dimension(
													314, 179));
									pictureOptionsPanel.setOpaque(false);
									{
										useMetaDateCheckBox = new JCheckBox();
										pictureOptionsPanel
												.add(useMetaDateCheckBox,
														new AnchorConstraint(
																16,
																10,
																0,
																20,
																AnchorConstraint.ANCHOR_ABS,
																AnchorConstraint.ANCHOR_NONE,
																AnchorConstraint.ANCHOR_NONE,
																AnchorConstraint.ANCHOR_ABS));
										useMetaDateCheckBox
												.setText("Utiliser les meta données");
										useMetaDateCheckBox
												.setPreferredSize(new java.awt.Dimension(
														174, 19));
									}
									{
										imageDateFormatLabel = new JLabel();
										pictureOptionsPanel.add(
												imageDateFormatLabel,
												new AnchorConstraint(44, 300,
														107, 20,
														AnchorConstraint.ANCHOR_ABS,
														AnchorConstraint.ANCHOR_NONE,
														AnchorConstraint.ANCHOR_NONE,
														AnchorConstraint.ANCHOR_ABS));
										imageDateFormatLabel
												.setText("Format de date");
										imageDateFormatLabel
												.setPreferredSize(new java.awt.Dimension(
														113, 17));
									}
									{
										ComboBoxModel imageDateFormatsComboBoxModel = new DefaultComboBoxModel(
												new String[] { "Item One",
														"Item Two" });
										imageDateFormatsComboBox = new JComboBox();
										pictureOptionsPanel
												.add(imageDateFormatsComboBox,
														new AnchorConstraint(
																41,
																657,
																112,
																151,
																AnchorConstraint.ANCHOR_ABS,
																AnchorConstraint.ANCHOR_NONE,
																AnchorConstraint.ANCHOR_NONE,
																AnchorConstraint.ANCHOR_ABS));
										imageDateFormatsComboBox
												.setModel(imageDateFormatsComboBoxModel);
										imageDateFormatsComboBox
												.setPreferredSize(new java.awt.Dimension(
														143, 25));
									}
									{
										imageAddOwnerCheckBox = new JCheckBox();
										pictureOptionsPanel.add(
												imageAddOwnerCheckBox,
												new AnchorConstraint(76, 580,
														173, 20,
														AnchorConstraint.ANCHOR_ABS,
														AnchorConstraint.ANCHOR_NONE,
														AnchorConstraint.ANCHOR_NONE,
														AnchorConstraint.ANCHOR_ABS));
										imageAddOwnerCheckBox
												.setText("Ajouter le nom de propriétaire");
										imageAddOwnerCheckBox
												.setPreferredSize(new java.awt.Dimension(
														218, 19));
									}
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// The failure is printed to standard error, and the constructor continues with
			// initData on whatever was built.
			e.printStackTrace();
		}
	}

}
