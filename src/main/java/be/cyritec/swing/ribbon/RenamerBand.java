/*
 * Builds the ribbon band that opens the renamer tools. The first group has a renamer button and
 * its info button; the second has a media-cleaner button, its info button and an XBMC button, each
 * backed by an action from RenamerActionsFactory. The band observes LanguageHelper and, on a
 * locale change, takes its title from the renamer action's current NAME instead of from a bundle.
 */
package be.cyritec.swing.ribbon;

import be.cyritec.model.drawing.BrolImagesRenamer;
import be.cyritec.model.locale.LanguageHelper;
import be.cyritec.swing.file.renamer.action.RenamerActionsFactory;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;

import javax.swing.Action;

import org.pushingpixels.flamingo.api.common.JCommandButton;
import org.pushingpixels.flamingo.api.ribbon.JRibbonBand;
import org.pushingpixels.flamingo.api.ribbon.RibbonElementPriority;
import org.pushingpixels.flamingo.api.ribbon.resize.CoreRibbonResizePolicies;
import org.pushingpixels.flamingo.api.ribbon.resize.IconRibbonBandResizePolicy;

public class RenamerBand extends JRibbonBand implements PropertyChangeListener {

    public RenamerBand() {
        // The "Renamer" title is replaced by setLanguage, which runs before initResizePolicies in
        // the constructor.
        super("Renamer", new BrolResizableIcon(BrolImagesRenamer.BROLRENAMER_ICON32));
        initBand();
        LanguageHelper.addLanguageHelperObserver(this);
        setLanguage();
        // Runs after initBand, so this policy list replaces the no-op policies initBand set, and
        // the band can shrink down to an icon.
        initResizePolicies();
    }

    @Override
    protected void finalize() throws Throwable {
        LanguageHelper.removeLanguageHelperObserver(this);
        super.finalize();
    }

    private void initResizePolicies() {
        setResizePolicies(Arrays.asList(
            new CoreRibbonResizePolicies.Mirror(getControlPanel()),
            new CoreRibbonResizePolicies.Mid2Low(getControlPanel()),
            new IconRibbonBandResizePolicy(getControlPanel())));
    }

    private void initBand() {

        // Overwritten by initResizePolicies once the constructor reaches it.
        setResizePolicies(CoreRibbonResizePolicies.getCorePoliciesNone(this));

        startGroup();
        // Renamer
        JCommandButton showRenamerButton = RibbonHelper.getBrolCommandButton(
            RenamerActionsFactory.getShowRenamerMainPanelAction(), BrolImagesRenamer.BROLRENAMER_ICON32);
        // All three tool buttons use TOP priority, so they are shown at the largest size while the
        // band is at full width.
        addCommandButton(showRenamerButton, RibbonElementPriority.TOP);
        RibbonHelper.addInfoButton(this, "be.cyritec.language.navigabrol", "band.renamer.title", "band.renamer.text");

        startGroup();
        // Media cleaner
        JCommandButton mediaCleanerButton = RibbonHelper.getBrolCommandButton(RenamerActionsFactory.getShowMediaCleanerAction(),
            BrolImagesRenamer.BROLMEDIACLEANER_ICON32);
        addCommandButton(mediaCleanerButton, RibbonElementPriority.TOP);
        RibbonHelper.addInfoButton(this, "be.cyritec.language.navigabrol", "band.mediacleaner.title", "band.mediacleaner.text");

        // XBMC
        JCommandButton xbmcButton = RibbonHelper.getBrolCommandButton(RenamerActionsFactory.getShowXbmcAction(),
            BrolImagesRenamer.BROLXBMC_ICON32);
        addCommandButton(xbmcButton, RibbonElementPriority.TOP);


    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {

        if (LanguageHelper.PROP_LOCALE.equals(evt.getPropertyName())) {
            setLanguage();
        }
    }

    private void setLanguage() {
        try {
            // The title mirrors whatever NAME the renamer action holds at this moment; a failure
            // is printed and keeps the old title.
            setTitle((String) RenamerActionsFactory.getShowRenamerMainPanelAction().getValue(Action.NAME));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
