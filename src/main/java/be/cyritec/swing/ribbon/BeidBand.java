/*
 * Builds a ribbon band of electronic identity card commands. Two large buttons show the card panel
 * and start listening for cards, and medium buttons reload, clean, print, save and load card
 * content. A separate group holds a checkbox for clearing data when the card is removed. Every
 * action comes from EidActionsFactory, and the band only arranges them and sets resize policies.
 * The title is a fixed English string and the band does not listen for locale changes.
 */
package be.cyritec.swing.ribbon;

import be.cyritec.model.drawing.BrolImagesCore;
import be.cyritec.model.drawing.BrolImagesEid;
import be.cyritec.swing.eid.action.EidActionsFactory;

import java.util.Arrays;

import javax.swing.JCheckBox;

import org.pushingpixels.flamingo.api.common.HorizontalAlignment;
import org.pushingpixels.flamingo.api.common.JCommandButton;
import org.pushingpixels.flamingo.api.ribbon.JRibbonBand;
import org.pushingpixels.flamingo.api.ribbon.JRibbonComponent;
import org.pushingpixels.flamingo.api.ribbon.RibbonElementPriority;
import org.pushingpixels.flamingo.api.ribbon.resize.BaseRibbonBandResizePolicy;
import org.pushingpixels.flamingo.api.ribbon.resize.CoreRibbonResizePolicies;
import org.pushingpixels.flamingo.api.ribbon.resize.IconRibbonBandResizePolicy;

public class BeidBand extends JRibbonBand {
    
    /**
     * Ribbon wrapper that lets the clear-on-removal checkbox fill the band width.
     */
    private JRibbonComponent clearBeidOnCardRemoveRC;
    private JCheckBox clearOnCardRemoveCheckBox;
    
    /**
     * The core "none" policies set first are replaced by initResizePolicies once initBand has
     * added the buttons.
     */
    public BeidBand() {
        super("Beid", new BrolResizableIcon(BrolImagesEid.EID32));
        setResizePolicies(CoreRibbonResizePolicies.getCorePoliciesNone(this));
        initBand();
        initResizePolicies();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Three shrink steps in order: keep declared priorities, then MEDIUM to LOW, then a single
     * icon.
     */
    private void initResizePolicies() {
        setResizePolicies(Arrays.asList(
                new BaseRibbonBandResizePolicy[]{
                    new CoreRibbonResizePolicies.Mirror(this.getControlPanel()),
                    new CoreRibbonResizePolicies.Mid2Low(this.getControlPanel()),
                    new IconRibbonBandResizePolicy(this.getControlPanel())
                }
        ));
    }

    /**
     * TOP priority keeps the show and listen buttons large, while the five MEDIUM buttons are the
     * ones Mid2Low shrinks. The listen button is built with a null icon argument, whereas the show
     * button is given EID32.
     */
    private void initBand() {
        JCommandButton eidButton
                = RibbonHelper.getBrolCommandButton(
                        EidActionsFactory.getShowEidPanelAction(),
                        BrolImagesEid.EID32
                );
        addCommandButton(eidButton, RibbonElementPriority.TOP);

        JCommandButton eidListenerButton
                = RibbonHelper.getBrolCommandButton(
                        EidActionsFactory.getListenEidAction(),
                        null
                );
        addCommandButton(eidListenerButton, RibbonElementPriority.TOP);

        JCommandButton reloadEidButton
                = RibbonHelper.getBrolCommandButton(
                        EidActionsFactory.getReloadEidAction()
                );
        addCommandButton(reloadEidButton, RibbonElementPriority.MEDIUM);

        JCommandButton cleanEidButton
                = RibbonHelper.getBrolCommandButton(
                        EidActionsFactory.getCleanDataAction()
                );
        addCommandButton(cleanEidButton, RibbonElementPriority.MEDIUM);

        JCommandButton printEidButton
                = RibbonHelper.getBrolCommandButton(
                        EidActionsFactory.getPrintAction()
                );
        addCommandButton(printEidButton, RibbonElementPriority.MEDIUM);

        JCommandButton saveEidButton
                = RibbonHelper.getBrolCommandButton(
                        EidActionsFactory.getSaveEidContentAction());
        addCommandButton(saveEidButton, RibbonElementPriority.MEDIUM);

        JCommandButton loadEidButton
                = RibbonHelper.getBrolCommandButton(
                        EidActionsFactory.getLoadEidContentAction());
        addCommandButton(loadEidButton, RibbonElementPriority.MEDIUM);

        startGroup();

        // The factory action is built for this very checkbox. setSelected(false) comes after
        // setAction, so the option starts unchecked whatever the action set.
        clearOnCardRemoveCheckBox = new JCheckBox();
        clearOnCardRemoveCheckBox.setAction(EidActionsFactory.getClearONCardRemoveAction(clearOnCardRemoveCheckBox));
        clearOnCardRemoveCheckBox.setSelected(false);
        // With an empty caption, only the icon and the checkbox's own text are shown.
        clearBeidOnCardRemoveRC = new JRibbonComponent(
                new BrolResizableIcon(
                        BrolImagesCore.CLEAN
                )
                , ""
                , clearOnCardRemoveCheckBox);
        clearBeidOnCardRemoveRC.setHorizontalAlignment(HorizontalAlignment.FILL);
        clearBeidOnCardRemoveRC.setResizingAware(true);
        addRibbonComponent(clearBeidOnCardRemoveRC);
 
    }

}
