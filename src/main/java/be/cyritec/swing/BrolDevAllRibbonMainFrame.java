/*
 * Defines the full BrolDev launcher window, a ribbon frame whose initSpecificRibbon adds the
 * BiblioBrol, photo, meters, eID and shortcuts tasks, plus contextual groups for Edu, Tests and,
 * in dev configuration, low-stability navigation. Several tasks, bands and groups are kept in
 * fields so that setLanguage can retitle them and so that the checkboxes built in
 * getMenuConfigBand can show or hide the Edu and Tests groups. main checks the Java version,
 * installs the bundled and Substance looks and feels and marks the dark ones. It then builds the
 * frame on the event dispatch thread, attaches a memory monitor action and shows it.
 */
package be.cyritec.swing;

import be.cyritec.dao.edu.DAOFactory;
import be.cyritec.fontviewer.swing.ribbon.FontViewerBand;
import be.cyritec.model.config.Configuration;
import be.cyritec.model.drawing.BrolImagesBibliobrol;
import be.cyritec.model.drawing.BrolImagesCore;
import be.cyritec.model.drawing.BrolImagesMeters;
import be.cyritec.model.system.JavaChecker;
import be.cyritec.swing.action.AutoLocalizedAction;
import be.cyritec.swing.action.PhotoActionsFactory;
import be.cyritec.swing.bibliobrol.action.BibliobrolActionFactory;
import be.cyritec.swing.component.monitor.MemoryUsageAndHistoryMonitor;
import be.cyritec.swing.file.finder.action.FinderActionsFactory;
import be.cyritec.swing.laf.LookAndFeelHelper;
import be.cyritec.swing.laf.MainLauncherLAF;
import be.cyritec.swing.menu.FullMenuBar;
import be.cyritec.swing.ribbon.BeidBand;
import be.cyritec.swing.ribbon.BiblioBrolBand;
import be.cyritec.swing.ribbon.BrolResizableIcon;
import be.cyritec.swing.ribbon.BrolRibbonMainFrame;
import be.cyritec.swing.ribbon.DAOTeacherBand;
import be.cyritec.swing.ribbon.FinderBand;
import be.cyritec.swing.ribbon.MReporterBand;
import be.cyritec.swing.ribbon.NavigationRibbonTaskFactory;
import be.cyritec.swing.ribbon.RenamerBand;
import be.cyritec.swing.ribbon.RibbonHelper;
import be.cyritec.swing.ribbon.ShortcutsBand;
import be.cyritec.swing.ribbon.SynchroBand;
import be.cyritec.swing.ribbon.TeacherBand;
import be.cyritec.swing.ribbon.apps.MetersRibbonTask;
import be.cyritec.swing.ribbon.edu.AdminBand;
import be.cyritec.swing.ribbon.edu.AdminDBBand;
import be.cyritec.swing.utils.BrolSwingExceptionHandler;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.pushingpixels.flamingo.api.common.JCommandButton;
import org.pushingpixels.flamingo.api.ribbon.JRibbonBand;
import org.pushingpixels.flamingo.api.ribbon.JRibbonComponent;
import org.pushingpixels.flamingo.api.ribbon.RibbonContextualTaskGroup;
import org.pushingpixels.flamingo.api.ribbon.RibbonElementPriority;
import org.pushingpixels.flamingo.api.ribbon.RibbonTask;
import org.pushingpixels.flamingo.api.ribbon.resize.CoreRibbonResizePolicies;
import org.pushingpixels.flamingo.api.ribbon.resize.IconRibbonBandResizePolicy;
import org.pushingpixels.substance.api.SubstanceLookAndFeel;
import org.pushingpixels.substance.api.skin.SkinInfo;

/**
 * Ribbon main frame for the full launcher; its ribbon content comes from initSpecificRibbon, and
 * its window title and translatable task names come from setLanguage.
 */
public class BrolDevAllRibbonMainFrame extends BrolRibbonMainFrame{

    /**
     * Resource bundle base name used both by setLanguage and by the info buttons of the photo and
     * tests bands.
     */
    private static final String FULL_MAINFRAME_LANGUAGE_PATH = "be.cyritec.language.launcher.fullMainFrame";
    /**
     * Created in initSpecificRibbon and used for the shortcuts, navigation and files tasks;
     * setLanguage skips it while it is null.
     */
    private NavigationRibbonTaskFactory navTaskFactory;
    private RibbonTask bibliobrolRibbonTask;
    private MetersRibbonTask metersRibbonTask;
    private RibbonTask eduAdminTask;
    private RibbonTask eduTeacherTask;
    private JRibbonBand eduAdminDBBand;
    private JRibbonBand eduAdminSrtBand;
    private JRibbonBand eduTeacherBand;
    private JRibbonBand daoBand;
    private JRibbonBand bibliobrolBand;
    private RibbonContextualTaskGroup educabrolGroup;
    private RibbonContextualTaskGroup testsGroup;
    /**
     * Built only in getMenuConfigBand when the admin feature is on; each listener shows or hides
     * the matching contextual group.
     */
    private JCheckBox educabrolGroupVisible;
    private JCheckBox testsGroupVisible;
    /**
     * Initial visibility of the Edu group, applied in initEduRibbon, used as the Edu checkbox's
     * starting state, and applied again by main after construction.
     */
    private boolean defaultEducabrolGroupVisible = true;
    
    private RibbonTask fontsRibbonTask;
    /**
     * Hold the most recent photo band and task so setLanguage can retitle them; each
     * getPhotoRibbonTask call replaces both.
     */
    private JRibbonBand photoBand;
    private RibbonTask photoTask;
    
    //<editor-fold defaultstate="collapsed" desc=" Log ">
    //-------- Log
    private Log log = LogFactory.getLog(BrolDevAllRibbonMainFrame.class);
    //</editor-fold>
    
    //<editor-fold defaultstate="collapsed" desc=" Constructor ">
    //-------- Constructor
    public BrolDevAllRibbonMainFrame(boolean showRibbon) {
        super(showRibbon);
    }

    //</editor-fold>
    
    @Override
    protected void initSpecificRibbon(){
        // Forwards every DAO progress result to the status bar; it is registered before any band
        // is built.
        DAOFactory.registerMessageListener(progressResult -> {
            getStatusBar().addProgressRedult(progressResult);
        });
        navTaskFactory = new NavigationRibbonTaskFactory();
        
        bibliobrolBand = new BiblioBrolBand();
        
        RenamerBand renamerBand = new RenamerBand();
        FinderBand finderBand = new FinderBand();
        MReporterBand mreporterBand = new MReporterBand();
        SynchroBand synchroBand = new SynchroBand();
        
        // The BiblioBrol task holds five bands in this order: BiblioBrol, renamer, finder,
        // reporter and synchro.
        bibliobrolRibbonTask = new RibbonTask("BiblioBrol", bibliobrolBand , renamerBand, finderBand, mreporterBand, synchroBand);
        // Tasks appear in the order they are added: BiblioBrol, photo, meters, eID, then
        // shortcuts.
        getRibbon().addTask(bibliobrolRibbonTask);
        getRibbon().addTask(getPhotoRibbonTask());
        
        
        metersRibbonTask = new MetersRibbonTask();
        getRibbon().addTask(metersRibbonTask.getRibbonTask());
        
        // Adds extra entries to the Finder results menu of a new FullMenuBar; this frame does not
        // keep the menu bar itself.
        FinderActionsFactory.addSpecialResultsFeaturesMenu(new FullMenuBar().getFinderResultsMenu());

        getRibbon().addTask(new RibbonTask("Eid", getEIDBand()));
        
        RibbonTask shortcutsRibbonTask = navTaskFactory.getShortcutsRibbonTask();
        // The extra BiblioBrol button is added only when the shortcuts task's first band is a
        // ShortcutsBand; otherwise the task is added unchanged.
        if (shortcutsRibbonTask.getBand(0) instanceof ShortcutsBand) {
            ShortcutsBand shortcutsBand = (ShortcutsBand)shortcutsRibbonTask.getBand(0);
            JCommandButton showBiblioBrolButton = RibbonHelper.getBrolCommandButton(BibliobrolActionFactory.getShowBiblioBrolAction(), BrolImagesBibliobrol.BIBLIOBROL_ICON32);
            shortcutsBand.addCommandButton(showBiblioBrolButton, RibbonElementPriority.TOP);
        }
        getRibbon().addTask(shortcutsRibbonTask);

        // The low-stability group holding the navigation task exists only with the dev feature,
        // and unlike the other groups it is made visible at once.
        if (Configuration.isFeatureDev()) {
            RibbonContextualTaskGroup groupLowStable = new RibbonContextualTaskGroup("Low stability", Color.red,
                    navTaskFactory.getNavigationRibbonTask());
            getRibbon().addContextualTaskGroup(groupLowStable);
            getRibbon().setVisible(groupLowStable, true);
        } 
        // Sets eduAdminTask and eduTeacherTask, which setLanguage then retitles.
        initEduRibbon();
        
        // The Tests group gets no setVisible call here; its display is driven by the Tests
        // checkbox in getMenuConfigBand, which starts unchecked.
        testsGroup = new RibbonContextualTaskGroup("Tests", Color.green,
                getFontRibbonTask(), navTaskFactory.getFilesRibbonTask(), getTestsRibbonTask());
        getRibbon().addContextualTaskGroup(testsGroup);
    }


    
    
    //<editor-fold defaultstate="collapsed" desc=" getFontRibbonTask() ">
    /**
     * @return the fonts ribbon task
     */
    private RibbonTask getFontRibbonTask() {
        // Built once and cached, so later calls return the same task and band.
        if (fontsRibbonTask == null) {
            FontViewerBand band = new FontViewerBand();
            fontsRibbonTask = new RibbonTask("BrolDev Font Shower", band);
        }
        
        return fontsRibbonTask;
    }
    //</editor-fold>
    
    

    //<editor-fold defaultstate="collapsed" desc=" getPhotoRibbonTask() ">
    private RibbonTask getPhotoRibbonTask() {
        // title, icon
        photoBand = new JRibbonBand("PHOTO", new BrolResizableIcon(BrolImagesMeters.BROLMETER_ICON32));
        JCommandButton showCewePanelButton;
        JCommandButton showTransfertPhotosPanelButton;
        
        // Unlike getFontRibbonTask this is not cached: each call builds a new band and task and
        // overwrites photoBand and photoTask. Each startGroup opens its own group, so Cewe, photo
        // transfer, Runtastic-to-GPX and the info button sit in four separate groups.
        photoBand.startGroup();
        showCewePanelButton = RibbonHelper.getBrolCommandButton(
                PhotoActionsFactory.getShowCewePanelAction(),
                BrolImagesCore.PHOTO_CEWE);
        photoBand.addCommandButton(showCewePanelButton, RibbonElementPriority.TOP);
        photoBand.startGroup();
        showTransfertPhotosPanelButton = RibbonHelper.getBrolCommandButton(
                PhotoActionsFactory.getShowTransfertPhotosPanelAction(),
                BrolImagesCore.PHOTO_TRANSFER);
        photoBand.addCommandButton(showTransfertPhotosPanelButton, RibbonElementPriority.TOP);
        photoBand.startGroup();
        // The Runtastic-to-GPX button reuses the photo transfer icon.
        JCommandButton showRuntastic2GpxPanelButton = RibbonHelper.getBrolCommandButton(
                PhotoActionsFactory.getShowRuntastic2GpxPanelAction(),
                BrolImagesCore.PHOTO_TRANSFER);
        photoBand.addCommandButton(showRuntastic2GpxPanelButton, RibbonElementPriority.TOP);
        
        // A single None policy keeps the band at full size whatever the ribbon width; the raw List
        // cast lets the list inferred by Arrays.asList be passed as the policy list.
        photoBand.setResizePolicies((List) Arrays.asList(
                new CoreRibbonResizePolicies.None(photoBand.getControlPanel())
        ));
        
        photoBand.startGroup();
        // The info button text is read from the shared bundle with the cewe.title and
        // band.cewe.text keys.
        RibbonHelper.addInfoButton(photoBand, FULL_MAINFRAME_LANGUAGE_PATH, "cewe.title", "band.cewe.text");
        // Created with a fixed title, which setLanguage replaces with photo.title once this field
        // is set.
        photoTask = new RibbonTask("PHOTO", photoBand);
        
        return photoTask;
    }
    //</editor-fold>
    
    private RibbonTask getTestsRibbonTask() {
        // title, icon
        JRibbonBand testsBand = new JRibbonBand("Tests", new BrolResizableIcon(BrolImagesMeters.BROLMETER_ICON32));
        JCommandButton colorSelectorButton;
        
        // Built fresh on each call, and only initSpecificRibbon calls it, once, for the Tests
        // group. Both buttons share one group, and the info button gets its own.
        testsBand.startGroup();
        colorSelectorButton = RibbonHelper.getBrolCommandButton(
                FinderActionsFactory.getShowColorsAction(),
                BrolImagesCore.START);
        testsBand.addCommandButton(colorSelectorButton, RibbonElementPriority.TOP);
        // Inline action whose only effect is the system beep, labelled Beep and shown with the
        // start icon.
        JCommandButton beepButton = RibbonHelper.getBrolCommandButton(new AbstractAction("Beep") {
            @Override
            public void actionPerformed(ActionEvent e) {
                Toolkit.getDefaultToolkit().beep();
            }
        },BrolImagesCore.START);
        testsBand.addCommandButton(beepButton, RibbonElementPriority.TOP);
        
        testsBand.setResizePolicies((List) Arrays.asList(
                new CoreRibbonResizePolicies.None(testsBand.getControlPanel())
        ));
        
        testsBand.startGroup();
        // goup.tests is the same key that setLanguage uses for the Tests group title.
        RibbonHelper.addInfoButton(testsBand, FULL_MAINFRAME_LANGUAGE_PATH, "goup.tests", "band.tests.text");
        
        return new RibbonTask("Tests", testsBand);
    }
    
    //<editor-fold defaultstate="collapsed" desc=" getEIDBand() ">
    /**
     * @return the eID ribbon band
     */
    private JRibbonBand getEIDBand() {
        // Returns a new BeidBand on every call.
        return new BeidBand();
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc=" initEduRibbon() ">
    private void initEduRibbon() {
        eduAdminDBBand = new AdminDBBand();
        eduAdminSrtBand = new AdminBand();
        // The admin task takes its title from the AdminBand at build time and lists the AdminBand
        // first and the database band second.
        eduAdminTask = new RibbonTask(eduAdminSrtBand.getTitle(), eduAdminSrtBand, eduAdminDBBand);
        eduTeacherBand = new TeacherBand();
        // The DAO band gets two resize policies, tried in order as space shrinks: Mirror keeps its
        // full layout, then the band collapses to a single icon.
        daoBand = new DAOTeacherBand();
        //<editor-fold defaultstate="collapsed" desc=" resize policies">
        daoBand.setResizePolicies((List) Arrays.asList(
                new CoreRibbonResizePolicies.Mirror(daoBand.getControlPanel()),
                new IconRibbonBandResizePolicy(daoBand.getControlPanel())
        ));
        //</editor-fold>
        eduTeacherTask = new RibbonTask(eduTeacherBand.getTitle(), eduTeacherBand, daoBand);
        // Both edu tasks go into one orange contextual group, whose visibility is set explicitly
        // from defaultEducabrolGroupVisible right after it is added.
        educabrolGroup = new RibbonContextualTaskGroup("Edu", 
            Color.ORANGE, eduTeacherTask, eduAdminTask);
        getRibbon().addContextualTaskGroup(educabrolGroup);
        getRibbon().setVisible(educabrolGroup, defaultEducabrolGroupVisible);
    }
    //</editor-fold>
    /**
     * @return the menuConfigBand
     */
    @Override
    protected JRibbonBand getMenuConfigBand() {
        // Built once: the base band is fetched on the first call and cached in menuConfigBand, so
        // the checkboxes are added only once.
        if (menuConfigBand == null) {
            menuConfigBand = super.getMenuConfigBand();
            // The Shortcuts group with the Tests and Edu checkboxes exists only with the admin
            // feature; without it, testsGroupVisible and educabrolGroupVisible stay null.
            if (Configuration.isFeatureAdmin()) {
                
                menuConfigBand.startGroup("Shortcuts");

                testsGroupVisible = new JCheckBox("Tests");
                testsGroupVisible.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // The visibility change is posted to run after the current event has been
                        // handled, rather than inside the listener.
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                getRibbon().setVisible(testsGroup, testsGroupVisible.isSelected());
                            }
                        });
                    }
                });
                menuConfigBand.addRibbonComponent(new JRibbonComponent(testsGroupVisible));
                
                
                educabrolGroupVisible = new JCheckBox("Edu");
                // Starts checked to match the Edu group's initial visibility; the Tests checkbox
                // has no setSelected call and starts unchecked.
                educabrolGroupVisible.setSelected(defaultEducabrolGroupVisible);
                educabrolGroupVisible.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                getRibbon().setVisible(educabrolGroup, educabrolGroupVisible.isSelected());
                            }
                        });
                    }
                });
                menuConfigBand.addRibbonComponent(new JRibbonComponent(educabrolGroupVisible));
                
            }
        }
        return menuConfigBand;
    }
    
    
    //<editor-fold defaultstate="collapsed" desc=" main ">
    /**
     * Entrance method.
     * 
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // java version
        try {
            // Throws UnsupportedClassVersionError for an unsupported runtime; the handler shows
            // the message on the event dispatch thread, waits five seconds and exits, and the
            // return stops the rest of startup.
            JavaChecker.checkJREVersion();
        }
        catch (UnsupportedClassVersionError e) {
            //info to user
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    JFrame parent = new JFrame();
                    JOptionPane.showMessageDialog(parent, e.getLocalizedMessage(), "Java version error", JOptionPane.ERROR_MESSAGE);
                    parent = null;
                    try {
                        Thread.sleep(5000);
                        System.exit(0);
                    }
                    catch (InterruptedException e) {
                    }
                }
            });
            return;
        }
        
        
        Log log = LogFactory.getLog(BrolDevAllRibbonMainFrame.class);
        
        //-------- log management
        //must be set during application start
        Thread.setDefaultUncaughtExceptionHandler(new BrolSwingExceptionHandler());
        //------------------------------
        
        //-------- looks definition
        //before any panel is created
        MainLauncherLAF[] lafs = MainLauncherLAF.values();
        // Registers every bundled look and feel except SYSTEM with UIManager and records the dark
        // ones with LookAndFeelHelper, all before initLAF runs in the UI task below.
        for (MainLauncherLAF laf : lafs) {
            if (laf == MainLauncherLAF.SYSTEM) {
                continue;
            }
            
            UIManager.installLookAndFeel(laf.getLafName(), laf.getLafClassName());
            if (laf.isDarkTheme()) {
                LookAndFeelHelper.addDarkTheme(laf);
            }
        }
        
        // Each Substance skin is installed under its display name with the Substance prefix; for
        // example, a skin shown as Raven becomes Substance Raven.
        Map<String, SkinInfo> substanceSkins = SubstanceLookAndFeel.getAllSkins();
        String substancePrefix = "Substance ";
        for (SkinInfo laf : substanceSkins.values()) {
            UIManager.installLookAndFeel(substancePrefix + laf.getDisplayName(), laf.getClassName());
        }
        
        //dark themes
        List<String> darkSubstances = Arrays.asList(
                substancePrefix + "Graphite", 
                substancePrefix + "Graphite Aqua", 
                substancePrefix + "Graphite Chalk",
                substancePrefix + "Graphite Glass", 
                substancePrefix + "Graphite Gold", 
                substancePrefix + "Raven", 
                substancePrefix + "Twilight"
                );
        // These names refer to installed looks only if they match the names built above, prefix
        // included.
        for (String lafName : darkSubstances) {
            LookAndFeelHelper.addDarkTheme(lafName);
        }
        //------------------------------
        
        //-------- UI
        // Swing components must be created AND used in the EDT
        // Swing UI creation
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                LookAndFeelHelper.initLAF();
                
                final BrolDevAllRibbonMainFrame frame = new BrolDevAllRibbonMainFrame(false);
                // The frame is built with showRibbon false, and the Edu group visibility is then
                // applied again from the default.
                frame.getRibbon().setVisible(frame.educabrolGroup, frame.defaultEducabrolGroupVisible);
                // The memory monitor window is created on first use and reused afterwards, and it
                // is moved to the status bar's location each time it is shown.
                frame.getStatusBar().setMonitor(new AutoLocalizedAction() {
                    MemoryUsageAndHistoryMonitor monitor;
                    
                    @Override
                    public void setLanguage() {
                        try {
                                // Falls back to an English label if the bundle or the key is
                                // missing, since any exception is caught.
                                putValue(NAME, ResourceBundle.getBundle("be.cyritec.language.brolMenuBar").getString("status.monitor.show"));
                        }
                        catch (Exception e) {
                                putValue(NAME, "Show graphical monitor");
                        }
                    }

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        if (monitor == null) {
                            monitor = new MemoryUsageAndHistoryMonitor();
                        }
                        monitor.setLocation(frame.getStatusBar().getLocation());
                        monitor.setVisible(true);
                    }
                });
                frame.showAndCusomizeFrame("BrolDev Launcher");
            }
        });
        //------------------------------
    }
    //</editor-fold>
    
    @Override
    protected void setLanguage() {
        // Base texts are set first, then the navigation tasks, then this frame's own titles.
        super.setLanguage();
        if (navTaskFactory != null) {
            navTaskFactory.setLanguage();
        }
        try {
            // A missing bundle or key throws and ends in the catch below, which sets a fixed
            // fallback title; titles already set earlier in this call stay.
            ResourceBundle lRB = ResourceBundle.getBundle(FULL_MAINFRAME_LANGUAGE_PATH);
            if (lRB != null) {
                setTitle(lRB.getString("application.description") + " -©BrolDev-");
                // These fields are set only once initSpecificRibbon has run; the checks skip those
                // not yet built.
                // The edu bands retitle themselves after this frame (later observers), so their
                // tasks read the bands' keys. Contextual tasks do not refresh the ribbon; the
                // testsGroup title below does.
                if (eduTeacherTask != null) {
                    // eduAdminTask is assigned before eduTeacherTask in initEduRibbon, so a
                    // non-null teacher task means the admin task is set too.
                    eduTeacherTask.setTitle(ResourceBundle.getBundle("be.cyritec.language.edu.eduTeacherMenuBar").getString("teacher.h"));
                    eduAdminTask.setTitle(ResourceBundle.getBundle("be.cyritec.language.edu.admin.eduAdminMenuBar").getString("menu.admin.main"));
                }
                if (testsGroup != null) {
                    testsGroup.setTitle(lRB.getString("goup.tests"));
                }
                if (photoTask != null) {
                    photoTask.setTitle(lRB.getString("photo.title"));
                }
                if (photoBand != null) {
                    photoBand.setTitle(lRB.getString("photo.title"));
                }
                
                // Repaints so that the new titles show.
                repaint();
            }
            else {
                log.warn("Language file not found (be.cyritec.language.launcher.fullMainFrame)");
            }
        }
        catch (Exception e) {
            log.warn("Language error", e);
            setTitle("App Launcher-©BrolDev-");
        }
    }
}
