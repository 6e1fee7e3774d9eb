package be.cyritec.swing.ribbon;

import be.cyritec.debug.ConsoleHelper;
import be.cyritec.model.drawing.BrolImagesRibbon;
import be.cyritec.model.locale.LanguageHelper;
import be.cyritec.model.thread.ProgressResult;
import be.cyritec.swing.IMainFrame;
import be.cyritec.swing.action.ShowPanelController;
import be.cyritec.swing.component.statusbar.BrolStatusBar;
import be.cyritec.swing.laf.ILookAndFeelCustomize;
import be.cyritec.swing.laf.LookAndFeelHelper;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JPanel;

import org.apache.commons.logging.LogFactory;
import org.pushingpixels.flamingo.api.common.icon.ResizableIcon;
import org.pushingpixels.flamingo.api.ribbon.JRibbonBand;
import org.pushingpixels.flamingo.api.ribbon.RibbonApplicationMenu;
import org.pushingpixels.flamingo.api.ribbon.RibbonApplicationMenuEntryFooter;
import org.pushingpixels.flamingo.api.ribbon.JRibbonFrame;
import org.pushingpixels.flamingo.api.ribbon.RibbonTask;

/**
 * Main ribbon {@link JFrame} of the applications: what {@link be.cyritec.swing.BrolMainFrame} is
 * for menu frames. The ribbon sits at the top, a {@link CardLayout} panel in the centre and the
 * status bar at the bottom.<br/>
 * Subclasses add their tasks in {@link #initSpecificRibbon()}, which runs once, from the
 * constructor when the ribbon is shown at once, otherwise from {@link #showRibbon()} (after the
 * subclass fields are set).
 */
@SuppressWarnings("serial")
public abstract class BrolRibbonMainFrame
        extends JRibbonFrame
        implements IMainFrame, ILookAndFeelCustomize, PropertyChangeListener {
    // ------------------------------------------- Attributes
    protected JRibbonBand menuConfigBand;
    private JRibbonBand customDisplayBand;
    private BrolStatusBar statusBar;
    private JPanel cardsPanel;
    private CardLayout cardsPanelLayout;
    private final boolean withApplicationMenu;
    private boolean ribbonBuilt = false;

    // ------------------------------------------- Constructors
    public BrolRibbonMainFrame() {
        this(true);
    }

    /**
     * @param showRibbon true to build the ribbon now, false to build it at {@link #showRibbon()}
     */
    public BrolRibbonMainFrame(boolean showRibbon) {
        this(showRibbon, true);
    }

    /**
     * @param showRibbon true to build the ribbon now, false to build it at {@link #showRibbon()}
     * @param withApplicationMenu true to give the ribbon its application menu
     */
    public BrolRibbonMainFrame(boolean showRibbon, boolean withApplicationMenu) {
        this.withApplicationMenu = withApplicationMenu;
        ConsoleHelper.initConsole();
        initGUI();
        // Bands and actions ask the controller for the main frame while they are built.
        ShowPanelController.setFrame(this, true);
        LookAndFeelHelper.setFrame(this);
        LanguageHelper.addLanguageHelperObserver(this);
        if (showRibbon) {
            showRibbon();
        }
    }

    // ------------------------------------------- Ribbon
    /**
     * Adds the subclass tasks to the ribbon.
     */
    protected abstract void initSpecificRibbon();

    /**
     * Builds the ribbon once: the subclass tasks, the options task and the application menu.
     */
    public void showRibbon() {
        if (ribbonBuilt) {
            return;
        }
        ribbonBuilt = true;
        setLanguage();
        initSpecificRibbon();
        if (isOptionIntoTask()) {
            getRibbon().addTask(new RibbonTask("Options", getMenuConfigBand(), getCustomDisplayBand()));
        }
        if (withApplicationMenu) {
            configureApplicationMenu();
        }
        setLanguage();
    }

    /**
     * @return true to add the options task (menu configuration and display bands) to the ribbon
     */
    protected boolean isOptionIntoTask() {
        return true;
    }

    protected JRibbonBand getMenuConfigBand() {
        if (menuConfigBand == null) {
            menuConfigBand = new MenuConfigBand(this);
        }
        return menuConfigBand;
    }

    protected JRibbonBand getCustomDisplayBand() {
        if (customDisplayBand == null) {
            customDisplayBand = new ApplicationDisplayBand(this);
        }
        return customDisplayBand;
    }

    /**
     * Sets a new application menu on the ribbon; Flamingo takes no entries once a menu is set.
     */
    void configureApplicationMenu() {
        RibbonApplicationMenu applicationMenu = new RibbonApplicationMenu();
        String exitText = "Exit";
        try {
            exitText = ResourceBundle.getBundle("be.cyritec.language.brolMenuBar").getString("menu.exit");
        } catch (Exception e) {
            LogFactory.getLog(getClass()).debug("Language error", e);
        }
        applicationMenu.addFooterEntry(new RibbonApplicationMenuEntryFooter(
                new BrolResizableIcon(BrolImagesRibbon.SHOW_APP32), exitText,
                e -> dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING))));
        getRibbon().setApplicationMenu(applicationMenu);
    }

    public void setApplicationMenuIcon(ResizableIcon icon) {
        setApplicationIcon(icon);
    }

    // ------------------------------------------- Language
    /**
     * Called before and after the ribbon is built and on each locale change. Subclasses set their
     * texts here, after calling super.
     */
    protected void setLanguage() {
        if (customDisplayBand != null || menuConfigBand != null) {
            getRibbon().repaint();
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (LanguageHelper.PROP_LOCALE.equals(evt.getPropertyName())) {
            setLanguage();
            // A set menu takes no new entries: a new one carries the Exit text of the new locale.
            if (getRibbon().getApplicationMenu() != null) {
                configureApplicationMenu();
            }
        }
    }

    // ------------------------------------------- Build Swing graphical components
    private void initGUI() {
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent evt) {
                LookAndFeelHelper.savePreferredLAF();
            }
        });
        getContentPane().add(getCardPanel(), BorderLayout.CENTER);
        getCardPanel().setPreferredSize(new java.awt.Dimension(800, 574));
        getContentPane().add(getStatusBar(), BorderLayout.SOUTH);
    }

    @Override
    public CardLayout getCardLayout() {
        if (cardsPanelLayout == null) {
            cardsPanelLayout = new CardLayout();
        }
        return cardsPanelLayout;
    }

    @Override
    public JPanel getCardPanel() {
        if (cardsPanel == null) {
            cardsPanel = new JPanel(getCardLayout());
        }
        return cardsPanel;
    }

    @Override
    public JFrame getFrame() {
        return this;
    }

    @Override
    public BrolStatusBar getStatusBar() {
        if (statusBar == null) {
            statusBar = new BrolStatusBar();
            statusBar.setPreferredSize(new java.awt.Dimension(800, 29));
            ConsoleHelper.registerMessageListener((ProgressResult progressResult) -> statusBar.addProgressRedult(progressResult));
        }
        return statusBar;
    }

    /**
     * Builds the ribbon if needed, then packs, centres, maximises and shows the frame; closing it
     * exits the application.
     */
    protected void showAndCusomizeFrame(String appName) {
        getStatusBar().setAppName(appName);
        showRibbon();
        pack();
        setLocationRelativeTo(null);
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setExtendedState(MAXIMIZED_BOTH);
        setVisible(true);
    }

    @Override
    public void changeUIdefaults() {
        getStatusBar().adaptTheme();
    }
}
