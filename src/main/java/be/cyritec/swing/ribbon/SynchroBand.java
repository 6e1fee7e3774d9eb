/*
 * Builds the synchronization ribbon band: a large button that shows the synchro panel, an update
 * and commit group, and a group of filter buttons. The constructor builds the buttons, registers
 * for locale changes, creates the two titled separators, localizes, sets the resize policies,
 * attaches the synchro window adapter to the main frame and passes a lazily built file menu to
 * SynchroActionsFactory. That menu lists the file actions for the synchro results table under one
 * separator and the synchro actions under the other, and setLanguage refreshes the band and
 * separator titles.
 */
package be.cyritec.swing.ribbon;

import be.cyritec.model.drawing.BrolImagesSynchro;
import be.cyritec.model.locale.LanguageHelper;
import be.cyritec.swing.action.RunnablePanelAction;
import be.cyritec.swing.action.ShowPanelController;
import be.cyritec.swing.file.action.FileActionsFactory;
import be.cyritec.swing.file.action.FileDesktopAction;
import be.cyritec.swing.file.action.SynchroActionsFactory;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.Collection;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.jdesktop.swingx.JXTitledSeparator;
import org.pushingpixels.flamingo.api.common.JCommandButton;
import org.pushingpixels.flamingo.api.ribbon.JRibbonBand;
import org.pushingpixels.flamingo.api.ribbon.RibbonElementPriority;
import org.pushingpixels.flamingo.api.ribbon.resize.BaseRibbonBandResizePolicy;
import org.pushingpixels.flamingo.api.ribbon.resize.CoreRibbonResizePolicies;
import org.pushingpixels.flamingo.api.ribbon.resize.IconRibbonBandResizePolicy;

public class SynchroBand extends JRibbonBand implements PropertyChangeListener
{

    /**
     * Built on first request by getFileMenu and kept afterwards.
     */
    private JMenu fileMenu;
    private JXTitledSeparator fileTitledSeparator;
    private JXTitledSeparator synchroTitledSeparator;

    public SynchroBand()
    {
        super("Synchro", new BrolResizableIcon(BrolImagesSynchro.SYNCHRO_ICON32));
        initBand();
        LanguageHelper.addLanguageHelperObserver(this);
        // The separators must exist before setLanguage titles them and before getFileMenu adds
        // them to the menu.
        fileTitledSeparator = new JXTitledSeparator();
        synchroTitledSeparator = new JXTitledSeparator();
        setLanguage();
        initResizePolicies();

        // Requires the main frame to exist when the band is constructed.
        ShowPanelController.getIMainFrame().getFrame().addWindowListener(SynchroActionsFactory.getWindowAdapter());

        SynchroActionsFactory.addSpecialResultsFeaturesMenu(getFileMenu());
    }

    private JMenu getFileMenu()
    {
        if (fileMenu == null) {
            fileMenu = new JMenu();
            // The file actions work on the results table and table model of the synchro main
            // panel, which must already exist.
            FileActionsFactory fileActionsFactory = new FileActionsFactory(SynchroActionsFactory.getSynchroMainPanel().resultsTable, SynchroActionsFactory.getSynchroMainPanel().tableModel);
            fileMenu.add(fileTitledSeparator);
            Collection<FileDesktopAction> actions = fileActionsFactory.getActions();
            for (FileDesktopAction fileDesktopAction : actions) {
                fileMenu.add(new JMenuItem(fileDesktopAction));
            }
            // Same loop pattern, now for the synchro-specific actions under the second separator.
            actions = SynchroActionsFactory.getActions();
            fileMenu.add(synchroTitledSeparator);
            for (FileDesktopAction fileDesktopAction : actions) {
                fileMenu.add(new JMenuItem(fileDesktopAction));
            }
        }
        return fileMenu;
    }

    @Override
    protected void finalize() throws Throwable
    {
        LanguageHelper.removeLanguageHelperObserver(this);
        super.finalize();
    }

    private void initResizePolicies()
    {
        // Listed from widest to narrowest layout: mirror, then medium buttons dropped to low, then
        // the band collapsed to an icon.
        setResizePolicies(Arrays.asList(new BaseRibbonBandResizePolicy[] {
                new CoreRibbonResizePolicies.Mirror(this.getControlPanel()),
                new CoreRibbonResizePolicies.Mid2Low(this.getControlPanel()),
                new IconRibbonBandResizePolicy(this.getControlPanel()) })
                );
    }

    private void initBand()
    {
        startGroup();
        AbstractAction showSynchro = SynchroActionsFactory.getShowSynchroAction();
        // Only this button gets an image, so only it follows dark-mode and dark-theme changes; the
        // others take their icons from their actions.
        JCommandButton showSynchroButton = RibbonHelper.getBrolCommandButton(showSynchro, BrolImagesSynchro.SYNCHRO_ICON32);
        addCommandButton(showSynchroButton, RibbonElementPriority.TOP);

        startGroup();
        RunnablePanelAction updateSynchroAction = SynchroActionsFactory.getUpdateSynchroAction();
        JCommandButton updateSynchroButton = RibbonHelper.getBrolCommandButton(updateSynchroAction, null);
        addCommandButton(updateSynchroButton, RibbonElementPriority.MEDIUM);

        AbstractAction updateAllAction = SynchroActionsFactory.getUpdateAllAction();
        JCommandButton updateAllCommandButton = RibbonHelper.getBrolCommandButton(updateAllAction, null);
        addCommandButton(updateAllCommandButton, RibbonElementPriority.MEDIUM);

        AbstractAction commitAllAction = SynchroActionsFactory.getCommitAllAction();
        JCommandButton commitAllCommandButton = RibbonHelper.getBrolCommandButton(commitAllAction, null);
        addCommandButton(commitAllCommandButton, RibbonElementPriority.MEDIUM);

        startGroup();
        AbstractAction showAllAction = SynchroActionsFactory.getShowAllAction();
        JCommandButton showAllCommandButton = RibbonHelper.getBrolCommandButton(showAllAction, null);
        addCommandButton(showAllCommandButton, RibbonElementPriority.MEDIUM);

        AbstractAction showIncommingAction = SynchroActionsFactory.getShowIncommingAction();
        JCommandButton showIncommingCommandButton = RibbonHelper.getBrolCommandButton(showIncommingAction, null);
        addCommandButton(showIncommingCommandButton, RibbonElementPriority.MEDIUM);

        AbstractAction showOutgoingAction = SynchroActionsFactory.getShowOutgoingAction();
        JCommandButton showOutgoingCommandButton = RibbonHelper.getBrolCommandButton(showOutgoingAction, null);
        addCommandButton(showOutgoingCommandButton, RibbonElementPriority.MEDIUM);

        AbstractAction showIncommingOutgoingAction = SynchroActionsFactory.getShowIncommingOutgoingAction();
        JCommandButton showIncommingOutgoingCommandButton = RibbonHelper.getBrolCommandButton(showIncommingOutgoingAction, null);
        addCommandButton(showIncommingOutgoingCommandButton, RibbonElementPriority.MEDIUM);

        AbstractAction showConflictsAction = SynchroActionsFactory.getShowConflictsAction();
        JCommandButton showConflictsCommandButton = RibbonHelper.getBrolCommandButton(showConflictsAction, null);
        addCommandButton(showConflictsCommandButton, RibbonElementPriority.MEDIUM);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
        if (LanguageHelper.PROP_LOCALE.equals(evt.getPropertyName())) {
            setLanguage();
        }
    }

    private void setLanguage()
    {
        try {
            ResourceBundle lRB = ResourceBundle.getBundle("be.cyritec.language.synchro.synchroMainPanel");
            // The band title and the synchro separator share the task.synchro.db text.
            setTitle(lRB.getString("task.synchro.db"));
            synchroTitledSeparator.setTitle(lRB.getString("task.synchro.db"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Separate try block, so a failure with the synchro bundle does not stop the file
        // separator from being titled.
        try {
            fileTitledSeparator.setTitle(ResourceBundle.getBundle("be.cyritec.language.finder.searchMediaPanel").getString("criterion.title"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
