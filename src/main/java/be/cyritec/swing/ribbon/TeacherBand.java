/*
 * Builds the teacher ribbon band. The constructor fills three button groups with actions from
 * TeacherActionsFactory, registers the band with LanguageHelper, sets the localized title, and
 * installs its shrink policies last. LanguageHelper later sends locale change events to
 * propertyChange, which reloads the title from a resource bundle. finalize deregisters the band.
 */
package be.cyritec.swing.ribbon;

import be.cyritec.model.drawing.BrolImagesEdu;
import be.cyritec.model.locale.LanguageHelper;
import be.cyritec.swing.edu.action.TeacherActionsFactory;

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
 * Ribbon band for teachers.
 *
 */
public class TeacherBand extends JRibbonBand implements PropertyChangeListener {

    /**
     * The English title passed to super stays on screen if the localized lookup fails, because
     * setLanguage catches every exception.
     */
    public TeacherBand() {
        super("Teacher", new BrolResizableIcon(BrolImagesEdu.EDU32));
        initBand();
        LanguageHelper.addLanguageHelperObserver(this);
        setLanguage();
        initResizePolicies();
    }

    /**
     * Removes this band from LanguageHelper's observers when the garbage collector finalizes it,
     * which happens only once the band is unreachable.
     */
    @Override
    protected void finalize() throws Throwable {
        LanguageHelper.removeLanguageHelperObserver(this);
        super.finalize();
    }

    /**
     * Flamingo applies these policies in list order as the available width shrinks. Mirror keeps
     * each button at its declared priority, Mid2Low lowers the MEDIUM buttons, and the icon policy
     * finally collapses the whole band into one icon.
     */
    private void initResizePolicies() {
        setResizePolicies(Arrays.asList(new BaseRibbonBandResizePolicy[]{
                    new CoreRibbonResizePolicies.Mirror(this.getControlPanel()),
                    new CoreRibbonResizePolicies.Mid2Low(this.getControlPanel()),
                    new IconRibbonBandResizePolicy(this.getControlPanel())
                }));
    }

    /**
     * Three groups. The examination list and student average buttons go in at TOP priority with
     * explicit icons. The time chart, student list, reload and select-class buttons use the
     * overload without an icon and go in at MEDIUM.
     */
    private void initBand() {
        startGroup();
        JCommandButton showExaminationListCButton = RibbonHelper.getBrolCommandButton(
                TeacherActionsFactory.getShowExaminationListAction(),
                BrolImagesEdu.EXAMINATION32);
        // Key tips are the letters shown for keyboard navigation of the ribbon. Of the six
        // buttons, only the reload and select-class buttons get none.
        showExaminationListCButton.setActionKeyTip("EL");
        this.addCommandButton(showExaminationListCButton, RibbonElementPriority.TOP);

        JCommandButton showStudentsAVGCButton = RibbonHelper.getBrolCommandButton(
                TeacherActionsFactory.getShowStudentsAVGAction(),
                BrolImagesEdu.STUDENT_AVG_32);
        showStudentsAVGCButton.setActionKeyTip("SA");
        this.addCommandButton(showStudentsAVGCButton, RibbonElementPriority.TOP);

        // students' actions
        startGroup();
        JCommandButton showStudentsTimeChartCButton = RibbonHelper.getBrolCommandButton(
                TeacherActionsFactory.getShowStudentsTimeChartAction());
        showStudentsTimeChartCButton.setActionKeyTip("ST");
        this.addCommandButton(showStudentsTimeChartCButton, RibbonElementPriority.MEDIUM);

        JCommandButton showStudentsListCButton = RibbonHelper.getBrolCommandButton(
                TeacherActionsFactory.getShowStudentsPanelAction());
        showStudentsListCButton.setActionKeyTip("SL");
        this.addCommandButton(showStudentsListCButton, RibbonElementPriority.MEDIUM);

        // reload action
        startGroup();
        JCommandButton reloadSchoolClassCButton = RibbonHelper.getBrolCommandButton(
                TeacherActionsFactory.getReloadSchoolClassAction());
        this.addCommandButton(reloadSchoolClassCButton, RibbonElementPriority.MEDIUM);

        // select schoolClass action
        JCommandButton selectSchoolClassCButton = RibbonHelper.getBrolCommandButton(
                TeacherActionsFactory.getSelectSchoolClassAction());
        this.addCommandButton(selectSchoolClassCButton, RibbonElementPriority.MEDIUM);
    }

    /**
     * Only the locale property triggers a retitle. Calling equals on the constant means a null
     * property name returns false instead of throwing.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (LanguageHelper.PROP_LOCALE.equals(evt.getPropertyName())) {
            setLanguage();
        }
    }

    /**
     * getBundle without a locale argument resolves against the JVM default locale. A missing
     * bundle or key throws MissingResourceException, which is printed, and the previous title
     * stays.
     */
    protected void setLanguage() {
        try {
            ResourceBundle lRB = ResourceBundle.getBundle("be.cyritec.language.edu.eduTeacherMenuBar");
            this.setTitle(lRB.getString("teacher.h"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
