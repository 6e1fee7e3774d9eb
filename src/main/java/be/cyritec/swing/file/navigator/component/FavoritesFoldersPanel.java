/*
 * Shows a list of favorite folders whose selection drives a breadcrumb bar, with a popup menu that
 * clears one entry or all of them. The constructor builds the model, then the widgets, then wires
 * the list, the actions and the saved favorites, and finally registers for locale changes and
 * applies localized texts. That last step needs the actions to exist already. The list model is
 * the shared state: the selection listener, both actions and the two preference methods all read
 * or change it. Favorites persist through RememberHelper as a count key plus one key per index
 * holding an absolute path.
 */
package be.cyritec.swing.file.navigator.component;

import be.cyritec.model.config.RememberHelper;
import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesCore;
import be.cyritec.model.locale.LanguageHelper;
import be.cyritec.swing.IRememberPreferences;
import be.cyritec.swing.action.AutoLocalizedAction;
import be.cyritec.swing.file.renamer.renderer.FileButtonListRenderer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * loadPreferences runs during construction, while savePreferences is never called from within this
 * class.
 */
public class FavoritesFoldersPanel extends JPanel implements IRememberPreferences, PropertyChangeListener {

	/**
	 * Key for the number of stored favorites, kept as a decimal string.
	 */
	private static final String FAVORITES_COUNT_PREF_KEY = "broldev/navigator/favoritescount";

	/**
	 * Prefix of the per-favorite keys; the index is appended with no separator, so entry 0 is this
	 * key followed by "0".
	 */
	private static final String FAVORITE_PREF_KEY = "broldev/navigator/favorite";

	private JPanel headerPanel;

	private JSeparator headerSeparator;

	private JMenuItem cleanSelectedMenuItem;

	private JMenuItem cleanAllMenuItem;

	private JLabel infoLabel;

	private JPopupMenu manageListPopupMenu;

	/**
	 * Its model, renderer and selection listener are set in customizeGUI, not where the list is
	 * created.
	 */
	protected JList favoritesList;

	private JLabel headerLabel;

	/**
	 * Shared list model; entries are File objects when loaded, but the selection listener and
	 * savePreferences also handle other types.
	 */
	private DefaultComboBoxModel favoritesListModel;

	private BrolCrumbBar breadcrumbFileSelector;

	/**
	 * Storage used for the per-index favorite keys and for everything written on save.
	 */
	private RememberHelper.StorageType storageType = RememberHelper.StorageType.LOCAL;

	private AutoLocalizedAction cleanAllListItemAction;

	private AutoLocalizedAction cleanSelectedListItemAction;

	/**
	 * Set by setLanguage and read by both actions; any lookup failure falls back to built-in
	 * English text.
	 */
	private ResourceBundle lRB;

	/**
	 * Main method to display this JPanel inside a new JFrame.
	 */
	public static void main(final String[] args) {
		final JFrame frame = new JFrame();
		frame.getContentPane().add(new FavoritesFoldersPanel(new BrolCrumbBar()));
		frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}

	/**
	 * Constructor of <code>FavoritesFoldersPanel</code>.
	 * @param selector breadcrumb bar updated when a favorite is selected
	 */
	public FavoritesFoldersPanel(final BrolCrumbBar selector) {
		this.breadcrumbFileSelector = selector;
		// Order matters: customizeGUI uses both the model from initData and the widgets from
		// initGUI, and setLanguage calls into the actions that customizeGUI creates.
		this.initData();
		this.initGUI();
		this.customizeGUI();
		// Registers for the locale broadcasts handled in propertyChange; the matching removal is
		// in finalize.
		LanguageHelper.addLanguageHelperObserver(this);
		this.setLanguage();
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#finalize()
	 */
	@Override
	protected void finalize() throws Throwable {
		LanguageHelper.removeLanguageHelperObserver(this);
		super.finalize();
	}

	/**
	 * Method <code>initData</code> is called to initialize data model.
	 */
	private void initData() {
		this.favoritesListModel = new DefaultComboBoxModel<>();
	}

	/**
	 * Method <code>customizeGUI</code> is called to customize GUI.
	 */
	protected void customizeGUI() {
		// Replaces the model the JList got at creation with the shared favorites model.
		this.favoritesList.setModel(this.favoritesListModel);
		this.favoritesList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.favoritesList.setCellRenderer(new FileButtonListRenderer());
		this.favoritesList.addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(final ListSelectionEvent e) {
				final Object selected = FavoritesFoldersPanel.this.favoritesList.getSelectedValue();
				if(selected != null) {
					FavoritesFoldersPanel.this.cleanSelectedListItemAction.setEnabled(true);
					// Non-File entries become a File built from their string form, so any entry
					// can drive the breadcrumb; the same handler disables the remove-selected
					// action once the selection is empty.
					FavoritesFoldersPanel.this.breadcrumbFileSelector.setPath((selected instanceof File ? (File)selected : new File(selected.toString())));
				}
				else {
					FavoritesFoldersPanel.this.cleanSelectedListItemAction.setEnabled(false);
				}
			}
		});
		this.cleanAllListItemAction = new AutoLocalizedAction() {
			{
				this.putValue(Action.SMALL_ICON, BrolImageUtils.getIcon(BrolImagesCore.CLEAN));
			}

			@Override
			public void actionPerformed(final ActionEvent e) {
				// Only the model is emptied; stored favorites change at the next savePreferences.
				FavoritesFoldersPanel.this.favoritesListModel.removeAllElements();
			}
			@Override
			public void setLanguage() {
				try {
					this.putValue(Action.NAME, FavoritesFoldersPanel.this.lRB.getString("nav.fav.del.all"));
				}
				catch (final Exception ex) {
					this.putValue(Action.NAME, "Clean all list");
				}
			}
		};
		this.cleanAllMenuItem.setAction(this.cleanAllListItemAction);

		this.cleanSelectedListItemAction = new AutoLocalizedAction() {
			{
				this.putValue(Action.SMALL_ICON, BrolImageUtils.getIcon(BrolImagesCore.CLEAN));
			}

			@Override
			public void actionPerformed(final ActionEvent e) {
				// Removes the first model element equal to the selected value.
				FavoritesFoldersPanel.this.favoritesListModel.removeElement(FavoritesFoldersPanel.this.favoritesList.getSelectedValue());
			}
			@Override
			public void setLanguage() {
				try {
					this.putValue(Action.NAME, FavoritesFoldersPanel.this.lRB.getString("nav.fav.del.selected"));
				}
				catch (final Exception ex) {
					this.putValue(Action.NAME, "Remove selected item from the list");
				}
			}
		};
		// Starts disabled because nothing is selected yet; the selection listener toggles it
		// afterwards.
		this.cleanSelectedListItemAction.setEnabled(false);
		this.cleanSelectedMenuItem.setAction(this.cleanSelectedListItemAction);

		// Runs last, so the model is already attached to the list when the saved favorites are
		// added.
		this.loadPreferences();
	}

	/**
	 * Method <code>initGUI</code> is called to initialize GUI.
	 */
	private void initGUI() {
		try {
			final BorderLayout thisLayout = new BorderLayout();
			this.setLayout(thisLayout);
			// Preferred size is 400 by 300, and the header takes 62 pixels of that height.
			this.setPreferredSize(new Dimension(400, 300));
			this.headerPanel = new JPanel();
			final BorderLayout headerPanelLayout = new BorderLayout();
			this.headerPanel.setLayout(headerPanelLayout);
			this.add(this.headerPanel, BorderLayout.NORTH);
			this.headerPanel.setPreferredSize(new Dimension(400, 62));
			this.infoLabel = new JLabel();
			this.headerPanel.add(this.infoLabel, BorderLayout.CENTER);
			this.infoLabel.setText("Drop here folders to add..."); //$NON-NLS-1$
			this.infoLabel.setOpaque(false);
			this.headerLabel = new JLabel();
			this.headerPanel.add(this.headerLabel, BorderLayout.NORTH);
			this.headerLabel.setText("Favorites"); //$NON-NLS-1$
			this.headerLabel.setHorizontalAlignment(SwingConstants.CENTER);
			this.headerSeparator = new JSeparator();
			this.headerPanel.add(this.headerSeparator, BorderLayout.SOUTH);
			this.favoritesList = new JList<>();
			this.add(this.favoritesList, BorderLayout.CENTER);
			this.favoritesList.setOpaque(false);
			this.manageListPopupMenu = new JPopupMenu();
			// The same menu goes on both the panel and the list, because the list fills the center
			// and receives its own mouse events.
			this.setComponentPopupMenu(this, this.manageListPopupMenu);
			this.setComponentPopupMenu(this.favoritesList, this.manageListPopupMenu);
			this.cleanAllMenuItem = new JMenuItem();
			this.manageListPopupMenu.add(this.cleanAllMenuItem);
			this.cleanAllMenuItem.setText("Clean all"); //$NON-NLS-1$
			this.cleanSelectedMenuItem = new JMenuItem();
			this.manageListPopupMenu.add(this.cleanSelectedMenuItem);
			this.cleanSelectedMenuItem.setText("Clean selected"); //$NON-NLS-1$
		}
		catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * (non-Javadoc)
	 * @see be.cyritec.swing.IRememberPreferences#loadPreferences()
	 */
	@Override
	public void loadPreferences() {
		// The count is read from local storage with "0" as the default, so a first run loads
		// nothing.
		final String  favoritesCountStr = RememberHelper.getProperty(FavoritesFoldersPanel.FAVORITES_COUNT_PREF_KEY, "0", RememberHelper.StorageType.LOCAL); //$NON-NLS-1$
		int favoritesCount = 0;
		try {
			favoritesCount = Integer.parseInt(favoritesCountStr);
		}
		catch(final Exception ex) {
			ex.printStackTrace();
			// An unparsable count returns before the model is cleared, so the current entries
			// stay.
			return;
		}
		File favoriteFile = null;
		this.favoritesListModel.removeAllElements();
		for(int i=0; i<favoritesCount; i++) {
			try {
				// Indices run from 0 to count-1; a missing key yields the default "", and the
				// resulting empty-path File is still added.
				favoriteFile = new File(RememberHelper.getProperty(FavoritesFoldersPanel.FAVORITE_PREF_KEY + i, "", this.storageType)); //$NON-NLS-1$
				this.favoritesListModel.addElement(favoriteFile);
			}
			catch(final Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see be.cyritec.swing.IRememberPreferences#savePreferences()
	 */
	@Override
	public void savePreferences() {
		Object fileCandidate = null;
		File   favoriteFile = null;
		final int favoritesCount = this.favoritesListModel.getSize();
		int storedItemsCount=0;
		for(int i=0; i<favoritesCount; i++) {
			fileCandidate = this.favoritesListModel.getElementAt(i);
			// Only File entries are written, and their indices are packed: for a model holding
			// File a, String "x", File b, the keys ending in 0 and 1 get a and b, and the count
			// becomes 2.
			if(fileCandidate instanceof File) {
				favoriteFile = (File)fileCandidate;
				RememberHelper.setProperty(FAVORITE_PREF_KEY + storedItemsCount, favoriteFile.getAbsolutePath(), this.storageType);
				++storedItemsCount;
			}
		}
		// The count is written after the entries so that it matches the packed indices; keys above
		// it left by an earlier, longer list stay stored but are not read by loadPreferences.
		RememberHelper.setProperty(FAVORITES_COUNT_PREF_KEY, ""+storedItemsCount, this.storageType); //$NON-NLS-1$
	}

	/*
	 * (non-Javadoc)
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	@Override
	public void propertyChange(final PropertyChangeEvent evt) {
		// Other property names from the helper are ignored.
		if (LanguageHelper.PROP_LOCALE.equals(evt.getPropertyName())) {
			this.setLanguage();
		}
	}

	/**
	 * Method <code>setLanguage</code> is called to localize texts.
	 */
	protected void setLanguage() {
		// Looked up again on every call, so each locale change triggers a fresh bundle lookup.
		this.lRB = ResourceBundle.getBundle("be.cyritec.language.navigabrol"); //$NON-NLS-1$
		// info text, also used as tooltip
		try {
			this.infoLabel.setText(this.lRB.getString("nav.fav.info")); //$NON-NLS-1$
		}
		catch (final Exception ex) {
			this.infoLabel.setText("Drop here folders to add..."); //$NON-NLS-1$
		}
		// Copied after the fallback, so the tooltip always equals the info text shown.
		this.setToolTipText(this.infoLabel.getText());
		// title ...
		try {
			this.headerLabel.setText(this.lRB.getString("nav.fav.title")); //$NON-NLS-1$
		}
		catch (final Exception ex) {
			this.headerLabel.setText("Favorites"); //$NON-NLS-1$
		}
		// internal components
		this.cleanAllListItemAction.setLanguage();
		// Both actions read lRB, so they are refreshed only after it has been set above.
		this.cleanSelectedListItemAction.setLanguage();
	}

	/**
	 * Method <code>setComponentPopupMenu</code> is called to show the given popup menu on the popup trigger of a component.
	 * @param poppedComponent component that triggers and invokes the popup
	 * @param menu popup menu to show
	 */
	private void setComponentPopupMenu(Component poppedComponent, final JPopupMenu menu) {
		// The menu is shown at the click point, relative to the component that received the event.
		poppedComponent.addMouseListener(new MouseAdapter() {

			@Override
			public void mousePressed(MouseEvent e) {
				// Checked on both press and release, because platforms differ in which mouse event
				// is the popup trigger.
				if (e.isPopupTrigger()) {
					menu.show(poppedComponent, e.getX(), e.getY());
				}
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				if (e.isPopupTrigger()) {
					menu.show(poppedComponent, e.getX(), e.getY());
				}
			}
		});
	}

}
