/*
 * Builds a Swing options panel for rewriting photo metadata across many files: time zone, daylight
 * saving, time shift, fixed date, tags to insert or remove, backup and file-selection choices. The
 * constructor prepares the models, builds the components, links checkboxes to the controls they
 * enable, adds listeners, and then sets the French labels. setParserOptions reads the controls'
 * state at the moment it is called and pushes it into one PhotoMetaUpdater, which getParser
 * returns. Some controls react to each other through listeners, so the enabled state seen in
 * setParserOptions depends on the user's earlier clicks. A static main prints every available time
 * zone with its offsets.
 */
package be.cyritec.swing.file.renamer.controls.photo;

import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesCore;
import be.cyritec.model.file.meta.IPTCTag;
import be.cyritec.model.file.meta.PhotoTagsHelper;
import be.cyritec.model.file.meta.XMPTag;
import be.cyritec.model.file.renamer.parsers.AbstractFileParser;
import be.cyritec.model.file.renamer.parsers.PhotoMetaUpdater;
import be.cyritec.swing.component.enableable.EnableableComponent;
import be.cyritec.swing.component.enableable.EnableableComponents;
import be.cyritec.swing.component.enableable.EnableableTextField;
import be.cyritec.swing.file.renamer.controls.IRenamerAdapter;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;
import com.thebuzzmedia.exiftool.Format;
import com.thebuzzmedia.exiftool.Tag;

import java.awt.event.ActionEvent;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

import org.jdesktop.swingx.JXDatePicker;

/**
 * The adapter and its parser are both typed on Integer; one PhotoMetaUpdater instance lives as
 * long as the panel and is reconfigured in place rather than replaced.
 */
public class MetaMultifileOptionPanel extends javax.swing.JPanel implements IRenamerAdapter<Integer, AbstractFileParser<Integer>> {
	/** serialVersionUID **/
	private static final long serialVersionUID = 3460314848919336811L;
	private JPanel datePanel;
	private JPanel insertMetaPanel;
	private JCheckBox renameFileCheckBox;
	private JCheckBox removePhotoshopCheckBox;
	private JCheckBox insertCopyrightCheckBox;
	private JTextField insertCopyrightTextField;
	private JTextField insertArtistTextField;
	private JCheckBox insertArtistCheckBox;
	private JLabel hourSpinnerLabel;
	private JLabel minuteSpinnerLabel;
	private JLabel secondSpinnerLabel;
	private JSpinner hourSpinner;
	private JSpinner minuteSpinner;
	private JSpinner secondSpinner;
	private JCheckBox shiftTimeCheckBox;
	private JCheckBox daylightCheckBox;
	private JCheckBox updateDaylightCheckBox;
	/**
	 * Holds TimeZone objects directly rather than strings; the renderer set in customizeGUI turns
	 * each one into display text, so the selected item can go straight to the parser.
	 */
	private JComboBox<TimeZone> timezoneComboBox;
	private JCheckBox updateTimezoneCheckBox;
	private JCheckBox useGPSCheckBox;
	private JPanel deleteMetaPanel;
	/**
	 * Filled in initData with one entry per ID from TimeZone.getAvailableIDs, in the order that
	 * call returns, and attached to the combo in customizeGUI.
	 */
	private ComboBoxModel<TimeZone> timezoneComboBoxModel;
	/**
	 * Groups the three shift spinners and their labels under shiftTimeCheckBox. It is the only
	 * enableable group kept in a field, because the listener on updateDateWithTimezoneCheckBox
	 * calls setEnabled on it after construction.
	 */
	private EnableableComponents<JComponent> timeComponents;

	private JCheckBox optionQuiteConsoleCheckBox;

	private JRadioButton processAllFilesRadioButton;
	private JCheckBox optionPreserveSystemDateCheckBox;

	private JRadioButton processSelectedFilesRadioButton;

	private JCheckBox optionDeleteOriginalCheckBox;

	private JCheckBox optionRestoreOriginalCheckBox;
	private JCheckBox optionBackupCheckBox;

	private JXDatePicker updateDateDatePicker;
	private JCheckBox updateDateCheckBox;
	private JCheckBox updateDateWithTimezoneCheckBox;
	private JButton addDefaultTagsButton;
	private JTextField filterByModelTextField;
	private JCheckBox filterByModelCheckBox;
	private JPanel miscPanel;
	private JCheckBox removeDateCheckBox;
	private JCheckBox removeCameraModelCheckBox;
	/**
	 * The bounds set in initData cap a single shift at 23 hours, 59 minutes and 59 seconds in
	 * either direction.
	 */
	private SpinnerNumberModel hourSpinnerModel;
	private SpinnerNumberModel minuteSpinnerModel;
	private SpinnerNumberModel secondSpinnerModel;
	private JCheckBox insertAuthorTitleCheckBox;
	private JTextField authorTitleTextField;
	private JTextField insertKeywordsTextField;
	private JCheckBox insertKeywordsCheckBox;

	/**
	 * Created once in initData and returned unchanged by getParser; options only reach it when
	 * setParserOptions runs.
	 */
	private PhotoMetaUpdater<Integer> parser;

	/**
	 * Created in initListeners, but setLanguage also sets its tooltip, which is one reason
	 * setLanguage runs last in the constructor.
	 */
	private Action addDefaultTagsAction;

	/** Prints the available time zones with their offsets. */
	public static void main(String[] args) {
		// The two reference dates are parsed with the French short pattern, day/month/year, one in
		// late spring and one in late autumn. If parsing fails, both stay 0, so both bracketed
		// offsets are taken at the same instant.
		String[] zones = TimeZone.getAvailableIDs();
		Map<Integer, Collection<TimeZone>> timezonesGroups = new HashMap<>();
		long summerDate = 0;
		long winterDate = 0;
		try {
			summerDate = DateFormat.getDateInstance(DateFormat.SHORT, Locale.FRANCE).parse("30/05/2018").getTime();
			winterDate = DateFormat.getDateInstance(DateFormat.SHORT, Locale.FRANCE).parse("30/11/2018").getTime();

		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Each ID is looked up again for every printed field; the output is one tab-separated line
		// per zone.
		for (String string : zones) {
			TimeZone zone = TimeZone.getTimeZone(string);
			// The raw offset leaves out daylight saving and is printed first in minutes: a raw
			// offset of 3600000 ms prints as TZ=60, then again in milliseconds, then the DST
			// savings.
			Integer offset = zone.getRawOffset();
			if (timezonesGroups.containsKey(offset)) {
				timezonesGroups.get(offset).add(zone);
			} else {
				Collection<TimeZone> zonesList = new ArrayList<TimeZone>();
				zonesList.add(zone);
				timezonesGroups.put(offset, zonesList);
			}

			// getOffset includes daylight saving when it applies at that instant. A northern zone
			// with a one-hour raw offset and one hour of savings prints (3600000, 7200000), while
			// a zone without daylight saving prints the same value twice.
			System.out.println(string + " \t\t TZ=" + TimeUnit.MILLISECONDS.toMinutes(offset) + " ->\t"
					+ TimeZone.getTimeZone(string).getRawOffset() + " =>\t" + TimeZone.getTimeZone(string).getDSTSavings() + " \t("
					+ TimeZone.getTimeZone(string).getOffset(winterDate) + ", " + TimeZone.getTimeZone(string).getOffset(summerDate) + ")  +++++++++\t "
					+ TimeZone.getTimeZone(string).getDisplayName(Locale.FRENCH));
		}
	}

	/**
	 * The order of these calls matters. customizeGUI needs the models from initData and the
	 * components from initGUI. initListeners uses timeComponents, built in customizeGUI.
	 * setLanguage sets the tooltip on the action created in initListeners. Reordering any of these
	 * would dereference a null field.
	 */
	public MetaMultifileOptionPanel() {
		super();
		initData();
		initGUI();
		customizeGUI();
		initListeners();
		setLanguage();
	}

	/** translating labels before display on screen **/
	@Override
	public void setLanguage() {
		// Only borders, texts and tooltips are set here. No selection or enabled state changes, so
		// the user's choices are untouched by this method.
		datePanel.setBorder(BorderFactory.createTitledBorder("Date"));
		insertMetaPanel.setBorder(BorderFactory.createTitledBorder("Ajout"));
		deleteMetaPanel.setBorder(BorderFactory.createTitledBorder("Suppression"));
		useGPSCheckBox.setText("Utiliser la date GPS si elle existe");
		updateTimezoneCheckBox.setText("Modifier le fuseau horaire");

		hourSpinnerLabel.setText("Heure");

		minuteSpinnerLabel.setText("Minutes");

		secondSpinnerLabel.setText("Secondes");
		renameFileCheckBox.setToolTipText("Renommer les fichiers en fonction de l'heure et des réglages dans l'onglet \"Renommer\"");
		shiftTimeCheckBox.setText("Décaller l'heure");
		daylightCheckBox.setText("Utiliser l'heure d'été");
		renameFileCheckBox.setText("Renommer les fichiers");
		updateDaylightCheckBox.setText("Modifier l'utilisation de l'heure d'été");
		shiftTimeCheckBox.setText("Décaller l'heure");
		insertArtistCheckBox.setText("Artiste");

		insertAuthorTitleCheckBox.setText("Copyright Notice");

		insertCopyrightCheckBox.setText("Copyright");
		insertKeywordsCheckBox.setText("Mots clés");
		removePhotoshopCheckBox.setText("Métadonnées Photoshop");
		removeCameraModelCheckBox.setText("Modèle d'appareil");
		removeDateCheckBox.setText("Date de prise de vue");
		miscPanel.setBorder(BorderFactory.createTitledBorder("Divers"));
		filterByModelCheckBox.setText("Filtrer par modèle");

		addDefaultTagsAction.putValue(Action.SHORT_DESCRIPTION, "Ajouter les valeurs par défaut");

		updateDateWithTimezoneCheckBox.setText("Adapter la date");
		updateDateCheckBox.setText("Modifier la date");
		optionBackupCheckBox.setText("Créer un fichier de sauvegarde");
		optionRestoreOriginalCheckBox.setText("Restaurer les fichiers de sauvegarde");
		optionDeleteOriginalCheckBox.setText("Supprimer les fichiers de sauvegarde");
		optionPreserveSystemDateCheckBox.setText("Préserver la date de modification");
		optionPreserveSystemDateCheckBox.setToolTipText("Ne pas modifier les dates de création, modification, et dernier accès");
		optionQuiteConsoleCheckBox.setText("Console en mode discret");
		optionQuiteConsoleCheckBox.setToolTipText("Diminue les informations envoyées vers la console.");

		processSelectedFilesRadioButton.setText("Seulement les fichiers sélectionnés");

		processAllFilesRadioButton.setText("Tous les fichiers de la liste");

	}

	/**
	 * Must run after customizeGUI, because the first change listener calls timeComponents. A
	 * listener fires on any change to its checkbox, including setSelected calls made by the other
	 * listeners.
	 */
	private void initListeners() {
		// The anonymous action's instance initializer sets the icon when the action is created,
		// before setAction, so the button takes the icon from the action.
		addDefaultTagsAction = new AbstractAction() {
			{
				putValue(SMALL_ICON, BrolImageUtils.getIcon(BrolImagesCore.ADD));
			}

			@Override
			public void actionPerformed(ActionEvent e) {
				Map<Tag, String> tags = PhotoTagsHelper.getDefaultTags();
				insertArtistTextField.setText(tags.get(XMPTag.DC_CREATOR));
				insertCopyrightTextField.setText(tags.get(XMPTag.DC_RIGHTS));
				authorTitleTextField.setText(tags.get(IPTCTag.APP_BYLINE_TITLE));

			}
		};
		addDefaultTagsButton.setAction(addDefaultTagsAction);

		// The time spinners are disabled only when both the timezone update box and the date
		// adaptation box are ticked: with both ticked the expression is !true || !true, which is
		// false. Because the listener sits on this box alone, the test is re-evaluated only when
		// this box changes.
		updateDateWithTimezoneCheckBox.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent evt) {
				timeComponents.setEnabled(!updateTimezoneCheckBox.isSelected() || !updateDateWithTimezoneCheckBox.isSelected());
			}
		});
		// Together with the next listener, this makes a fixed date and a time shift mutually
		// exclusive, because ticking one unticks the other. Unticking does nothing. The
		// setSelected(false) fires the other listener, which finds its own box unselected and
		// stops, so the pair cannot loop.
		updateDateCheckBox.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent evt) {
				if (updateDateCheckBox.isSelected()) {
					shiftTimeCheckBox.setSelected(false);
				}
			}
		});
		shiftTimeCheckBox.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent evt) {
				if (shiftTimeCheckBox.isSelected()) {
					updateDateCheckBox.setSelected(false);
				}
			}
		});

	}

	/**
	 * Runs after initGUI and initData. It attaches models, installs the renderer and creates the
	 * links between checkboxes and the controls they govern.
	 */
	private void customizeGUI() {
		timezoneComboBox.setModel(timezoneComboBoxModel);
		// Replaces a TimeZone value with the text from PhotoTagsHelper.getTimeZoneString before
		// handing it to the basic renderer. Any other value, such as null when nothing is
		// selected, passes through unchanged.
		timezoneComboBox.setRenderer(new BasicComboBoxRenderer() {
			/** serialVersionUID */
			private static final long serialVersionUID = -2854027980171889698L;

			@Override
			public java.awt.Component getListCellRendererComponent(javax.swing.JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				if (value instanceof TimeZone) {
					return super.getListCellRendererComponent(list, PhotoTagsHelper.getTimeZoneString((TimeZone) value), index, isSelected, cellHasFocus);
				} else {
					return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				}
			}
		});
		// Links the timezone combo, the date adaptation box and the GPS box to
		// updateTimezoneCheckBox, without keeping a reference. setParserOptions later uses the
		// combo's enabled state to decide whether to send a zone.
		new EnableableComponents<JComponent>(updateTimezoneCheckBox, false, timezoneComboBox, updateDateWithTimezoneCheckBox, useGPSCheckBox);
		// Replaces the spinners' default models with the bounded ones from initData, so the ranges
		// set there take effect.
		hourSpinner.setModel(hourSpinnerModel);
		minuteSpinner.setModel(minuteSpinnerModel);
		secondSpinner.setModel(secondSpinnerModel);
		timeComponents = new EnableableComponents<JComponent>(shiftTimeCheckBox, false, hourSpinner, minuteSpinner, secondSpinner, hourSpinnerLabel, minuteSpinnerLabel,
				secondSpinnerLabel);
		// Each remaining link pairs one checkbox with the single control it governs. As with the
		// timezone group, these link objects are not stored.
		new EnableableComponent<>(updateDaylightCheckBox, daylightCheckBox, true, false);
		new EnableableComponent<>(updateDateCheckBox, updateDateDatePicker, true, false);
		new EnableableTextField(insertArtistCheckBox, insertArtistTextField, true, false);
		new EnableableTextField(insertCopyrightCheckBox, insertCopyrightTextField, true, false);
		new EnableableTextField(insertAuthorTitleCheckBox, authorTitleTextField, true, false);
		new EnableableTextField(insertKeywordsCheckBox, insertKeywordsTextField, true, false);
		new EnableableTextField(filterByModelCheckBox, filterByModelTextField, false, false);

		renameFileCheckBox.setEnabled(false);

	}

	/**
	 * Runs before any component exists. It only creates the parser and the models that
	 * customizeGUI attaches later.
	 */
	private void initData() {
		parser = new PhotoMetaUpdater<Integer>();
		// Adds one TimeZone per available ID, so IDs that share the same rules still appear as
		// separate entries.
		ArrayList<TimeZone> timezones = new ArrayList<TimeZone>();
		for (String tzId : TimeZone.getAvailableIDs()) {
			timezones.add(TimeZone.getTimeZone(tzId));
		}
		timezoneComboBoxModel = new DefaultComboBoxModel<TimeZone>(timezones.toArray(new TimeZone[] {}));
		// Each spinner starts at 0 and steps by 1; negative values shift the time backwards. The
		// largest shift, 23 h 59 min 59 s, becomes 82800000 + 3540000 + 59000 = 86399000 ms in
		// setParserOptions.
		hourSpinnerModel = new SpinnerNumberModel(0, -23, 23, 1);
		minuteSpinnerModel = new SpinnerNumberModel(0, -59, 59, 1);
		secondSpinnerModel = new SpinnerNumberModel(0, -59, 59, 1);

	}

	private void initGUI() {
		// The whole layout is built in one try block. If a step throws, the stack trace is printed
		// and every component not yet created stays null, which customizeGUI and the later
		// constructor steps then dereference.
		try {
			AnchorLayout thisLayout = new AnchorLayout();
			this.setLayout(thisLayout);
			this.setPreferredSize(new java.awt.Dimension(775, 653));
			{
				miscPanel = new JPanel();
				AnchorLayout miscPanelLayout = new AnchorLayout();
				miscPanel.setLayout(miscPanelLayout);
				// The four integers give the top, right, bottom and left distances, followed by
				// one anchor type per side. Here the top, right and bottom are absolute while the
				// left edge is relative, so this panel shares the row below y=439 with
				// deleteMetaPanel, whose right edge is relative.
				this.add(miscPanel, new AnchorConstraint(439, 0, 0, 272, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL));
				miscPanel.setPreferredSize(new java.awt.Dimension(564, 214));
				{
					optionBackupCheckBox = new JCheckBox();
					miscPanel.add(optionBackupCheckBox, new AnchorConstraint(50, 514, 586, 13, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
					optionBackupCheckBox.setPreferredSize(new java.awt.Dimension(203, 20));
					// Backup starts ticked, which keeps -overwrite_original out of the arguments
					// built in setParserOptions.
					optionBackupCheckBox.setSelected(true);

				}
				{
					filterByModelTextField = new JTextField();
					miscPanel.add(filterByModelTextField, new AnchorConstraint(19, 17, 240, 215, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
					filterByModelTextField.setPreferredSize(new java.awt.Dimension(224, 28));
				}
				{
					filterByModelCheckBox = new JCheckBox();
					miscPanel.add(filterByModelCheckBox, new AnchorConstraint(23, 340, 259, 13, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
					filterByModelCheckBox.setPreferredSize(new java.awt.Dimension(173, 20));

				}
				{
					optionRestoreOriginalCheckBox = new JCheckBox();
					miscPanel.add(optionRestoreOriginalCheckBox, new AnchorConstraint(77, -242, -1427, 13, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
					optionRestoreOriginalCheckBox.setPreferredSize(new java.awt.Dimension(221, 20));
				}
				{
					optionDeleteOriginalCheckBox = new JCheckBox();
					miscPanel.add(optionDeleteOriginalCheckBox, new AnchorConstraint(105, -185, -1292, 13, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
					optionDeleteOriginalCheckBox.setPreferredSize(new java.awt.Dimension(219, 20));

				}
				{
					optionPreserveSystemDateCheckBox = new JCheckBox();
					miscPanel.add(optionPreserveSystemDateCheckBox, new AnchorConstraint(132, -189, -1156, 13, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
					optionPreserveSystemDateCheckBox.setPreferredSize(new java.awt.Dimension(219, 20));
					// Ticked by default, so -P is part of the save arguments unless the user
					// unticks it.
					optionPreserveSystemDateCheckBox.setSelected(true);
				}
				{
					optionQuiteConsoleCheckBox = new JCheckBox();
					miscPanel.add(optionQuiteConsoleCheckBox, new AnchorConstraint(160, -189, -1091, 13, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
					optionQuiteConsoleCheckBox.setPreferredSize(new java.awt.Dimension(217, 20));
					optionQuiteConsoleCheckBox.setSelected(true);
				}
				{
					processSelectedFilesRadioButton = new JRadioButton();
					miscPanel.add(processSelectedFilesRadioButton, new AnchorConstraint(92, 17, 310, -204, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE));
					processSelectedFilesRadioButton.setPreferredSize(new java.awt.Dimension(222, 28));
					processSelectedFilesRadioButton.setHorizontalAlignment(SwingConstants.TRAILING);
					processSelectedFilesRadioButton.setHorizontalTextPosition(SwingConstants.LEADING);
				}
				{
					processAllFilesRadioButton = new JRadioButton();
					miscPanel.add(processAllFilesRadioButton, new AnchorConstraint(54, 17, 310, -204, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE));
					processAllFilesRadioButton.setSelected(true);
					processAllFilesRadioButton.setPreferredSize(new java.awt.Dimension(220, 28));
					processAllFilesRadioButton.setHorizontalAlignment(SwingConstants.TRAILING);
					processAllFilesRadioButton.setHorizontalTextPosition(SwingConstants.LEADING);
				}
				// The group makes the two radio buttons exclusive. With all files selected at
				// creation, exactly one of them is selected from the start.
				ButtonGroup fileSelectionButtonGroup = new ButtonGroup();
				fileSelectionButtonGroup.add(processAllFilesRadioButton);
				fileSelectionButtonGroup.add(processSelectedFilesRadioButton);

			}
			{
				datePanel = new JPanel();
				AnchorLayout datePanelLayout = new AnchorLayout();
				datePanel.setLayout(datePanelLayout);
				// Pinned to the top, left and right of the panel; the date controls below it sit
				// on shared rows at y=24, 56, 96, 134 and 173.
				this.add(datePanel, new AnchorConstraint(0, 0, 50394, 0, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				datePanel.setPreferredSize(new java.awt.Dimension(1021, 214));
				{
					updateDateDatePicker = new JXDatePicker();
					// Enabled through its link to updateDateCheckBox; setParserOptions reads its
					// date only while that box is ticked.
					datePanel.add(updateDateDatePicker, new AnchorConstraint(173, 604, 114, 351, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
					updateDateDatePicker.setPreferredSize(new java.awt.Dimension(117, 24));

				}
				{
					updateDateWithTimezoneCheckBox = new JCheckBox();
					datePanel.add(updateDateWithTimezoneCheckBox, new AnchorConstraint(56, 21, 521, 740, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE));
					updateDateWithTimezoneCheckBox.setPreferredSize(new java.awt.Dimension(137, 22));
					updateDateWithTimezoneCheckBox.setHorizontalAlignment(SwingConstants.TRAILING);
				}
				{
					hourSpinnerLabel = new JLabel();
					datePanel.add(hourSpinnerLabel, new AnchorConstraint(134, 1001, 4, 418, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
					hourSpinnerLabel.setPreferredSize(new java.awt.Dimension(55, 23));
				}
				{
					hourSpinner = new JSpinner();
					datePanel.add(hourSpinner, new AnchorConstraint(134, 754, 0, 350, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
					hourSpinner.setPreferredSize(new java.awt.Dimension(61, 22));
					hourSpinner.setBorder(BorderFactory.createTitledBorder(null, "", javax.swing.border.TitledBorder.LEADING,
							javax.swing.border.TitledBorder.DEFAULT_POSITION));
				}
				{
					minuteSpinnerLabel = new JLabel();
					datePanel.add(minuteSpinnerLabel, new AnchorConstraint(134, 1001, 4, 549, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
					minuteSpinnerLabel.setPreferredSize(new java.awt.Dimension(57, 23));
				}
				{
					minuteSpinner = new JSpinner();
					datePanel.add(minuteSpinner, new AnchorConstraint(134, 1001, 0, 481, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
					minuteSpinner.setPreferredSize(new java.awt.Dimension(61, 22));
					minuteSpinner.setBorder(BorderFactory.createTitledBorder(null, "", javax.swing.border.TitledBorder.LEADING,
							javax.swing.border.TitledBorder.DEFAULT_POSITION));
				}
				{
					secondSpinnerLabel = new JLabel();
					datePanel.add(secondSpinnerLabel, new AnchorConstraint(134, 1001, 4, 701, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
					secondSpinnerLabel.setPreferredSize(new java.awt.Dimension(62, 23));
				}
				{
					secondSpinner = new JSpinner();
					datePanel.add(secondSpinner, new AnchorConstraint(134, 1001, 0, 629, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
					secondSpinner.setPreferredSize(new java.awt.Dimension(61, 22));
					secondSpinner.setBorder(BorderFactory.createTitledBorder(null, "", javax.swing.border.TitledBorder.LEADING,
							javax.swing.border.TitledBorder.DEFAULT_POSITION));
				}
				{
					timezoneComboBox = new JComboBox<TimeZone>();
					datePanel.add(timezoneComboBox, new AnchorConstraint(24, 176, 0, 351, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
					timezoneComboBox.setPreferredSize(new java.awt.Dimension(248, 22));
				}
				{
					updateTimezoneCheckBox = new JCheckBox();
					datePanel.add(updateTimezoneCheckBox, new AnchorConstraint(24, 507, 165, 22, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
					updateTimezoneCheckBox.setPreferredSize(new java.awt.Dimension(297, 23));
				}
				{
					useGPSCheckBox = new JCheckBox();
					datePanel.add(useGPSCheckBox, new AnchorConstraint(56, 773, 117, 351, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
					useGPSCheckBox.setPreferredSize(new java.awt.Dimension(248, 22));
				}
				{
					updateDaylightCheckBox = new JCheckBox();
					datePanel.add(updateDaylightCheckBox, new AnchorConstraint(96, 65, 2, 22, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
					updateDaylightCheckBox.setPreferredSize(new java.awt.Dimension(297, 23));
				}
				{
					daylightCheckBox = new JCheckBox();
					datePanel.add(daylightCheckBox, new AnchorConstraint(96, 226, 9, 351, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
					daylightCheckBox.setPreferredSize(new java.awt.Dimension(198, 22));
				}
				{
					shiftTimeCheckBox = new JCheckBox();
					datePanel.add(shiftTimeCheckBox, new AnchorConstraint(134, 377, 5, 22, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
					shiftTimeCheckBox.setPreferredSize(new java.awt.Dimension(297, 23));
				}
				{
					renameFileCheckBox = new JCheckBox();
					datePanel.add(renameFileCheckBox, new AnchorConstraint(94, 21, 6, 591, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE));
					renameFileCheckBox.setHorizontalAlignment(SwingConstants.TRAILING);
					renameFileCheckBox.setHorizontalTextPosition(SwingConstants.LEADING);
					renameFileCheckBox.setPreferredSize(new java.awt.Dimension(163, 26));

				}
				{
					updateDateCheckBox = new JCheckBox();
					datePanel.add(updateDateCheckBox, new AnchorConstraint(173, 412, 918, 22, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
					updateDateCheckBox.setPreferredSize(new java.awt.Dimension(297, 23));
				}
			}
			{
				insertMetaPanel = new JPanel();
				AnchorLayout insertMetaPanelLayout = new AnchorLayout();
				insertMetaPanel.setLayout(insertMetaPanelLayout);
				// Starts at y=234, just below the date panel, and spans the full width; each tag
				// row pairs a checkbox at x=22 with a text field at about x=350.
				this.add(insertMetaPanel, new AnchorConstraint(234, 0, 0, 0, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				insertMetaPanel.setPreferredSize(new java.awt.Dimension(1021, 199));
				{
					addDefaultTagsButton = new JButton();
					insertMetaPanel.add(addDefaultTagsButton, new AnchorConstraint(159, 84, 922, 21, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
					addDefaultTagsButton.setPreferredSize(new java.awt.Dimension(64, 30));
				}
				{
					insertArtistTextField = new JTextField();
					insertMetaPanel.add(insertArtistTextField, new AnchorConstraint(25, 21, 188, 350, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
					insertArtistTextField.setPreferredSize(new java.awt.Dimension(650, 25));
				}
				{
					insertArtistCheckBox = new JCheckBox();
					insertMetaPanel.add(insertArtistCheckBox, new AnchorConstraint(26, 311, 184, 22, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
					insertArtistCheckBox.setPreferredSize(new java.awt.Dimension(295, 23));
				}
				{
					insertCopyrightTextField = new JTextField();
					insertMetaPanel.add(insertCopyrightTextField, new AnchorConstraint(60, 20, 191, 351, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
					insertCopyrightTextField.setPreferredSize(new java.awt.Dimension(650, 25));
				}
				{
					insertCopyrightCheckBox = new JCheckBox();
					insertMetaPanel.add(insertCopyrightCheckBox, new AnchorConstraint(61, 309, 188, 22, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
					insertCopyrightCheckBox.setPreferredSize(new java.awt.Dimension(295, 23));
				}
				{
					authorTitleTextField = new JTextField();
					insertMetaPanel.add(authorTitleTextField, new AnchorConstraint(96, 20, 191, 351, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
					authorTitleTextField.setPreferredSize(new java.awt.Dimension(650, 25));
				}
				{
					insertAuthorTitleCheckBox = new JCheckBox();
					insertMetaPanel.add(insertAuthorTitleCheckBox, new AnchorConstraint(97, 309, 188, 22, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
					insertAuthorTitleCheckBox.setPreferredSize(new java.awt.Dimension(295, 23));
				}
				{
					insertKeywordsTextField = new JTextField();
					insertMetaPanel.add(insertKeywordsTextField, new AnchorConstraint(132, 20, 191, 351, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
					insertKeywordsTextField.setPreferredSize(new java.awt.Dimension(650, 25));
				}
				{
					insertKeywordsCheckBox = new JCheckBox();
					insertMetaPanel.add(insertKeywordsCheckBox, new AnchorConstraint(133, 309, 188, 22, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
					insertKeywordsCheckBox.setPreferredSize(new java.awt.Dimension(295, 23));
				}
			}
			{
				deleteMetaPanel = new JPanel();
				AnchorLayout deleteMetaPanelLayout = new AnchorLayout();
				deleteMetaPanel.setLayout(deleteMetaPanelLayout);
				// Its right edge uses a relative anchor, so it keeps a share of the width next to
				// miscPanel when the panel is resized.
				this.add(deleteMetaPanel, new AnchorConstraint(439, 257, 0, 0, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
				deleteMetaPanel.setPreferredSize(new java.awt.Dimension(199, 214));
				{
					removePhotoshopCheckBox = new JCheckBox();
					deleteMetaPanel.add(removePhotoshopCheckBox, new AnchorConstraint(22, 16, 198, 10, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
					removePhotoshopCheckBox.setHorizontalAlignment(SwingConstants.TRAILING);
					removePhotoshopCheckBox.setHorizontalTextPosition(SwingConstants.LEADING);
					removePhotoshopCheckBox.setPreferredSize(new java.awt.Dimension(173, 20));
				}
				{
					removeCameraModelCheckBox = new JCheckBox();
					deleteMetaPanel.add(removeCameraModelCheckBox, new AnchorConstraint(50, 16, -1651, 10, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
					removeCameraModelCheckBox.setHorizontalAlignment(SwingConstants.TRAILING);
					removeCameraModelCheckBox.setHorizontalTextPosition(SwingConstants.LEADING);
					removeCameraModelCheckBox.setPreferredSize(new java.awt.Dimension(173, 20));
					removeCameraModelCheckBox.setEnabled(false);
				}
				{
					removeDateCheckBox = new JCheckBox();
					deleteMetaPanel.add(removeDateCheckBox, new AnchorConstraint(77, 16, -1464, 10, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
					removeDateCheckBox.setHorizontalAlignment(SwingConstants.TRAILING);
					removeDateCheckBox.setHorizontalTextPosition(SwingConstants.LEADING);
					removeDateCheckBox.setPreferredSize(new java.awt.Dimension(173, 20));
					removeDateCheckBox.setEnabled(false);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean setParserOptions() {
		// The combo's enabled state, not updateTimezoneCheckBox itself, decides whether a zone is
		// sent; when the combo is disabled, null is passed. getItemAt returns null for index -1,
		// so an empty selection also sends null.
		parser.setTimeZone(timezoneComboBox.isEnabled() ? timezoneComboBox.getItemAt(timezoneComboBox.getSelectedIndex()) : null,
				updateDateWithTimezoneCheckBox.isSelected(), useGPSCheckBox.isSelected());
		// The anonymous Format reads the checkboxes each time getArgs is called. The argument list
		// therefore reflects the boxes at that moment, not at the time setParserOptions ran. With
		// the defaults (backup ticked, preserve date ticked, the rest unticked) it returns -lang
		// fr, -n and -P.
		parser.setSaveMethod(new Format() {

			@Override
			public List<String> getArgs() {
				List<String> args = new ArrayList<String>();
				args.add("-lang fr");
				args.add("-n");
				if (!optionBackupCheckBox.isSelected()) {
					args.add("-overwrite_original");
				}
				if (optionRestoreOriginalCheckBox.isSelected()) {
					args.add("-restore_original");
				}
				if (optionDeleteOriginalCheckBox.isSelected()) {
					args.add("-delete_original");
				}
				if (optionPreserveSystemDateCheckBox.isSelected()) {
					args.add("-P");
				}
				if (removePhotoshopCheckBox.isSelected()) {
					// In ExifTool syntax, assigning an empty value to the Photoshop:All group
					// deletes every tag in that group.
					args.add("-Photoshop:All=");
				}
				return args;
			}
		});
		// The shift is summed only while the spinners are enabled, that is while timeComponents is
		// enabled; otherwise 0 is sent. Each part keeps the sign it was entered with: -1 hour and
		// +30 minutes give -3600000 + 1800000 = -1800000 ms, a half-hour shift back rather than
		// one and a half hours.
		long shift = 0;
		if (hourSpinner.isEnabled()) {
			// Spinner values arrive as Integer objects. Concatenating with an empty string and
			// parsing turns each one into a long before the conversion to milliseconds.
			shift += TimeUnit.HOURS.toMillis(Long.parseLong("" + hourSpinner.getValue()));
			shift += TimeUnit.MINUTES.toMillis(Long.parseLong("" + minuteSpinner.getValue()));
			shift += TimeUnit.SECONDS.toMillis(Long.parseLong("" + secondSpinner.getValue()));
		}
		parser.setShift(shift);
		// Null means that no new date is set; the picker's date is read only while
		// updateDateCheckBox is ticked.
		parser.setNewDate(updateDateCheckBox.isSelected() ? updateDateDatePicker.getDate() : null);
		// When a field's box is unticked, no value (or no model filter) is passed rather than the
		// field's text. Text typed into a disabled field is therefore never sent.
		parser.setFilterByModel(filterByModelCheckBox.isSelected() ? filterByModelTextField.getText() : "");
		parser.setUpdateDayLight(updateDaylightCheckBox.isSelected());
		parser.setDayLight(daylightCheckBox.isSelected());
		parser.setArtist(insertArtistCheckBox.isSelected() ? insertArtistTextField.getText() : null);
		parser.setCopyright(insertCopyrightCheckBox.isSelected() ? insertCopyrightTextField.getText() : null);
		parser.setAuthorTitle(insertAuthorTitleCheckBox.isSelected() ? authorTitleTextField.getText() : null);
		parser.setKeywords(insertKeywordsCheckBox.isSelected() ? insertKeywordsTextField.getText() : "");

		// Always returns true; no control is validated before the options are handed over.
		return true;
	}

	@Override
	public boolean isProcessOnlySelectedFiles() {
		// Only the selected-files button is checked. The two buttons share a ButtonGroup and all
		// files starts selected, so false means every file in the list.
		return processSelectedFilesRadioButton.isSelected();
	}

	@Override
	public PhotoMetaUpdater<Integer> getParser() {
		// Returns the single instance created in initData. It carries the options from the most
		// recent setParserOptions call, or the parser's own initial state if that call has not
		// happened yet.
		return this.parser;
	}

}
