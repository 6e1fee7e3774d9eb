/*
 * Manages the application's Swing look and feel through static state held behind one eagerly
 * created singleton. It installs the LAF_FLATLAF themes, applies the stored preference at startup,
 * builds a menu of selectable themes, and saves the choice with RememberHelper. Every change goes
 * through setLAF, which resolves a blank class name, applies the theme, falls back to the platform
 * look and feel on failure, notifies PropertyChangeListeners and dark/light listeners, and
 * refreshes the registered frame. Two pseudo names, the system key and the dark/light key, stand
 * for themes whose class is recomputed on each getCurrentLAFInfo call. When dark-mode listening is
 * on, ThemeDetector callbacks switch between the FlatLaf IntelliJ and Dracula entries on the event
 * dispatch thread.
 */
package be.cyritec.swing.laf;

import be.cyritec.model.config.RememberHelper;
import be.cyritec.model.config.RememberHelper.StorageType;
import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.IBrolImage;
import be.cyritec.model.drawing.MissingIcon;
import be.cyritec.swing.action.AutoLocalizedAction;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Consumer;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.UIManager.LookAndFeelInfo;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.plaf.basic.BasicRootPaneUI;

import org.apache.commons.logging.LogFactory;
import org.jdesktop.swingx.util.OS;
import org.pushingpixels.substance.api.SubstanceLookAndFeel;

public class LookAndFeelHelper {

	/**
	 * Property name of the events fired from setLAF, whose old and new values are LookAndFeelInfo
	 * objects.
	 */
	public static final String PROP_LAF = "lafProperty";
	/**
	 * Holds observers added through addLAFObserver; it is built in the constructor, which runs
	 * from the static block.
	 */
	private PropertyChangeSupport propChangeSp;

	private static LookAndFeelHelper instance;
	/**
	 * Menu items keyed and sorted by look-and-feel name; initMenu fills it once, and an item whose
	 * name is already a key replaces the earlier item in the map.
	 */
	private TreeMap<String, JMenuItem> lafMenuItems = new TreeMap<String, JMenuItem>();
	/**
	 * Names of themes counted as dark, filled by initLAF and addDarkTheme; lookups use exact name
	 * equality.
	 */
	private static List<String> darkThemes = new ArrayList<>();

	private JFrame frame;
	/**
	 * Last dark state reported by ThemeDetector; getDarkModeSupportedLAF picks the theme from it,
	 * treating null like true.
	 */
	private static Boolean darkThemeUsed = null;
	/**
	 * When false, setLAF reapplies a theme even if it equals the current one; the dark-mode
	 * callback clears it and setLAF sets it back to true.
	 */
	private static boolean darkThemeUpdated = true;
	private static ThemeDetector themeDetector;
	/**
	 * Detector callback created by startListeningDarkMode and cleared by stopListeningDarkMode.
	 */
	private static Consumer<Boolean> darkThemeListener = null;
	/**
	 * Whether operating-system dark-mode changes drive the theme; read from preferences in the
	 * constructor and written back by savePreferredLAF.
	 */
	private static boolean listeningDarkMode = true;

	private static final String PREF_LAF_NAME = "broldev/view/laf/lafname";
	private static final String PREF_LAF_CLASS = "broldev/view/laf/lafclass";
	private static final String PREF_LAF_LISTEN_DARKMODE = "broldev/view/laf/listendarkmode";
	private static final StorageType LAF_STORAGE_TYPE = StorageType.ROAMING;

	/**
	 * Pseudo names stored in place of a class: the system key maps to the platform look and feel,
	 * the dark/light key to the FlatLaf theme for the detected mode.
	 */
	private static final String SYSTEM_LAF_KEY = "system";
	private static final String DARK_LIGHT_MODE_LAF_KEY = "darklightmode";

	/**
	 * Look and feel last recorded by setLAF, or the stored preference once getCurrentLAFInfo has
	 * run; null before either.
	 */
	private static UIManager.LookAndFeelInfo currentLAFInfo = null;

	/**
	 * Darkness last sent to darkLafListeners; it starts false.
	 */
	private static boolean currentLafDark;

	private static final Set<Consumer<Boolean>> darkLafListeners = Collections
			.synchronizedSet(new HashSet<Consumer<Boolean>>());

	// created after the other static fields so their initializers do not overwrite the constructor's values
	static {
		instance = new LookAndFeelHelper();
	}

	/**
	 * Runs from the static block, so the detector state and the stored listening flag are read
	 * once, when the class loads.
	 */
	private LookAndFeelHelper() {
		darkThemeUsed = ThemeDetector.isDarkMode();
		listeningDarkMode = RememberHelper.getProperty(PREF_LAF_LISTEN_DARKMODE, true, LAF_STORAGE_TYPE);
		propChangeSp = new PropertyChangeSupport(this);
	}

	/**
	 * Each item gets its own action and joins the given group, so selection is exclusive only
	 * within that group.
	 */
	private void addLafMenuItem(ButtonGroup group, LookAndFeelInfo lookAndFeelInfo) {
		JMenuItem lafItem = new JMenuItem();
		lafItem.setAction(new LookAndFeelAction(lookAndFeelInfo));
		lafMenuItems.put(lookAndFeelInfo.getName(), lafItem);
		group.add(lafItem);
	}

	/**
	 * Puts the two pseudo entries in one button group and every installed look and feel in
	 * another, then selects the current entry and disables its action so it cannot be picked
	 * again. The dark/light entry starts with an empty class, which LookAndFeelAction fills in
	 * when it is chosen.
	 */
	private void initMenu() {

		ButtonGroup defaultGroup = new ButtonGroup();
		ButtonGroup systemGroup = new ButtonGroup();

		List<LookAndFeelInfo> lookAndFeelInfos = new ArrayList<>();
		lookAndFeelInfos.addAll(Arrays.asList(UIManager.getInstalledLookAndFeels()));

		LookAndFeelInfo darkModeSupportedLafInfo = new LookAndFeelInfo(DARK_LIGHT_MODE_LAF_KEY, "");
		addLafMenuItem(systemGroup, darkModeSupportedLafInfo);
		String systemLAF = UIManager.getSystemLookAndFeelClassName();
		addLafMenuItem(systemGroup, new LookAndFeelInfo(SYSTEM_LAF_KEY, systemLAF));

		for (LookAndFeelInfo lookAndFeelInfo : lookAndFeelInfos) {
			addLafMenuItem(defaultGroup, lookAndFeelInfo);
		}

		// disable current
		JMenuItem menuItem = lafMenuItems.get(getCurrentLAFInfo().getName());
		// The current name may have no item, for example a stored name that is not among the
		// installed themes.
		if (menuItem != null) {
			menuItem.setSelected(true);
			menuItem.getAction().setEnabled(false);
		}
	}

	/**
	 * Observers receive PROP_LAF events from setLAF. A null observer is rejected here with an
	 * exception.
	 */
	public static synchronized void addLAFObserver(PropertyChangeListener pcl) {
		Objects.requireNonNull(pcl);
		instance.propChangeSp.addPropertyChangeListener(pcl);
	}

	public static synchronized void deleteLAFObserver(PropertyChangeListener pcl) {
		instance.propChangeSp.removePropertyChangeListener(pcl);
	}

	/**
	 * Builds the menu on the first call only and returns the helper's own map, so every caller
	 * shares the same items.
	 */
	public static TreeMap<String, JMenuItem> getMenuItems() {
		if (instance.lafMenuItems.size() < 1) {
			instance.initMenu();
		}
		return instance.lafMenuItems;
	}

	public static void setFrame(JFrame frame) {
		instance.frame = frame;
	}

	/**
	 * Reads the stored name and falls back to the dark/light key when it is absent or blank. For
	 * the two pseudo keys the class is left empty so that getCurrentLAFInfo or setLAF can resolve
	 * it. For any other name the stored class, which may itself be empty, is returned with it.
	 */
	private static UIManager.LookAndFeelInfo getPreferredLaf() {

		String defaultLAFName = DARK_LIGHT_MODE_LAF_KEY;
		String preferedLAFClassName = null;
		// read config
		String preferedLAFName = RememberHelper.getProperty(PREF_LAF_NAME, defaultLAFName, LAF_STORAGE_TYPE);
		if (preferedLAFName.isBlank()) {
			preferedLAFName = defaultLAFName;
		}
		switch (preferedLAFName) {
		case SYSTEM_LAF_KEY:
		case DARK_LIGHT_MODE_LAF_KEY:
			preferedLAFClassName = "";
			break;
		default:
			preferedLAFClassName = RememberHelper.getProperty(PREF_LAF_CLASS, "", LAF_STORAGE_TYPE);
		}
		return new LookAndFeelInfo(preferedLAFName, preferedLAFClassName);
	}

	/**
	 * Loads the preference on first use. For pseudo names it recomputes the class on every call:
	 * the system key takes UIManager's platform class, and the dark/light key takes the class of
	 * the theme chosen from darkThemeUsed. The result replaces the stored instance. Other names
	 * are returned unchanged.
	 */
	public static UIManager.LookAndFeelInfo getCurrentLAFInfo() {

		if (currentLAFInfo == null) {
			currentLAFInfo = getPreferredLaf();
			LogFactory.getLog(LookAndFeelHelper.class)
					.debug("Current laf was null, now = " + currentLAFInfo.getName());
		} else {
			LogFactory.getLog(LookAndFeelHelper.class).debug("Current laf exists: " + currentLAFInfo.getName());
		}

		switch (currentLAFInfo.getName()) {

		case SYSTEM_LAF_KEY:
			currentLAFInfo = new LookAndFeelInfo(SYSTEM_LAF_KEY, UIManager.getSystemLookAndFeelClassName());
			break;
		case DARK_LIGHT_MODE_LAF_KEY:
			currentLAFInfo = new LookAndFeelInfo(DARK_LIGHT_MODE_LAF_KEY,
					getDarkModeSupportedLAF().getLafClassName());
			break;
		}
		return currentLAFInfo;
	}

	/**
	 * Stores the current name and class plus the listening flag. Pseudo names are saved with an
	 * empty class so the next start resolves them again.
	 */
	public static void savePreferredLAF() {
		String lafClassName = null;
		String lafName = null;
		if (getCurrentLAFInfo() != null) {
			lafName = currentLAFInfo.getName();
			lafClassName = currentLAFInfo.getClassName();
			switch (lafName) {
			case SYSTEM_LAF_KEY:
			case DARK_LIGHT_MODE_LAF_KEY:
				lafClassName = "";
				break;
			}
		}
		RememberHelper.setProperty(PREF_LAF_CLASS, lafClassName, LAF_STORAGE_TYPE);
		RememberHelper.setProperty(PREF_LAF_NAME, lafName, LAF_STORAGE_TYPE);
		RememberHelper.setProperty(PREF_LAF_LISTEN_DARKMODE, listeningDarkMode, LAF_STORAGE_TYPE);
	}

	/**
	 * Points the StatusBarUI key at the SwingX basic delegate whatever the look and feel; the
	 * Windows visual-style branches only log.
	 */
	private static void adaptStatusBar() {

		LogFactory.getLog(LookAndFeelHelper.class).debug("test separator bg=" + UIManager.get("Separator.background")
				+ ", color=" + UIManager.get("Separator.foreground"));
		UIManager.put("StatusBarUI", "org.jdesktop.swingx.plaf.basic.BasicStatusBarUI");
		if (OS.isUsingWindowsVisualStyles()) {
			LogFactory.getLog(LookAndFeelHelper.class).debug("testui : WindowsStatusBarUI");
			String xpStyle = OS.getWindowsVisualStyle();
			if ("Metallic".equalsIgnoreCase(xpStyle) || "NormalColor".equalsIgnoreCase(xpStyle)) {
				LogFactory.getLog(LookAndFeelHelper.class).debug("testui : vista");
			} else {
				LogFactory.getLog(LookAndFeelHelper.class).debug("testui : no vista");
			}
		} else {
			LogFactory.getLog(LookAndFeelHelper.class).debug("testui : WindowsClassicStatusBarUI");
		}
	}

	/**
	 * Debug aid that prints the current look-and-feel name and every UIDefaults key to standard
	 * output.
	 */
	public static void printUIManagerKeys() {

		LookAndFeel laf = UIManager.getLookAndFeel();
		if (laf != null) {
			System.out.println("**************");
			System.out.println("current laf = " + laf.getName());
			System.out.println("**************");
		}

		UIDefaults defaults = UIManager.getLookAndFeelDefaults();
		ArrayList<Object> keysList = Collections.list(defaults.keys());
		for (Object key : keysList) {
			System.out.println(key);
		}
	}

	/**
	 * Menu action bound to one LookAndFeelInfo; as an inner class it can reach the helper's menu
	 * map.
	 */
	private class LookAndFeelAction extends AbstractAction {

		private static final long serialVersionUID = -2714007082160352501L;
		private LookAndFeelInfo lookAndFeelInfo;

		public LookAndFeelAction(LookAndFeelInfo lookAndFeelInfo) {
			super(lookAndFeelInfo.getName());
			this.lookAndFeelInfo = lookAndFeelInfo;
		}

		/**
		 * Re-enables every entry, applies this one, then disables only this entry, so the active
		 * choice is the only greyed-out item.
		 */
		public void actionPerformed(ActionEvent e) {
			for (JMenuItem menuItem : lafMenuItems.values()) {
				menuItem.getAction().setEnabled(true);
			}

			setLAF();
			setEnabled(false);
		}

		/**
		 * For the dark/light entry, the empty class is filled from the current detected mode and
		 * kept in the field, so setLAF receives a concrete class name. Exceptions are logged at
		 * debug level only.
		 */
		private void setLAF() {

			if (this.lookAndFeelInfo.equals(currentLAFInfo)) {
				LogFactory.getLog(LookAndFeelHelper.class).debug("Select LAF: no theme modification");
				return;
			}

			LogFactory.getLog(LookAndFeelHelper.class)
					.debug("Select LAF " + this.lookAndFeelInfo.getName() + "; " + this.lookAndFeelInfo.getClassName());

			try {
				if (this.lookAndFeelInfo.getName().equals(DARK_LIGHT_MODE_LAF_KEY)) {
					LogFactory.getLog(LookAndFeelHelper.class).debug("Select LAF: Reset dark mode from system...");
					this.lookAndFeelInfo = new LookAndFeelInfo(DARK_LIGHT_MODE_LAF_KEY,
							getDarkModeSupportedLAF().getLafClassName());
				}

				LookAndFeelHelper.setLAF(this.lookAndFeelInfo);

			} catch (Exception e) {
				LogFactory.getLog(getClass()).debug(e.getMessage(), e);
			}
		}
	}

	/**
	 * Installs every LAF_FLATLAF theme except SYSTEM and records the dark ones, then sets
	 * decoration defaults and applies the stored preference. Dark-mode listening starts only if
	 * the stored flag allows it. The dark list is filled before setLAF runs, so the first darkness
	 * check already sees it.
	 */
	public static void initLAF() {
		// programmatically install Look and Feels
		List<ILaf> lafs = new ArrayList<>();

		lafs.addAll(Arrays.asList(LAF_FLATLAF.values()));

		for (ILaf laf : lafs) {
			if (!laf.equals(LAF_FLATLAF.SYSTEM)) {
				UIManager.installLookAndFeel(laf.getLafName(), laf.getLafClassName());
				if (laf.isDarkTheme()) {
					addDarkTheme(laf);
				}
			}
		}

		// force the JDialog and the JFrame decorations to use the current LookAndFeel
		JFrame.setDefaultLookAndFeelDecorated(true);
		JDialog.setDefaultLookAndFeelDecorated(true);
		UIManager.put("swing.boldMetal", Boolean.FALSE);

		// set the preferred theme
		LookAndFeelHelper.setLAF(LookAndFeelHelper.getPreferredLaf());

		if (listeningDarkMode) {
			startListeningDarkMode();
		}
	}

	/**
	 * Steps in order: reject null, skip when nothing changes, resolve a blank class, apply the
	 * theme, fire PROP_LAF only if the class name changed, record the new info, update darkness
	 * listeners, then refresh the frame and the status-bar default. A refused mdlaf.themes class
	 * or missing Substance classes return early, leaving currentLAFInfo as it was.
	 */
	public static void setLAF(UIManager.LookAndFeelInfo lafInfo) {

		if (lafInfo == null) {
			throw new IllegalArgumentException("Impossible to set a null theme");
		}

		// Skips only when the info matches and no dark-mode callback has asked for a reapply.
		if (lafInfo.equals(currentLAFInfo) && darkThemeUpdated) {
			LogFactory.getLog(LookAndFeelHelper.class).debug("Set LAF: no theme modification");
			return;
		}

		darkThemeUpdated = true;
		String lafClass = lafInfo.getClassName();
		// The argument is replaced by getCurrentLAFInfo's result, which resolves the stored
		// current entry (or the preference when none exists), not the argument itself.
		if (lafClass == null || lafClass.isBlank()) {
			lafInfo = getCurrentLAFInfo();
			lafClass = lafInfo.getClassName();
			LogFactory.getLog(LookAndFeelHelper.class)
					.debug("Set LAF: from null class=>" + lafInfo.getName() + ", " + lafInfo.getClassName());
		}

		try {
			// Class names with this prefix are passed to SubstanceLookAndFeel.setSkin rather than
			// to UIManager.
			if (lafClass.startsWith("org.pushingpixels.substance")) {
				try {
					// No rounded window corners: their check needs com.sun.awt.AWTUtilities, gone since Java 11.
					System.setProperty("substancelaf.windowRoundedCorners", "false");
					// Under Substance a ribbon root pane reports another UI class id, which Nimbus'
					// root pane UI cannot uninstall: it is reset while the old LAF is still current.
					if (instance.frame != null) {
						instance.frame.getRootPane().setUI(new BasicRootPaneUI());
					}
					SubstanceLookAndFeel.setSkin(lafClass);
				} catch (NoClassDefFoundError ncd) {
					LogFactory.getLog(LookAndFeelHelper.class).error("SubstanceLookAndFeel Laf not in the classpath");
					return;
				}
			} else if (lafClass.startsWith("mdlaf.themes")) {
				LogFactory.getLog(LookAndFeelHelper.class).error("Laf not supported for " + lafClass + " LookAndFeel");
				return;
			} else {
				UIManager.setLookAndFeel(lafClass);
			}
		} catch (Exception e) {
			// Any other failure falls back to the platform look and feel, which is then recorded
			// as current below.
			LogFactory.getLog(LookAndFeelHelper.class)
					.info("An error occurs while trying to use " + lafClass + " LookAndFeel - default laf will be used ",
							e);
			try {
				UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			} catch (ClassNotFoundException | InstantiationException | IllegalAccessException
					| UnsupportedLookAndFeelException e2) {
				LogFactory.getLog(LookAndFeelHelper.class).warn("An error occurs while trying to set System LAF instead of "
						+ lafClass + " LookAndFeel ", e2);
			}
			lafClass = UIManager.getSystemLookAndFeelClassName();
			lafInfo = new LookAndFeelInfo(SYSTEM_LAF_KEY, lafClass);
		}

		// Fires only when the class changes; the first apply fires with a null old value.
		if (currentLAFInfo == null || !currentLAFInfo.getClassName().equals(lafClass)) {
			instance.propChangeSp.firePropertyChange(PROP_LAF, currentLAFInfo, lafInfo);
		}

		currentLAFInfo = lafInfo;
		// Darkness is looked up by name; an info named with the dark/light key uses the name of
		// the theme chosen for the detected mode. Listeners hear only when the flag flips, and the
		// flag starts false, so a first light theme sends nothing.
		boolean newLafDark = darkThemes.contains(DARK_LIGHT_MODE_LAF_KEY.equals(currentLAFInfo.getName())
				? getDarkModeSupportedLAF().getLafName() : currentLAFInfo.getName());
		if (newLafDark != currentLafDark) {
			currentLafDark = newLafDark;
			for (Consumer<Boolean> listener : darkLafListeners) {
				try {
					listener.accept(currentLafDark);
				} catch (RuntimeException e) {
					LogFactory.getLog(LookAndFeelHelper.class).error("Caught exception during listener notifying ", e);
				}
			}
		}

		// With no frame set, only UIManager state changes and no component tree is refreshed here.
		if (instance.frame != null) {
			LogFactory.getLog(LookAndFeelHelper.class).debug("Set LAF: update GUI");
			// The root pane's new UI repaints the frame at once, so its children get their new
			// delegates first: old (e.g. Substance) delegates would fail to paint under the new LAF.
			SwingUtilities.updateComponentTreeUI(instance.frame.getLayeredPane());
			SwingUtilities.updateComponentTreeUI(instance.frame);
			// Frames implementing ILookAndFeelCustomize adjust their own defaults after the tree
			// update.
			if (instance.frame instanceof ILookAndFeelCustomize) {
				((ILookAndFeelCustomize) instance.frame).changeUIdefaults();
			} else {
				LogFactory.getLog(LookAndFeelHelper.class).warn("Set LAF: current frame is not customizable");
			}
		} else {
			LogFactory.getLog(LookAndFeelHelper.class).warn("Set LAF: no frame defined");
		}

		adaptStatusBar();
	}

	/**
	 * Both overloads add a name to the dark list that isDarkTheme and setLAF check by exact name.
	 */
	public static void addDarkTheme(ILaf laf) {
		darkThemes.add(laf.getLafName());
	}

	public static void addDarkTheme(String lafName) {
		darkThemes.add(lafName);
	}

	/**
	 * Decides darkness for pseudo names here: the system key counts as light, and the dark/light
	 * key asks ThemeDetector directly instead of using darkThemeUsed. Any other name is looked up
	 * in the dark list.
	 */
	public static boolean isDarkTheme() {
		LookAndFeelInfo currentLaf = getCurrentLAFInfo();
		switch (currentLaf.getName()) {
		case DARK_LIGHT_MODE_LAF_KEY:
			return ThemeDetector.isDarkMode();
		case SYSTEM_LAF_KEY:
			return false;
		default:
			return darkThemes.contains(currentLaf.getName());
		}

	}

	public static boolean isListenDarkMode() {
		return listeningDarkMode;
	}

	/**
	 * Changes only the flag; the detector listener is started or stopped by startListeningDarkMode
	 * and stopListeningDarkMode.
	 */
	public static void setListenDarkMode(boolean listenDarkMode) {
		listeningDarkMode = listenDarkMode;
	}

	/**
	 * Creates the detector on first use.
	 */
	private static ThemeDetector getThemeDetector() {
		if (themeDetector == null) {
			themeDetector = new ThemeDetector();
		}
		return themeDetector;
	}

	/**
	 * Registers the listener with the detector as given; unlike startListeningDarkMode, nothing
	 * here moves the call onto the event thread.
	 */
	public static void registerDarkModeListener(Consumer<Boolean> darkThemeListener) {
		getThemeDetector().registerListener(darkThemeListener);
	}

	/**
	 * These listeners receive true or false from setLAF whenever the applied theme's darkness
	 * flips; a listener that throws is logged and the remaining listeners still run.
	 */
	public static synchronized void registerDarkLafListener(Consumer<Boolean> darkLafListener) {
		Objects.requireNonNull(darkLafListener);
		darkLafListeners.add(darkLafListener);
	}

	public static synchronized void removeDarkLafListener(Consumer<Boolean> darkLafListener) {
		darkLafListeners.remove(darkLafListener);
	}

	/**
	 * Registers a detector callback. Then, if the current entry is the dark/light pseudo entry, it
	 * rebuilds that entry with the class for the last detected mode and passes it to setLAF.
	 */
	public static void startListeningDarkMode() {
		darkThemeListener = (Boolean isDarkMode) -> {
			// Detector callbacks are moved onto the event dispatch thread before touching Swing.
			// Clearing darkThemeUpdated makes setLAF reapply even when the info matches the current
			// one. The name here is the concrete look and feel, not the dark/light key.
			SwingUtilities.invokeLater(() -> {
				darkThemeUsed = isDarkMode;
				darkThemeUpdated = false;
				listeningDarkMode = true;
				ILaf darkModeLaf = getDarkModeSupportedLAF();
				LookAndFeelHelper.setLAF(new LookAndFeelInfo(darkModeLaf.getLafName(), darkModeLaf.getLafClassName()));
			});
		};

		registerDarkModeListener(darkThemeListener);

		if (currentLAFInfo != null && currentLAFInfo.getName().equals(DARK_LIGHT_MODE_LAF_KEY)) {
			LogFactory.getLog(LookAndFeelHelper.class).debug("Reset dark mode from system...");
			ILaf darkmodeLaf = getDarkModeSupportedLAF();
			currentLAFInfo = new LookAndFeelInfo(DARK_LIGHT_MODE_LAF_KEY, darkmodeLaf.getLafClassName());
			LookAndFeelHelper.setLAF(currentLAFInfo);
		}
	}

	/**
	 * Removes every detector listener, not only the one registered here, and clears the flag
	 * without changing the current theme.
	 */
	public static void stopListeningDarkMode() {
		getThemeDetector().removeAllisteners();
		darkThemeListener = null;
		listeningDarkMode = false;
	}

	/**
	 * Gives the light theme only when the detector last reported false. For example, null or true
	 * both yield FLATLAF_DRACULA, and false yields FLATLAF_INTELLIJ.
	 */
	public static ILaf getDarkModeSupportedLAF() {
		if (darkThemeUsed != null && darkThemeUsed == false) {
			return LAF_FLATLAF.FLATLAF_INTELLIJ;
		}
		return LAF_FLATLAF.FLATLAF_DRACULA;
	}

	/**
	 * Menu toggle that flips the flag, then starts or stops detector listening; the new value is
	 * persisted only when savePreferredLAF runs.
	 */
	public static class ToggleListenDarkmodeAction extends AutoLocalizedAction {
		@Override
		public void actionPerformed(ActionEvent e) {
			listeningDarkMode = !listeningDarkMode;
			if (listeningDarkMode) {
				LogFactory.getLog(LookAndFeelHelper.class).debug("ToggleListenDarkmodeAction... start listening");
				LookAndFeelHelper.startListeningDarkMode();
			} else {
				LogFactory.getLog(LookAndFeelHelper.class).debug("ToggleListenDarkmodeAction... stop listening");
				LookAndFeelHelper.stopListeningDarkMode();
			}
		}

		/**
		 * The localised name and tooltip come from the brolMenuBar bundle; any lookup failure
		 * falls back to the English text.
		 */
		@Override
		public void setLanguage() {

			try {
				this.putValue(NAME, ResourceBundle.getBundle("be.cyritec.language.brolMenuBar").getString("config.laf.listen.darkmode"));
			} catch (Exception e) {
				this.putValue(NAME, "Listen dark mode");
			}

			try {
				this.putValue(SHORT_DESCRIPTION,
						ResourceBundle.getBundle("be.cyritec.language.brolMenuBar").getString("config.laf.listen.darkmode.tt"));
			} catch (Exception e) {
				this.putValue(SHORT_DESCRIPTION,
						"Listen the operating system dark mode changes and adapt application theme");
			}

		}
	}

	/**
	 * Builds an image that reuses the original's size but points to the path with _dark inserted
	 * before the extension; for example, icons/save.png becomes icons/save_dark.png. The path
	 * needs a dot, because lastIndexOf returns -1 otherwise and substring then throws. Returns
	 * null when getResource finds nothing for the original path.
	 */
	public static IBrolImage getDarkImage(IBrolImage originalImage) {

		String imgPath = originalImage.getImageResourcePath();
		int extPsn = imgPath.lastIndexOf(".");
		String darkPath = imgPath.substring(0, extPsn) + "_dark" + imgPath.substring(extPsn);
		URL url = originalImage.getClass().getClassLoader().getResource(imgPath);
		if (url == null) {
			LogFactory.getLog(LookAndFeelHelper.class).warn("Impossible to get dark icon from " + darkPath);
			return null;
		}
		return new IBrolImage() {
			@Override
			public int getWidth() {
				return originalImage.getWidth();
			}

			@Override
			public int getHeight() {
				return originalImage.getHeight();
			}

			@Override
			public String getImageResourcePath() {
				return darkPath;
			}
		};
	}

	/**
	 * Returns the dark variant only when listening is on, the current theme is dark, and the
	 * variant loads as something other than MissingIcon; otherwise the original image is returned.
	 */
	public static IBrolImage getDarkIcon(IBrolImage brolImage) {
		boolean darkMode = LookAndFeelHelper.isListenDarkMode() && LookAndFeelHelper.isDarkTheme();
		if (darkMode) {
			IBrolImage darkImg = LookAndFeelHelper.getDarkImage(brolImage);
			if (darkImg != null) {
				if (BrolImageUtils.getIcon(darkImg) instanceof MissingIcon == false) {
					return darkImg;
				}
			}
		}

		return brolImage;
	}
}
