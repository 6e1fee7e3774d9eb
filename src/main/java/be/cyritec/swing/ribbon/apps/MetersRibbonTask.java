/*
 * Assembles a two-band ribbon task whose buttons take their actions from a private
 * BrolMetersMenuBar. The constructor builds the display band and the actions band; each builder
 * also stores its band in a field. It then wraps both bands in a RibbonTask, registers with
 * LanguageHelper and sets the localized titles. setLanguage reads those fields, so it must run
 * after both builders. Later locale events re-run setLanguage, and finalize deregisters.
 */
package be.cyritec.swing.ribbon.apps;

import be.cyritec.model.drawing.BrolImagesMeters;
import be.cyritec.model.locale.LanguageHelper;
import be.cyritec.swing.brolmeter.menu.BrolMetersMenuBar;
import be.cyritec.swing.ribbon.BrolResizableIcon;
import be.cyritec.swing.ribbon.RibbonHelper;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.ResourceBundle;

import org.pushingpixels.flamingo.api.ribbon.JRibbonBand;
import org.pushingpixels.flamingo.api.ribbon.RibbonElementPriority;
import org.pushingpixels.flamingo.api.ribbon.RibbonTask;
import org.pushingpixels.flamingo.api.ribbon.resize.BaseRibbonBandResizePolicy;
import org.pushingpixels.flamingo.api.ribbon.resize.CoreRibbonResizePolicies;
import org.pushingpixels.flamingo.api.ribbon.resize.IconRibbonBandResizePolicy;

/**
 * Ribbon task for BrolMeters.
 *
 */
public class MetersRibbonTask implements PropertyChangeListener {

    /**
     * Built once in the constructor and handed out unchanged by getRibbonTask.
     */
    private RibbonTask ribbonTask;
    /**
     * Field initializers run before the constructor body, so this menu bar's actions already exist
     * when the band builders ask for them.
     */
    private BrolMetersMenuBar menuBar = new BrolMetersMenuBar();
    /**
     * Assigned by getBrolMeterBand; setLanguage retitles whatever band this field holds at that
     * moment.
     */
    private JRibbonBand meterBand;
    private JRibbonBand meterActionsBand;

    public MetersRibbonTask() {
        JRibbonBand meterDisplayBand = getBrolMeterBand();
        JRibbonBand actionsBand = getMeterActionsBand();
        // The bands are passed in display order, so the display band sits before the actions band
        // in the task.
        ribbonTask = new RibbonTask("BrolMeters", meterDisplayBand, actionsBand);
        LanguageHelper.addLanguageHelperObserver(this);
        // Must come after the two builder calls. Before them both band fields are null, and the
        // title update would fail inside setLanguage's catch block.
        setLanguage();
    }

    @Override
    protected void finalize() throws Throwable {
        LanguageHelper.removeLanguageHelperObserver(this);
        super.finalize();
    }

    /**
     * Same three-step shrink order as the other bands: Mirror, then Mid2Low for MEDIUM buttons,
     * then collapse to a single icon.
     */
    private void initResizePolicies(JRibbonBand band) {
        band.setResizePolicies(Arrays.asList(new BaseRibbonBandResizePolicy[]{
                    new CoreRibbonResizePolicies.Mirror(band.getControlPanel()),
                    new CoreRibbonResizePolicies.Mid2Low(band.getControlPanel()),
                    new IconRibbonBandResizePolicy(band.getControlPanel())
                }));
    }

    public RibbonTask getRibbonTask() {
        return ribbonTask;
    }

    /**
     * Each call builds a new band and overwrites meterBand. setLanguage therefore retitles only
     * the band built most recently, not any earlier band already placed in ribbonTask.
     */
    public JRibbonBand getBrolMeterBand() {
        meterBand = new JRibbonBand(
                "Meters",
                new BrolResizableIcon(BrolImagesMeters.METERS));
        // This no-resize policy list is replaced by initResizePolicies before the band is
        // returned.
        meterBand.setResizePolicies(CoreRibbonResizePolicies.getCorePoliciesNone(meterBand));

        meterBand.startGroup();
        // meter actions
        meterBand.addCommandButton(
                RibbonHelper.getBrolCommandButton(
                menuBar.getShowMetersListXYPanelAction(),
                BrolImagesMeters.METER_STAT),
                RibbonElementPriority.TOP);
        meterBand.addCommandButton(
                RibbonHelper.getBrolCommandButton(
                menuBar.getShowMetersListAVGPanelAction(),
                BrolImagesMeters.METER_TABLE),
                RibbonElementPriority.TOP);

        initResizePolicies(meterBand);

        return meterBand;
    }

    /**
     * Two groups: adding and opening measures, then the vehicle meter difference view. As with
     * getBrolMeterBand, each call builds a new band and replaces the meterActionsBand field.
     */
    public JRibbonBand getMeterActionsBand() {
        meterActionsBand = new JRibbonBand(
                "Meters Actions",
                new BrolResizableIcon(BrolImagesMeters.METERS));
        meterActionsBand.setResizePolicies(CoreRibbonResizePolicies.getCorePoliciesNone(meterActionsBand));

        meterActionsBand.startGroup();

        // meter actions
        meterActionsBand.addCommandButton(
                RibbonHelper.getBrolCommandButton(
                menuBar.getAddMeasureAction(),
                BrolImagesMeters.METER_ADD),
                RibbonElementPriority.TOP);
        meterActionsBand.addCommandButton(
                RibbonHelper.getBrolCommandButton(
                menuBar.getOpenMeasuresAction(),
                BrolImagesMeters.METER_OPEN),
                RibbonElementPriority.TOP);

        // vehicle meters actions
        meterActionsBand.startGroup();
        meterActionsBand.addCommandButton(
                RibbonHelper.getBrolCommandButton(
                menuBar.getShowVehMetersListDiffPanelAction(),
                BrolImagesMeters.METER_STAT),
                RibbonElementPriority.TOP);


        initResizePolicies(meterActionsBand);
        return meterActionsBand;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // if the locale has changed
        if (LanguageHelper.PROP_LOCALE.equals(evt.getPropertyName())) {
            setLanguage();
        }
    }

    /**
     * Both band titles come from one launcher bundle, and updateUI on meterBand re-applies its
     * look after the change. Any exception, such as a null field or a missing key, is printed and
     * skips the remaining updates.
     */
    protected void setLanguage() {
        try {
            ResourceBundle lRB = ResourceBundle.getBundle("be.cyritec.language.launcher.fullMainFrame");
            meterBand.setTitle(lRB.getString("meter.consult"));
            meterActionsBand.setTitle(lRB.getString("meter.action"));
            meterBand.updateUI();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
