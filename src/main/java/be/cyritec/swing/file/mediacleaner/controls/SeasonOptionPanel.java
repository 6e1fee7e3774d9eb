/*
 * Dialog content with two spinners: season number (1 to 100, starting at 1) and episode count (1
 * to 100, starting at 12). Callers read both values through getters that first commit any text
 * typed into a spinner. incrementSeasonNumber moves the season spinner up by one, so the same
 * panel can propose the next season when it is shown again.
 */
package be.cyritec.swing.file.mediacleaner.controls;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.awt.Dimension;
import java.text.ParseException;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.WindowConstants;

import org.apache.commons.logging.LogFactory;

public class SeasonOptionPanel extends JPanel {
	//~ Static fields/initializers
	//********************************************************************************
	public static void main(String[] args)
	{
		JFrame frame = new JFrame();
		frame.getContentPane().add(new SeasonOptionPanel());
		frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}
	//~ Instance fields
	//********************************************************************************
	private JSpinner seasonSpinner;
	private JLabel seasonLabel;
	private JLabel episodesCountLabel;
	private JSpinner episodesCountSpinner;
	private javax.swing.SpinnerNumberModel episodesSpinnerModel;
	private javax.swing.SpinnerNumberModel seasonSpinnerModel;

	//~ Constructors
	//********************************************************************************
	public SeasonOptionPanel()
	{
		initGUI();
	}

	//~ Methods
	//********************************************************************************
	public int getSeasonNumber()
	{
		return getSpinnerValue(seasonSpinner,"Season number");
	}

	public int getEpisodesCount()
	{
		return getSpinnerValue(episodesCountSpinner,"Episodes count");
	}

	public void incrementSeasonNumber()
	{
		// Reads the committed value first, so a typed 5 that has not been confirmed becomes 6
		// rather than starting from the old model value.
		seasonSpinner.setValue(getSeasonNumber()+1);
	}

	private void initGUI()
	{
		try {
			AnchorLayout thisLayout = new AnchorLayout();
			this.setLayout(thisLayout);
			this.setPreferredSize(new java.awt.Dimension(236, 193));
			{
				seasonLabel = new JLabel();
				this.add(seasonLabel, new AnchorConstraint(17, 416, 173, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				seasonLabel.setText("Numéro de saison");
				seasonLabel.setPreferredSize(new java.awt.Dimension(151, 26));
			}
			{
				int minSeason=1;
				int currentSeason=1;
				int maxSeason=100;
				int incrementSeason=1;
				// Arguments are value, minimum, maximum and step; the arrow buttons keep the value
				// within 1 to 100.
				seasonSpinnerModel = new javax.swing.SpinnerNumberModel(currentSeason,minSeason,maxSeason,incrementSeason);
				seasonSpinner = new JSpinner();
				this.add(seasonSpinner, new AnchorConstraint(12, 11, 204, 463, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE));
				seasonSpinner.setModel(seasonSpinnerModel);
				seasonSpinner.setPreferredSize(new java.awt.Dimension(57, 23));
				seasonSpinner.getEditor().setPreferredSize(new java.awt.Dimension(154, 26));
			}
			{
				int minEpisode=1;
				// A new season defaults to 12 episodes.
				int currentEpisode=12;
				int maxEpisode=100;
				int incrementEpisode=1;
				episodesSpinnerModel = new javax.swing.SpinnerNumberModel(currentEpisode,minEpisode,maxEpisode,incrementEpisode);
				episodesCountSpinner = new JSpinner();
				this.add(episodesCountSpinner, new AnchorConstraint(68, 11, 468, 463, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE));
				episodesCountSpinner.setModel(episodesSpinnerModel);
				episodesCountSpinner.setPreferredSize(new java.awt.Dimension(57, 19));
			}
			{
				episodesCountLabel = new JLabel();
				this.add(episodesCountLabel, new AnchorConstraint(68, 416, 489, 11, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				episodesCountLabel.setText("Nombre d'épisodes");
				episodesCountLabel.setPreferredSize(new java.awt.Dimension(151, 26));
			}
		} catch (Exception e) {
			// Layout failures are only printed; the spinners may then be missing, and the getters
			// would fail.
			e.printStackTrace();
		}
	}

	private int getSpinnerValue(JSpinner spinner, String spinnerLabel)
	{
		try {
			// Parses text typed into the spinner's editor into the model, so a value the user
			// typed but never confirmed with Enter or a focus change is still read.
			spinner.commitEdit();
		} catch (ParseException e) {
			// If the text does not parse, a warning naming the spinner is logged and the last
			// valid model value is returned instead.
			LogFactory.getLog(getClass()).warn(spinnerLabel + " value not updated... " + e.getMessage(), e);
		}
		// Both models were built from int arguments, so their values are Integers and the cast
		// holds.
		return (Integer) spinner.getValue();
	}
}
