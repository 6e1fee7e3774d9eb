/*
 * Builds the NFO file-information panel: a row of three buttons on top, a VideoPanel on the left
 * and an AudioPanel on the right, placed with AnchorLayout. Each button applies one operation to
 * both sub-panels: default values, cleared values or "no change" values. setParserOptions passes
 * one parser to the video panel and then to the audio panel. The panel keeps no state of its own
 * beyond references to these children.
 */
package be.cyritec.swing.file.renamer.controls.nfo;

import be.cyritec.model.file.renamer.parsers.NfoRenamerParser;
import be.cyritec.swing.file.renamer.controls.nfo.fileinfo.AudioPanel;
import be.cyritec.swing.file.renamer.controls.nfo.fileinfo.VideoPanel;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class NfoFileinfoPanel extends JPanel {

	private static final long serialVersionUID = 6032365474716330047L;

	private VideoPanel videoPanel;
	private AudioPanel audioPanel;
	private JButton useNoValuesButton;
	private JButton noChangesButton;
	private JButton useDefaultValuesButton;

	/**
	 * Main method to display this 
	 * JPanel inside a new JFrame.
	 */
	public static void main(String[] args) {
		JFrame frame = new JFrame();
		frame.getContentPane().add(new NfoFileinfoPanel());
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}
	
	/**
	 * initGUI must run before initListeners, because the listeners are attached to buttons that
	 * initGUI creates; in the other order the button fields would still be null.
	 */
	public NfoFileinfoPanel() {
		super();
		initGUI();
		initListeners();
	}

	private void initListeners() {
		// The three listeners follow one pattern: call the same method on the video panel and then
		// on the audio panel, so the two sub-panels always receive the same kind of reset.
		useDefaultValuesButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				videoPanel.setDefaultValues();
				audioPanel.setDefaultValues();
			}
		});
		
		useNoValuesButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				videoPanel.cleanValues();
				audioPanel.cleanValues();
			}
		});
		noChangesButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				videoPanel.setNoChangeValues();
				audioPanel.setNoChangeValues();
			}
		});
	}

	private void initGUI() {
		try {
			AnchorLayout thisLayout = new AnchorLayout();
			this.setLayout(thisLayout);
			this.setPreferredSize(new java.awt.Dimension(800, 300));
			this.setBorder(BorderFactory.createTitledBorder("Informations de fichier"));
			{
				videoPanel = new VideoPanel();
				// Top 83 is absolute and sits below the button row, which starts at 30 and is 47
				// high (30 + 47 = 77). The bottom side is ANCHOR_NONE, so the preferred height of
				// 212 decides it. The relative right edge of 473, against the audio panel's
				// relative left of 540, keeps the two halves apart.
				this.add(videoPanel, new AnchorConstraint(83, 473, 985, 4, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				videoPanel.setPreferredSize(new java.awt.Dimension(374, 212));
			}
			{
				buttonsPanel = new JPanel();
				FlowLayout buttonsPanelLayout = new FlowLayout();
				// Left 4 and right 5 are both absolute, so the row stretches with the panel; at
				// the preferred width of 800 it spans 800 - 4 - 5 = 791, which matches its
				// preferred width. The bottom side is ANCHOR_NONE, so its height comes from the
				// preferred 47.
				this.add(buttonsPanel, new AnchorConstraint(30, 5, 331, 4, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				buttonsPanel.setPreferredSize(new java.awt.Dimension(791, 47));
				buttonsPanel.setLayout(buttonsPanelLayout);
				{
					useDefaultValuesButton = new JButton();
					buttonsPanel.add(useDefaultValuesButton);
					useDefaultValuesButton.setText("Valeurs par défaut");
				}
				{
					useNoValuesButton = new JButton();
					buttonsPanel.add(useNoValuesButton);
					useNoValuesButton.setText("Supprimer les valeurs");
				}
				{
					noChangesButton = new JButton();
					buttonsPanel.add(noChangesButton);
					noChangesButton.setText("Aucun changement");
				}
			}
			{
				audioPanel = new AudioPanel();
				this.add(audioPanel, new AnchorConstraint(83, 5, 985, 540, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_REL));
				audioPanel.setPreferredSize(new java.awt.Dimension(363, 212));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private JPanel buttonsPanel;

	public VideoPanel getVideoPanel() {
		return videoPanel;
	}

	public AudioPanel getAudioPanel() {
		return audioPanel;
	}

	/**
	 * The same parser instance goes to both sub-panels, so each one writes its own options into a
	 * shared object.
	 */
	public void setParserOptions(NfoRenamerParser<Integer> parser) {
		videoPanel.setParserOptions(parser);
		audioPanel.setParserOptions(parser);
	}

}
