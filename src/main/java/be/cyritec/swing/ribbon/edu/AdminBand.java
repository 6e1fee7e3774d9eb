/*
 * Builds the school administration ribbon band. It holds two management buttons from
 * AdminDAOActionsFactory, then three groups of secretary actions for school, person and course
 * entities, each added through addAction. The constructor registers with LanguageHelper and sets
 * the localized title before it installs the shrink policies. Locale change events re-run
 * setLanguage, and finalize deregisters the band.
 */
package be.cyritec.swing.ribbon.edu;

import be.cyritec.model.drawing.BrolImagesEdu;
import be.cyritec.model.drawing.BrolImagesRibbon;
import be.cyritec.model.locale.LanguageHelper;
import be.cyritec.swing.edu.action.AdminDAOActionsFactory;
import be.cyritec.swing.edu.action.SecretaryActionsFactory;
import be.cyritec.swing.ribbon.BrolResizableIcon;
import be.cyritec.swing.ribbon.RibbonHelper;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;

import org.apache.commons.logging.LogFactory;
import org.pushingpixels.flamingo.api.common.JCommandButton;
import org.pushingpixels.flamingo.api.ribbon.JRibbonBand;
import org.pushingpixels.flamingo.api.ribbon.RibbonElementPriority;
import org.pushingpixels.flamingo.api.ribbon.resize.BaseRibbonBandResizePolicy;
import org.pushingpixels.flamingo.api.ribbon.resize.CoreRibbonResizePolicies;
import org.pushingpixels.flamingo.api.ribbon.resize.IconRibbonBandResizePolicy;

/**
 * Ribbon band for administrators.
 *
 */
public class AdminBand extends JRibbonBand implements PropertyChangeListener {

    public AdminBand() {
        super("School Administration", new BrolResizableIcon(BrolImagesEdu.EDU32));
        // This no-resize list is set before any button exists and is replaced by
        // initResizePolicies as the constructor's last step.
        this.setResizePolicies(CoreRibbonResizePolicies.getCorePoliciesNone(this));
        initBand();
        LanguageHelper.addLanguageHelperObserver(this);
        setLanguage();
        initResizePolicies();
    }

    /**
     * Deregisters from LanguageHelper when the garbage collector finalizes the band.
     */
    @Override
    protected void finalize() throws Throwable {
        LanguageHelper.removeLanguageHelperObserver(this);
        super.finalize();
    }

    /**
     * Shrink order as width falls: Mirror keeps declared priorities, Mid2Low lowers the MEDIUM
     * buttons, and the icon policy collapses the band.
     */
    private void initResizePolicies() {
        setResizePolicies(Arrays.asList(new BaseRibbonBandResizePolicy[]{
                    new CoreRibbonResizePolicies.Mirror(this.getControlPanel()),
                    new CoreRibbonResizePolicies.Mid2Low(this.getControlPanel()),
                    new IconRibbonBandResizePolicy(this.getControlPanel())
                }));
    }

    /**
     * Both management buttons share the same ribbon icon and TOP priority. The nine secretary
     * buttons (four school, three person, two course) go through addAction at MEDIUM without an
     * explicit icon.
     */
    private void initBand() {
        // management
        startGroup();
        JCommandButton showAdminPanelButton = RibbonHelper.getBrolCommandButton(
                AdminDAOActionsFactory.getShowAdminPanelAction(),
                BrolImagesRibbon.SHOW_APP32);
        this.addCommandButton(showAdminPanelButton, RibbonElementPriority.TOP);

        JCommandButton showSchedulerButton = RibbonHelper.getBrolCommandButton(
                AdminDAOActionsFactory.getShowSchedulerAction(),
                BrolImagesRibbon.SHOW_APP32);
        this.addCommandButton(showSchedulerButton, RibbonElementPriority.TOP);

        // school entities
        startGroup();
        addAction(SecretaryActionsFactory.getManageSchoolsAction());
        addAction(SecretaryActionsFactory.getManageSchoolYearsAction());
        addAction(SecretaryActionsFactory.getManagePeriodsAction());
        addAction(SecretaryActionsFactory.getManageSchoolClassesAction());

        // person entities
        startGroup();
        addAction(SecretaryActionsFactory.getManagePersonsAction());
        addAction(SecretaryActionsFactory.getManageStudentsAction());
        addAction(SecretaryActionsFactory.getManageTeachersAction());

        // course entities
        startGroup();
        addAction(SecretaryActionsFactory.getManageCoursesAction());
        addAction(SecretaryActionsFactory.getCopyCoursesAction());
    }

    /**
     * Wraps the action in a button built without an explicit icon and adds it at MEDIUM priority
     * to the group most recently started.
     */
    private void addAction(AbstractAction action) {
        JCommandButton commandButton = RibbonHelper.getBrolCommandButton(action);
        this.addCommandButton(commandButton, RibbonElementPriority.MEDIUM);
    }

    /**
     * Only the locale property triggers a retitle; the constant-first equals also copes with a
     * null property name.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (LanguageHelper.PROP_LOCALE.equals(evt.getPropertyName())) {
            setLanguage();
        }
    }

    /**
     * Failures such as a missing bundle or key are logged through commons-logging at debug level,
     * not printed. The current title stays, which at first is "School Administration".
     */
    protected void setLanguage() {
        try {
            ResourceBundle lRB = ResourceBundle.getBundle("be.cyritec.language.edu.admin.eduAdminMenuBar");
            setTitle(lRB.getString("menu.admin.main"));
        } catch (Exception e) {
            LogFactory.getLog(getClass()).debug(e.getMessage(), e);
        }
    }
}
