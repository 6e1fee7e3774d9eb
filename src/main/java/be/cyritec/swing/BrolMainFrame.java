/*
 * Builds the application's base window: a centre panel whose CardLayout swaps whole views, and a
 * status bar along the bottom, with an optional component added north by subclasses. The
 * constructor records the instance in a static field for getMainFrame, initialises the console,
 * lays out the frame and then hands it to ShowPanelController. The card panel, its layout and the
 * status bar are created lazily by their getters, so each getter returns the same instance on
 * every call. Launchers finish with showAndCusomizeFrame, which packs, centres, maximises and
 * shows the window.
 */
package be.cyritec.swing;

import be.cyritec.debug.ConsoleHelper;
import be.cyritec.model.thread.ProgressResult;
import be.cyritec.swing.action.ShowPanelController;
import be.cyritec.swing.component.statusbar.BrolStatusBar;
import be.cyritec.swing.laf.ILookAndFeelCustomize;
import be.cyritec.swing.laf.LookAndFeelHelper;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.commons.logging.LogFactory;

/**
 * Main {@link JFrame} of the application.<br/>
 * Defines a {@link CardLayout} for {@link JPanel} and a status bar.
 */
@SuppressWarnings("serial")
public class BrolMainFrame
        extends JFrame
        implements IMainFrame, ILookAndFeelCustomize {
    // ------------------------------------------- Attributes
    private BrolStatusBar statusBar;
    private JPanel cardsPanel;
    private CardLayout cardsPanelLayout;
    /**
     * Holds the last constructed frame; getMainFrame returns it, or null before any frame has been
     * built.
     */
    private static BrolMainFrame mainFrame;

    // ------------------------------------------- Constructors
    public BrolMainFrame() {
        // A second instance only logs an error with a fresh exception for its stack trace; it
        // still replaces the stored frame below.
        if (mainFrame != null) {
            LogFactory.getLog(BrolMainFrame.class).error("Only one BrolMainFrame could be defined", new Exception());
        }
        mainFrame = this;
        // Runs before initGUI, which is where getStatusBar registers its message listener with
        // ConsoleHelper.
        ConsoleHelper.initConsole();
        initGUI();
        // Called last so ShowPanelController receives a frame whose card panel and status bar are
        // already built.
        ShowPanelController.setFrame(this);
    }

    // ------------------------------------------- Event methods
    protected void thisWindowClosing(WindowEvent evt) {
        // Stores the preferred look and feel through LookAndFeelHelper as soon as the window
        // starts to close.
        LookAndFeelHelper.savePreferredLAF();
    }

    protected void thisWindowOpened(WindowEvent evt) {

    }

    // ------------------------------------------- Getters / Setters
    protected void setNorthComponent(Component northComponent) {
        // A null component is ignored, leaving the north region empty.
        if (northComponent != null) {
            this.getContentPane().add(northComponent, BorderLayout.NORTH);
        }
    }

    // ------------------------------------------- Build Swing graphical components
    private void initGUI() {
        try {
            // DISPOSE_ON_CLOSE applies only until showAndCusomizeFrame switches the frame to
            // EXIT_ON_CLOSE.
            setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            this.setTitle("Application BrolDev");
            addWindowListener(new WindowAdapter() {
                @Override
                public void windowOpened(WindowEvent evt) {
                    thisWindowOpened(evt);
                }

                @Override
                public void windowClosing(WindowEvent evt) {
                    thisWindowClosing(evt);
                }
            });
            this.cardsPanel = this.getCardPanel();
            this.getContentPane().add(this.cardsPanel, BorderLayout.CENTER);
            // With the status bar's preferred height of 29, pack gives a content area of 800 by
            // 603 pixels when no north component is set.
            this.cardsPanel.setPreferredSize(new java.awt.Dimension(800, 574));
            this.getContentPane().add(this.getStatusBar(), BorderLayout.SOUTH);
            this.pack();
        } catch (Exception e) {
            // An exception while building is only logged, so the constructor still completes with
            // a partly built frame.
            LogFactory.getLog(getClass()).error(e.getMessage(), e);
        }
    }

    /**
     * @return the mainFrame
     */
    public static JFrame getMainFrame() {
        return mainFrame;
    }

    /**
     * @return the cardsPanelLayout
     */
    @Override
    public CardLayout getCardLayout() {
        // Lazy creation means that if this is called first, getCardPanel later reuses this same
        // instance instead of making another.
        if (this.cardsPanelLayout == null) {
            this.cardsPanelLayout = new java.awt.CardLayout();
        }
        return this.cardsPanelLayout;
    }

    @Override
    public JPanel getCardPanel() {
        if (this.cardsPanel == null) {
            this.cardsPanel = new JPanel();
            // Going through getCardLayout keeps the panel and getCardLayout pointing at one shared
            // CardLayout object.
            this.cardsPanelLayout = this.getCardLayout();
            this.cardsPanel.setLayout(this.cardsPanelLayout);
        }
        return this.cardsPanel;
    }

    @Override
    public JFrame getFrame() {
        return this;
    }

    @Override
    public BrolStatusBar getStatusBar() {
        if (this.statusBar == null) {
            this.statusBar = new BrolStatusBar();
            this.statusBar.setPreferredSize(new java.awt.Dimension(800, 29));
            // Inside the null check, so the listener is registered once; each ProgressResult
            // reported through ConsoleHelper is passed on to the status bar.
            ConsoleHelper.registerMessageListener((ProgressResult progressResult) -> statusBar.addProgressRedult(progressResult));
        }
        return this.statusBar;
    }

    protected void showAndCusomizeFrame(String appName) {
        this.getStatusBar().setAppName(appName);
        // Packs again because subclasses may have added a menu bar or north component since the
        // constructor's pack.
        this.pack();
        // Null centres the frame on screen; the maximised state set below then takes effect when
        // it is shown.
        this.setLocationRelativeTo(null);
        this.setDefaultCloseOperation(this.EXIT_ON_CLOSE);
        this.setExtendedState(this.MAXIMIZED_BOTH);
        this.setVisible(true);
    }

    // ------------------------------------------- For testing purposes
    public static void main(String[] args) {

        // Builds and shows the frame on the event dispatch thread, with the look and feel
        // initialised before any component is created.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                LookAndFeelHelper.initLAF();
                BrolMainFrame frame = new BrolMainFrame();
                frame.showAndCusomizeFrame("BrolDev");
            }
        });

    }

    @Override
    public void changeUIdefaults() {
        // Fulfils the ILookAndFeelCustomize hook by letting the status bar adapt its theme;
        // getStatusBar creates the bar first if needed.
        this.getStatusBar().adaptTheme();
    }

}
