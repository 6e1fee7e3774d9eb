/*
 * Builds the database administration band in three groups: unlock and info buttons, DAO update,
 * manage, reset and optional remove actions, and test data insertion. All buttons come from
 * AdminDAOActionsFactory at MEDIUM priority. The constructor fills the groups, registers with
 * LanguageHelper, sets the localized title and installs the shrink policies last. Locale events
 * re-run setLanguage, and finalize deregisters the band.
 */
package be.cyritec.swing.ribbon.edu;

import be.cyritec.model.drawing.BrolImagesDAOCore;
import be.cyritec.model.locale.LanguageHelper;
import be.cyritec.swing.edu.action.AdminDAOActionsFactory;
import be.cyritec.swing.ribbon.BrolResizableIcon;
import be.cyritec.swing.ribbon.RibbonHelper;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.ResourceBundle;

import org.pushingpixels.flamingo.api.common.JCommandButton;
import org.pushingpixels.flamingo.api.ribbon.JRibbonBand;
import org.pushingpixels.flamingo.api.ribbon.RibbonElementPriority;
import org.pushingpixels.flamingo.api.ribbon.resize.BaseRibbonBandResizePolicy;
import org.pushingpixels.flamingo.api.ribbon.resize.CoreRibbonResizePolicies;
import org.pushingpixels.flamingo.api.ribbon.resize.IconRibbonBandResizePolicy;

/**
 * Ribbon band for database administration.
 *
 */
public class AdminDBBand extends JRibbonBand implements PropertyChangeListener {

    public AdminDBBand() {
        // "Database" remains the title if the bundle lookup in setLanguage fails.
        super("Database", new BrolResizableIcon(BrolImagesDAOCore.DB32));
        initBand();
        LanguageHelper.addLanguageHelperObserver(this);
        setLanguage();
        initResizePolicies();
    }

    /**
     * Deregisters from LanguageHelper once the garbage collector finalizes this unreachable band.
     */
    @Override
    protected void finalize() throws Throwable {
        LanguageHelper.removeLanguageHelperObserver(this);
        super.finalize();
    }

    /**
     * Four shrink steps, applied in order as width falls: Mirror, Mid2Low for MEDIUM buttons,
     * High2Low for TOP buttons, then collapse to a single icon.
     */
    private void initResizePolicies() {
        setResizePolicies(Arrays.asList(new BaseRibbonBandResizePolicy[]{
                    new CoreRibbonResizePolicies.Mirror(this.getControlPanel()),
                    new CoreRibbonResizePolicies.Mid2Low(this.getControlPanel()),
                    new CoreRibbonResizePolicies.High2Low(this.getControlPanel()),
                    new IconRibbonBandResizePolicy(this.getControlPanel())
                }));
    }

    private void initBand() {
        startGroup();
        JCommandButton unlockDerbyCButton = RibbonHelper.getBrolCommandButton(AdminDAOActionsFactory.getUnlockDerbyAction());
        // Only the unlock button gets a keyboard key tip in this band.
        unlockDerbyCButton.setActionKeyTip("U");
        this.addCommandButton(unlockDerbyCButton, RibbonElementPriority.MEDIUM);
        JCommandButton showDAOInfosCButton = RibbonHelper.getBrolCommandButton(AdminDAOActionsFactory.getShowDAOInfosAction());
        this.addCommandButton(showDAOInfosCButton, RibbonElementPriority.MEDIUM);

        // extended actions
        // update DAO action
        startGroup();

        JCommandButton updateDAOCButton = RibbonHelper.getBrolCommandButton(AdminDAOActionsFactory.getUpdateDAOAction());
        this.addCommandButton(updateDAOCButton, RibbonElementPriority.MEDIUM);

        // manage DAO action
        JCommandButton manageDAOCButton = RibbonHelper.getBrolCommandButton(AdminDAOActionsFactory.getManageDAOAction());
        this.addCommandButton(manageDAOCButton, RibbonElementPriority.MEDIUM);

        // reset DAO action
        JCommandButton resetDAOCButton = RibbonHelper.getBrolCommandButton(AdminDAOActionsFactory.getResetDAOAction());
        this.addCommandButton(resetDAOCButton, RibbonElementPriority.MEDIUM);

        // remove DAO action
        if (AdminDAOActionsFactory.getRemoveDAOAction() != null) {
            JCommandButton removeDAOCButton = RibbonHelper.getBrolCommandButton(AdminDAOActionsFactory.getRemoveDAOAction());
            this.addCommandButton(removeDAOCButton, RibbonElementPriority.MEDIUM);
        }

        // test action group
        startGroup();

        // The last group inserts test data: first a minimal set, then examination test data.
        JCommandButton initForDomiDAOCButton = RibbonHelper.getBrolCommandButton(AdminDAOActionsFactory.getInsertMinimalTestDataAction());
        this.addCommandButton(initForDomiDAOCButton, RibbonElementPriority.MEDIUM);

        JCommandButton initForTestsDAOCButton = RibbonHelper.getBrolCommandButton(AdminDAOActionsFactory.getInsertExaminationsTestAction());
        this.addCommandButton(initForTestsDAOCButton, RibbonElementPriority.MEDIUM);
    }

    /**
     * Reacts only to the locale property; constant-first equals keeps a null name from throwing.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (LanguageHelper.PROP_LOCALE.equals(evt.getPropertyName())) {
            setLanguage();
        }
    }

    /**
     * A missing bundle or key is printed and leaves the previous title in place.
     */
    protected void setLanguage() {
        try {
            ResourceBundle lRB = ResourceBundle.getBundle("be.cyritec.language.edu.admin.eduAdminMenuBar");
            this.setTitle(lRB.getString("menu.admin"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
