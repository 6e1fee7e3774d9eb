/*
 * Defines the eID-only BrolDev window: a ribbon frame with a single eID task, plus a main entry
 * point that checks the Java version, installs the Substance skins as looks and feels, then builds
 * and shows the frame on the event dispatch thread. Its setLanguage titles the window from the eID
 * resource bundle.
 */
package be.cyritec.swing;

import be.cyritec.model.system.JavaChecker;
import be.cyritec.swing.action.AutoLocalizedAction;
import be.cyritec.swing.component.monitor.MemoryUsageAndHistoryMonitor;
import be.cyritec.swing.eid.EidSwingHelper;
import be.cyritec.swing.laf.LookAndFeelHelper;
import be.cyritec.swing.ribbon.BeidBand;
import be.cyritec.swing.ribbon.BrolRibbonMainFrame;
import be.cyritec.swing.utils.BrolSwingExceptionHandler;

import java.awt.event.ActionEvent;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.pushingpixels.flamingo.api.ribbon.JRibbonBand;
import org.pushingpixels.flamingo.api.ribbon.RibbonTask;
import org.pushingpixels.substance.api.SubstanceLookAndFeel;
import org.pushingpixels.substance.api.skin.SkinInfo;

/**
 * Minimal ribbon frame whose only ribbon content of its own is the eID task; it defines no
 * contextual groups or config checkboxes of its own.
 */
public class BrolEidRibbonMainFrame extends BrolRibbonMainFrame{

    
    private RibbonTask eidRibbonTask;
    
    //<editor-fold defaultstate="collapsed" desc=" Log ">
    //-------- Log
    private Log log = LogFactory.getLog(BrolEidRibbonMainFrame.class);
    //</editor-fold>
    
    //<editor-fold defaultstate="collapsed" desc=" Constructor ">
    //-------- Constructor
    public BrolEidRibbonMainFrame(boolean showRibbon) {
        super(showRibbon);
    }

    //</editor-fold>
    
    @Override
    protected void initSpecificRibbon(){
        // The whole specific ribbon content is one task named Eid holding a single BeidBand.
        eidRibbonTask = new RibbonTask("Eid", getEIDBand());
        getRibbon().addTask(eidRibbonTask);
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

    
    //<editor-fold defaultstate="collapsed" desc=" main ">
    /**
     * Entrance method.
     * 
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // java version
        try {
            // On an unsupported runtime the handler shows the error on the event dispatch thread,
            // waits five seconds and exits, and the return stops startup here.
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
        
        
        Log log = LogFactory.getLog(BrolEidRibbonMainFrame.class);
        
        //-------- log management
        //must be set during application start
        Thread.setDefaultUncaughtExceptionHandler(new BrolSwingExceptionHandler());
        //------------------------------
        
        //-------- looks definition
        //before any panel is created
        
        Map<String, SkinInfo> substanceSkins = SubstanceLookAndFeel.getAllSkins();
        // Logs the number of skins found, printing 0 when the map is null.
        log.info((substanceSkins != null ? substanceSkins.size() : "0") + " Substance skins found");
        
        String substancePrefix = "Substance ";
        // Installs each skin under its display name with the Substance prefix; unlike the full
        // launcher, no bundled looks or dark themes are registered.
        for (SkinInfo laf : substanceSkins.values()) {
            UIManager.installLookAndFeel(substancePrefix + laf.getDisplayName(), laf.getClassName());
        }
        //------------------------------
        
        //-------- UI
        // Swing components must be created AND used in the EDT
        // Swing UI creation
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                LookAndFeelHelper.initLAF();
                
                // Built with showRibbon false, then given a memory monitor action that creates its
                // window on first use, before being shown with the BrolEid title.
                final BrolEidRibbonMainFrame frame = new BrolEidRibbonMainFrame(false);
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
                frame.showAndCusomizeFrame("BrolEid");
            }
        });
        //------------------------------
    }
    //</editor-fold>
    
    @Override
    protected void setLanguage() {
        // Only the window title is localized, read from the eID bundle with the fixed suffix
        // appended.
        super.setLanguage();
        try {
            ResourceBundle lRB = ResourceBundle.getBundle(EidSwingHelper.EID_RESOURCE_PATH);
            if (lRB != null) {
                setTitle(lRB.getString("application.description")+ " -©BrolDev-");
        
                repaint();
            }
            else {
                log.warn("Language file not found (be.cyritec.language.eid.eid)");
            }
        }
        catch (Exception e) {
            // A missing bundle or key throws into this catch, which logs it and sets a fixed
            // fallback title.
            log.warn("Language error", e);
            setTitle("BeID-©BrolDev-");
        }
    }
}
