/*
 * Builds the ribbon band that holds the settings for file statistics charts: an editable combo for
 * the maximum number of pie slices, a combo of EFileStatType values, and a button bound to
 * NavigatorActionsFactory's update-stat action. The max-count combo passes its value to that
 * action through setMaxPies. The type combo stores its choice with
 * NavigatorActionsFactory.setCurrentStatType. The band observes LanguageHelper and, on a locale
 * change, reloads its title and renames its first control group.
 */
package be.cyritec.swing.ribbon;

import be.cyritec.model.drawing.BrolImagesCore;
import be.cyritec.model.file.chart.EFileStatType;
import be.cyritec.model.locale.LanguageHelper;
import be.cyritec.swing.action.AuthenticatedAction;
import be.cyritec.swing.file.action.NavigatorActionsFactory;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

import org.pushingpixels.flamingo.api.common.JCommandButton;
import org.pushingpixels.flamingo.api.common.RichTooltip;
import org.pushingpixels.flamingo.api.ribbon.JRibbonBand;
import org.pushingpixels.flamingo.api.ribbon.JRibbonComponent;
import org.pushingpixels.flamingo.api.ribbon.RibbonElementPriority;
import org.pushingpixels.flamingo.api.ribbon.resize.CoreRibbonResizePolicies;
import org.pushingpixels.flamingo.internal.ui.ribbon.JBandControlPanel;

/**
 *
 * Ribbon band for the files statistics settings
 *
 */
public class NavigationStatsBand extends JRibbonBand implements PropertyChangeListener {

    private Collection<AuthenticatedAction> actions;
    private ResourceBundle lRB = ResourceBundle.getBundle("be.cyritec.language.navigabrol");

    // *************************************************************************
    // **                                                                     **
    // **
    // **                    C O N S T R U C T E U R                          **
    // **
    // **                                                                     **
    // *************************************************************************
    public NavigationStatsBand() {
        // The "Statistics" title is a placeholder that setLanguage replaces at the end of the
        // constructor.
        super("Statistics", new BrolResizableIcon(BrolImagesCore.CONFIG));
        actions = new ArrayList<AuthenticatedAction>();
        initBand();
        LanguageHelper.addLanguageHelperObserver(this);
        setLanguage();
    }

    @Override
    protected void finalize() throws Throwable {
        LanguageHelper.removeLanguageHelperObserver(this);
        super.finalize();
    }
    
    private void initBand() {
        // The no-op resize policies keep every control at full size however narrow the ribbon
        // gets.
        setResizePolicies(CoreRibbonResizePolicies.getCorePoliciesNone(this));

        // ***** S T A T I S T I C S   G R O U P
        startGroup("[Stats]");

        // Both combos land in the "[Stats]" group, which is the group setLanguage later retitles
        // by index 0.
        addStatMaxCount();
        addStatType();

        // The update button gets its own unnamed group, so it sits apart from the two combos.
        startGroup();
        JCommandButton updateStatsCButton = RibbonHelper.getBrolCommandButton(NavigatorActionsFactory.getUpdateStatAction());
        addCommandButton(updateStatsCButton, RibbonElementPriority.MEDIUM);
    }

    private void addStatType() {
        final JComboBox<EFileStatType> statsStylesComboBox = new JComboBox<EFileStatType>(EFileStatType.values());
        statsStylesComboBox.setSelectedItem(NavigatorActionsFactory.getCurrentDisplay());
        statsStylesComboBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // Only non-null selections are stored; the cast holds because the combo is not
                // made editable, so every selection comes from EFileStatType.values().
                Object value = statsStylesComboBox.getSelectedItem();
                if (value != null) {
                    NavigatorActionsFactory.setCurrentStatType((EFileStatType) value);
                }
            }
        });
        JRibbonComponent wrapper = new JRibbonComponent(
                new BrolResizableIcon(BrolImagesCore.CONFIG),
                "Type :", statsStylesComboBox);
        wrapper.setKeyTip("ST");
        addRibbonComponent(wrapper);
    }

    private void addStatMaxCount() {
        final JComboBox<String> maxPiesSelector = new JComboBox<String>();
        // Editable, so a typed count other than the listed ones can also be applied.
        maxPiesSelector.setEditable(true);
        maxPiesSelector.setModel(new DefaultComboBoxModel<String>(new String[]{"5", "10", "15", "20", "25", "30", "40", "Tous"}));
        // The default is selected before the listener is attached, so no event fires for it and
        // this band does not set the action's maximum at start.
        maxPiesSelector.setSelectedItem("10");
        maxPiesSelector.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // Reads the current selection rather than the event item, so the deselect and
                // select events of one change both pass the new value.
                Object value = maxPiesSelector.getSelectedItem();
                if (value != null) {
                    try {
                        // Concatenating with "" turns the selection into a String whatever its
                        // type. For example, "15" gives 15, while "Tous" or any other non-number
                        // throws and is sent as -1.
                        NavigatorActionsFactory.getUpdateStatAction().setMaxPies(Integer.parseInt("" + maxPiesSelector.getSelectedItem()));
                    } catch (NumberFormatException ex) {
                        NavigatorActionsFactory.getUpdateStatAction().setMaxPies(-1);
                    }
                }
            }
        });
        JRibbonComponent wrapper = new JRibbonComponent(
                new BrolResizableIcon(BrolImagesCore.CONFIG),
                "Max pies :", maxPiesSelector);
        wrapper.setKeyTip("MP");

        RichTooltip richTooltip = new RichTooltip();
        richTooltip.setTitle("");
        // The model holds 8 entries, so index size - 2 = 6 is "40", the largest numeric choice,
        // while the last entry is the non-numeric one.
        richTooltip.addDescriptionSection(String.format("Set the maximum amount of pies into the pie chart (Max value : %s)", maxPiesSelector.getModel().getElementAt(maxPiesSelector.getModel().getSize() - 2)));
        richTooltip.addDescriptionSection("Setting the 0 value leads to display all values. This may be unreadable.");
        wrapper.setRichTooltip(richTooltip);

        addRibbonComponent(wrapper);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (LanguageHelper.PROP_LOCALE.equals(evt.getPropertyName())) {
            setLanguage();
        }
    }

    protected void setLanguage() {
        try {
            // The bundle is reloaded first so the group title below reads from the new locale.
            lRB = ResourceBundle.getBundle("be.cyritec.language.navigabrol");
            setTitle(lRB.getString("task.statsSettings"));
        } catch (Exception e) {
            setTitle("Files to show");
            e.printStackTrace();
        }


        for (AuthenticatedAction action : actions) {
            action.setLanguage();
        }

        // Index 0 is the "[Stats]" group started in initBand; a missing key falls back to the
        // English "Statistics".
        if (controlPanel != null) {
            List<JBandControlPanel.ControlPanelGroup> groups = controlPanel.getControlPanelGroups();
            try {
                groups.get(0).groupTitle = lRB.getString("fv.stats");
            } catch (Exception e) {
                groups.get(0).groupTitle = "Statistics";
                e.printStackTrace();
            }
        }
        try {
            // Any exception from the repaint is discarded, including the case where controlPanel
            // is null.
            controlPanel.updateUI();
        } catch (Exception e) {
        }
    }
}
