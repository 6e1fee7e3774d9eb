/*
 * Collects the options used to build a photo file name: prefix and suffix text, a date type,
 * format and time zone, a separator, and a GPS date checkbox. The type parameter E is the enum of
 * date formats, and the format combo lists every constant of the enum whose value is passed to the
 * constructor. The constructor runs its steps in a set order: models, then components, then model
 * installation, then the listener, then the texts. Each step uses objects made by an earlier one.
 * Choosing the NONE date type disables the format and time zone controls.
 */
package be.cyritec.swing.file.renamer.controls.photo;

import be.cyritec.model.file.renamer.photo.date.PhotoDateType;
import be.cyritec.model.file.renamer.photo.date.PhotoZone;
import be.cyritec.model.locale.ILocalized;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class PhotoNameOptionsPanel<E extends Enum<E>> extends JPanel implements ILocalized
{
	private static final long serialVersionUID = -4470469279601225552L;
	private JPanel		prefixPanel;
	JLabel		timezoneLabel;
	JComboBox<PhotoZone> timezoneComboBox;
	JTextField	suffixTextField;
	private JPanel		suffixPanel;
	protected JCheckBox useGPSCheckBox;
	private JTextField	separatorTextField;
	private JPanel		separatorPanel;
	private JComboBox<E> dateFormatComboBox;
	JComboBox<PhotoDateType> dateTypeComboBox;
	private JPanel		datePanel;
	JTextField	prefixTextField;
	private DefaultComboBoxModel<PhotoDateType> dateTypeComboBoxModel;
	private DefaultComboBoxModel<E> dateFormatComboBoxModel;
	private DefaultComboBoxModel<PhotoZone> timezoneComboBoxModel;
	/**
	 * Read only in initData, to find E's enum class; it is not preselected in the combo.
	 */
	private final E defaultFormat;
	
	public PhotoNameOptionsPanel(E defaultFormat)
	{
		super();
		this.defaultFormat = defaultFormat;
		initData();
		initGUI();
		customizeGUI();
		initListeners();
		setLanguage();
	}
	
	private void initData()
	{
		dateFormatComboBoxModel = new DefaultComboBoxModel<>();
		// getClass on the given constant yields the enum class, so getEnumConstants gives all its
		// values in declaration order. That is why the cast to E on the next line holds for these
		// values.
		for (Enum<E> enumVal : defaultFormat.getClass().getEnumConstants())
		{
			dateFormatComboBoxModel.addElement((E) enumVal);
		}
		// DefaultComboBoxModel selects the first element of a non-empty array, and addElement
		// selects the first element added to an empty model. Each combo therefore starts with its
		// first constant selected.
		dateTypeComboBoxModel = new DefaultComboBoxModel<>(PhotoDateType.values());
		timezoneComboBoxModel = new DefaultComboBoxModel<>(PhotoZone.values());
	}
	
	public E getSelectedDateFormat()
	{
		// getItemAt returns null for an out-of-range index, so with no selection (index -1) this
		// yields null instead of throwing.
		return dateFormatComboBox.getItemAt(dateFormatComboBox.getSelectedIndex());
	}
	
	private void customizeGUI()
	{
		dateFormatComboBox.setModel(dateFormatComboBoxModel);
		dateTypeComboBox.setModel(dateTypeComboBoxModel);
		timezoneComboBox.setModel(timezoneComboBoxModel);
		// The separator panel and field start disabled. The setEnabled override below never
		// touches them, so they stay disabled whatever value it receives.
		separatorPanel.setEnabled(false);
		separatorTextField.setEnabled(false);
	}
	
	private void initListeners()
	{
		dateTypeComboBox.addItemListener(new ItemListener()
		{
			@Override
			public void itemStateChanged(ItemEvent e)
			{
				// Reads the model's selected item, not the event's item, so the DESELECTED and
				// SELECTED events fired by one change compute the same state. For example, picking
				// NONE disables the format combo, the time zone combo and its label, and picking
				// any other type re-enables them. The listener only runs on a change, so it does
				// not set the initial state.
				boolean noneSelected = dateTypeComboBoxModel.getSelectedItem().equals(PhotoDateType.NONE);
				dateFormatComboBox.setEnabled(!noneSelected);
				timezoneComboBox.setEnabled(!noneSelected);
				timezoneLabel.setEnabled(!noneSelected);
			}
		});
	}
	
	private void initGUI()
	{
		AnchorLayout thisLayout = new AnchorLayout();
		this.setLayout(thisLayout);
		this.setPreferredSize(new Dimension(770, 127));
		{
			useGPSCheckBox = new JCheckBox();
			this.add(useGPSCheckBox, new AnchorConstraint(62, 159, 783, 5, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
			useGPSCheckBox.setText("GPS");
			useGPSCheckBox.setPreferredSize(new Dimension(117, 25));
		}
		{
			separatorPanel = new JPanel();
			AnchorLayout separatorPanelLayout = new AnchorLayout();
			separatorPanel.setLayout(separatorPanelLayout);
			this.add(separatorPanel, new AnchorConstraint(59, 0, 903, 725, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_REL));
			separatorPanel.setPreferredSize(new Dimension(212, 56));
			{
				separatorTextField = new JTextField();
				separatorPanel.add(separatorTextField, new AnchorConstraint(20, 11, 1077, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				separatorTextField.setPreferredSize(new Dimension(189, 28));
			}
		}
		{
			prefixPanel = new JPanel();
			this.add(prefixPanel, new AnchorConstraint(0, 276, 1003, 0, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
			AnchorLayout prefixPanelLayout = new AnchorLayout();
			prefixPanel.setPreferredSize(new Dimension(174, 56));
			prefixPanel.setLayout(prefixPanelLayout);
			{
				prefixTextField = new JTextField();
				prefixPanel.add(prefixTextField, new AnchorConstraint(20, 11, 989, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				prefixTextField.setPreferredSize(new Dimension(135, 28));
			}
		}
		{
			datePanel = new JPanel();
			this.add(datePanel, new AnchorConstraint(0, 725, 1003, 274, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_REL));
			AnchorLayout datePanelLayout = new AnchorLayout();
			datePanel.setPreferredSize(new Dimension(347, 115));
			datePanel.setLayout(datePanelLayout);
			{
				timezoneLabel = new JLabel();
				datePanel.add(timezoneLabel, new AnchorConstraint(61, 485, 676, 17, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				timezoneLabel.setPreferredSize(new Dimension(120, 28));
				timezoneLabel.setHorizontalAlignment(SwingConstants.TRAILING);
			}
			{
				timezoneComboBox = new JComboBox<PhotoZone>();
				datePanel.add(timezoneComboBox, new AnchorConstraint(61, 17, 710, 521, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_REL));
				timezoneComboBox.setPreferredSize(new Dimension(119, 28));
			}
			{
				dateTypeComboBox = new JComboBox<PhotoDateType>();
				datePanel.add(dateTypeComboBox, new AnchorConstraint(20, 486, 762, 17, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				dateTypeComboBox.setPreferredSize(new Dimension(146, 28));
			}
			{
				dateFormatComboBox = new JComboBox<E>();
				datePanel.add(dateFormatComboBox, new AnchorConstraint(21, 15, -1024, 522, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_REL));
				dateFormatComboBox.setPreferredSize(new Dimension(146, 28));
			}
		}
		{
			suffixPanel = new JPanel();
			this.add(suffixPanel, new AnchorConstraint(0, 0, 1003, 725, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_REL));
			AnchorLayout suffixPanelLayout = new AnchorLayout();
			suffixPanel.setPreferredSize(new Dimension(174, 56));
			suffixPanel.setLayout(suffixPanelLayout);
			{
				suffixTextField = new JTextField();
				suffixPanel.add(suffixTextField, new AnchorConstraint(20, 11, 989, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				suffixTextField.setPreferredSize(new Dimension(135, 28));
			}
		}
	}
	
	/**
	 * Sets every visible text and tooltip. It is called last in the constructor because it needs
	 * all the components built by initGUI.
	 */
	@Override
	public void setLanguage()
	{
		datePanel.setBorder(BorderFactory.createTitledBorder("Date"));
		suffixPanel.setBorder(BorderFactory.createTitledBorder("Suffixe"));
		prefixPanel.setBorder(BorderFactory.createTitledBorder("Préfixe"));
		timezoneLabel.setText("Fuseau horaire");
		separatorPanel.setBorder(BorderFactory.createTitledBorder("Séparateur"));
		// The placeholder is passed as an argument instead of being written into the format
		// string, where its % signs would be parsed as a conversion. The result starts with
		// "%old-name% sera remplacé".
		String affixTooltip = String.format("%s sera remplacé par l'ancien nom sans l'extension...", "%old-name%");
		prefixPanel.setToolTipText(affixTooltip);
		prefixTextField.setToolTipText(affixTooltip);
		suffixPanel.setToolTipText(affixTooltip);
		suffixTextField.setToolTipText(affixTooltip);
		useGPSCheckBox.setToolTipText("Utiliser la date GPS si elle existe. Attention, cette date n'est pas juste si les données GPS ont été copiées d'une photo à l'autre...");
	}
	
	/**
	 * Passes the state on to the prefix, date, suffix and GPS controls, so one call switches the
	 * panel's inputs together.
	 */
	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		prefixTextField.setEnabled(enabled);
		prefixPanel.setEnabled(enabled);
		datePanel.setEnabled(enabled);
		suffixPanel.setEnabled(enabled);
		suffixTextField.setEnabled(enabled);
		dateFormatComboBox.setEnabled(enabled);
		dateTypeComboBox.setEnabled(enabled);
		timezoneComboBox.setEnabled(enabled);
		timezoneLabel.setEnabled(enabled);
		useGPSCheckBox.setEnabled(enabled);
	}
	
	/**
	 * Uses the same index lookup as getSelectedDateFormat and returns null when nothing is
	 * selected.
	 */
	public PhotoDateType getPhotoDateType()
	{
		return dateTypeComboBox.getItemAt(dateTypeComboBox.getSelectedIndex());
	}
}
