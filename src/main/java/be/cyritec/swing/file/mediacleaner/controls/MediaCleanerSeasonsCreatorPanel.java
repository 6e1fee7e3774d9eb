/*
 * Swing panel for building an ordered list of seasons, each a SeasonLO made from a season number
 * and an episode count, which it then hands to a MediaCleanerParser. The constructor runs initGUI
 * before initListeners because the listeners attach to the button and list that initGUI creates.
 * setLanguage runs last and fills the texts that the add action and the popup menu read when they
 * are used. One add action serves both the button and a popup menu item: it opens a
 * SeasonOptionPanel dialog and, on OK, appends a season. Right-clicking a list cell selects it and
 * offers to remove it or add another.
 */
package be.cyritec.swing.file.mediacleaner.controls;

import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesCore;
import be.cyritec.model.file.mediacleaner.SeasonLO;
import be.cyritec.model.file.mediacleaner.workers.MediaCleanerParser;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public class MediaCleanerSeasonsCreatorPanel 	extends JPanel
implements IMediaCleanerPanel{
	//~ Static fields/initializers
	//********************************************************************************
	private static final long serialVersionUID = 4858838726507992849L;

	//~ Instance fields
	//********************************************************************************
	private JList<SeasonLO> seasonsJList;
	private DefaultComboBoxModel<SeasonLO> seasonsListModel;
	private Action addSeasonAction;
	private JButton addSeasonButton;
	private JMenuItem addSeasonMI;
	private JMenuItem removeSeasonMI;
	/**
	 * Stays "%s" until setLanguage replaces it; it is formatted with the selected SeasonLO's
	 * string form to label the remove menu item.
	 */
	private String removeSeasonPattern 	= "%s";
	/**
	 * Title of the add-season dialog; null until setLanguage has run.
	 */
	private String selectSeasonToAdd;
	/**
	 * Created on the first add and then kept, so the dialog keeps the values the user chose last
	 * time and the season number it advanced after the last add.
	 */
	private SeasonOptionPanel seasonOptionPanel;

	//~ Constructors
	//********************************************************************************
	public MediaCleanerSeasonsCreatorPanel()
	{
		// Order matters: initListeners reads addSeasonButton and seasonsJList, which are created
		// in initGUI.
		initData();
		initGUI();
		customizeGUI();
		initListeners();

		setLanguage();
	}

	private void setLanguage() {
		getAddSeasonMenuItem().setText("Ajouter une saison");
		// "ToolTipText" is not one of Action's standard keys, so the button does not pick it up
		// from the action; the next line copies it onto the button.
		addSeasonAction.putValue("ToolTipText", "Ajouter une saison");
		addSeasonButton.setToolTipText((String) addSeasonAction.getValue("ToolTipText"));

		removeSeasonPattern = "Supprimer la %s";
		selectSeasonToAdd   = "Choisir une saison \u00e0 ajouter...";
	}

	private void initListeners() {
		initAddSeasonAction();
		initSeasonsListMenu();
	}

	private void customizeGUI() {
	}

	private void initData() {
	}

	public static void main(String[] args)
	{
		JFrame frame = new JFrame();
		MediaCleanerSeasonsCreatorPanel mcp = new MediaCleanerSeasonsCreatorPanel();
		frame.getContentPane().add(mcp);

		// Seeds one season (number 1, 10 episodes, in the order used by the add action) so the
		// list shows an entry when run on its own.
		mcp.seasonsListModel.addElement(new SeasonLO(1,10));

		frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}
	private JButton getAddSeasonButton()
	{
		if(addSeasonButton == null) {
			addSeasonButton = new JButton();
			addSeasonButton.setPreferredSize(new java.awt.Dimension(68, 26));
		}
		return addSeasonButton;
	}

	private JList<SeasonLO> getSeasonsJList()
	{
		if(seasonsJList == null) {
			// The model is created together with the list, so seasonsListModel is set once
			// getSeasonsJList has run; the add and remove actions and setCleanerParserOptions rely
			// on this.
			seasonsListModel = new DefaultComboBoxModel<SeasonLO>();
			seasonsJList = new JList<SeasonLO>();
			seasonsJList.setModel(seasonsListModel);
			seasonsJList.setPreferredSize(new java.awt.Dimension(207, 455));
		}
		return seasonsJList;
	}

	private JMenuItem getRemoveSeasonMenuItem()
	{
		if(removeSeasonMI == null) {
			removeSeasonMI = new JMenuItem();
		}
		return removeSeasonMI;
	}

	private JMenuItem getAddSeasonMenuItem()
	{
		if(addSeasonMI == null) {
			addSeasonMI = new JMenuItem();
		}
		return addSeasonMI;
	}

	private ActionListener getRemoveSeasonAction()
	{
		return new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e)
			{
				ListSelectionModel selmodel = seasonsJList.getSelectionModel();
				// Takes the lowest selected index, so only one season is removed even if several
				// are selected; a right-click first selects the clicked cell, so that cell is
				// normally the one removed.
				int index = selmodel.getMinSelectionIndex();
				// getMinSelectionIndex returns -1 when nothing is selected, and then nothing is
				// removed.
				if(index >=0) {
					seasonsListModel.removeElementAt(index);
				}
			}
		};
	}

	private void initAddSeasonAction()
	{
		addSeasonAction = new AbstractAction() {
			private static final long serialVersionUID = 8386446116210024808L;

			{
				// The instance initializer sets the icon when the action is created, so setAction
				// later copies it onto the button.
				putValue(SMALL_ICON, BrolImageUtils.getIcon(BrolImagesCore.ADD));
			}

			@Override
			public void actionPerformed(ActionEvent e)
			{
				if(null==seasonOptionPanel) {
					seasonOptionPanel = new SeasonOptionPanel();
				}
				// The dialog is centred on the button, and the reused panel is its content.
				int result = JOptionPane.showConfirmDialog(addSeasonButton, seasonOptionPanel, selectSeasonToAdd, JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
				// Cancelling or closing the dialog leaves the list unchanged.
				if(result == JOptionPane.OK_OPTION) {
					seasonsListModel.addElement(new SeasonLO(seasonOptionPanel.getSeasonNumber(),seasonOptionPanel.getEpisodesCount()));
					// The next dialog then proposes the following season; for example, after
					// season 3 is added with 12 episodes, the season spinner shows 4.
					seasonOptionPanel.incrementSeasonNumber();
				}
			}
		};

		// Requires initGUI to have created addSeasonButton first.
		addSeasonButton.setAction(addSeasonAction);
	}

	private void initSeasonsListMenu()
	{
		seasonsJList.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e)
			{
				if (SwingUtilities.isRightMouseButton(e)) {
					int clicked = seasonsJList.locationToIndex(e.getPoint());
					// locationToIndex returns the nearest cell even for a point below the last
					// one, and -1 only for an empty list, so the bounds check stops a click on
					// empty space from selecting the last season.
					if (clicked != -1 && seasonsJList.getCellBounds(clicked,clicked).contains(e.getPoint())) {
						seasonsJList.setSelectedIndex(clicked);
						JPopupMenu menu = new JPopupMenu();
						removeSeasonMI = getRemoveSeasonMenuItem();
						// For example, a selected value whose string form is "saison 2" gives
						// "Supprimer la saison 2".
						removeSeasonMI.setText(String.format(removeSeasonPattern, seasonsJList.getSelectedValue()));
						// the menu items are reused, so their listeners are only attached once
						if (removeSeasonMI.getActionListeners().length == 0) {
							removeSeasonMI.addActionListener(getRemoveSeasonAction());
						}
						menu.add(removeSeasonMI);

						addSeasonMI = getAddSeasonMenuItem();
						if (addSeasonMI.getActionListeners().length == 0) {
							// The same action object as the button's, so both open the same
							// dialog; the item's text comes from setLanguage, not from the action.
							addSeasonMI.addActionListener(addSeasonAction);
						}
						menu.add(addSeasonMI);

						// A new popup is built on each right-click, but the two items in it are
						// the same ones every time.
						menu.show(seasonsJList, e.getPoint().x, e.getPoint().y);
					}
				}
			}
		});
	}

	private void initGUI()
	{
		try {
			this.setPreferredSize(new java.awt.Dimension(241, 528));
			setBorder(BorderFactory.createTitledBorder("Saisons"));
			AnchorLayout thisLayout = new AnchorLayout();
			this.setLayout(thisLayout);
			{
				addSeasonButton = new JButton();
				this.add(addSeasonButton, new AnchorConstraint(19, 21, 425, 624, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE));
				addSeasonButton.setPreferredSize(new java.awt.Dimension(68, 26));
			}
			{
				this.add(getAddSeasonButton(), new AnchorConstraint(19, 21, 425, 624, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE));
			}
			{
				this.add(getSeasonsJList(), new AnchorConstraint(56, 17, 17, 17, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
				seasonsJList = getSeasonsJList();
				this.add(seasonsJList, new AnchorConstraint(56, 17, 17, 17, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
			}
		} catch (Exception e) {
			// Any failure while building the layout is only printed, and construction carries on.
			e.printStackTrace();
		}
	}

	@Override
	public void setCleanerParserOptions(MediaCleanerParser<Integer> parser)
	{
		// cleanSeasons is called first, then every list element is passed in display order, top to
		// bottom.
		parser.cleanSeasons();
		for (int i=0;i<seasonsListModel.getSize();i++) {
			parser.addSeason(seasonsListModel.getElementAt(i));
		}
	}
}
