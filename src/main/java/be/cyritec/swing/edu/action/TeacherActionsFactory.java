package be.cyritec.swing.edu.action;

import be.cyritec.dao.edu.DAOConfig;
import be.cyritec.dao.edu.DAOFactory;
import be.cyritec.dao.edu.EDAOType;
import be.cyritec.model.AbstractLightObject;
import be.cyritec.model.ILightObject;
import be.cyritec.model.LightObject;
import be.cyritec.model.config.RememberHelper;
import be.cyritec.model.crud.IItem;
import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesChart;
import be.cyritec.model.drawing.BrolImagesCore;
import be.cyritec.model.drawing.BrolImagesDAOCore;
import be.cyritec.model.drawing.BrolImagesEdu;
import be.cyritec.model.drawing.BrolImagesPerson;
import be.cyritec.model.drawing.IBrolImage;
import be.cyritec.model.edu.SchoolClass;
import be.cyritec.model.file.FileUtils;
import be.cyritec.model.locale.ILocalized;
import be.cyritec.model.locale.LanguageHelper;
import be.cyritec.model.thread.edu.CoursesForSchoolClassLoader;
import be.cyritec.model.thread.edu.StatusableWorker;
import be.cyritec.swing.action.AuthenticatedAction;
import be.cyritec.swing.action.ShowPanelAction;
import be.cyritec.swing.action.ShowPanelController;
import be.cyritec.swing.component.LightObjectRenderer;
import be.cyritec.swing.crud.IItemPanel;
import be.cyritec.swing.edu.authentication.EduTeacherLoginService;
import be.cyritec.swing.edu.examination.ExaminationsListQuotationPanel;
import be.cyritec.swing.edu.student.avg.StudentsListAVGPanel;
import be.cyritec.swing.edu.student.course.StudentsListQuotationPanel;
import be.cyritec.swing.edu.student.timechart.StudentsListTimeChartPanel;
import be.cyritec.swing.menu.IBrolCard;
import be.cyritec.swing.utils.SwingHelper;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdesktop.swingx.auth.LoginService;

/**
 * fabrique l'ensemble des actions/menu pour le logiciel de gestion des
 * étudiants.
 *
 * <p>
 * Lors de l'exécution en mode unsecured, l'utilisateur est averti des risques
 * de sécurité avec ce logiciel.</p>
 *
 */
public class TeacherActionsFactory implements PropertyChangeListener, IItem<SchoolClass> {

    private AbstractAction showStudentsListAction;
    private AbstractAction showStudentsAVGAction;
    private AbstractAction showStudentsTimeChartAction;
    private AbstractAction showExaminationListAction;
    private AbstractAction reloadSchoolClassAction;
    private AbstractAction selectSchoolClassAction;
    private AbstractAction showDAOInfosAction;
    private AbstractAction unlockDerbyAction;
    /**
     * la ressource bundle des actions.
     */
    protected ResourceBundle lRB;
    protected static TeacherActionsFactory instance;
    /**
     * les actions à traduire lors d'un changement de langue
     */
    protected Collection<ILocalized> actions = new ArrayList<ILocalized>();
    protected Collection<TeacherAction<? extends JPanel>> teacherActions = new ArrayList<TeacherAction<? extends JPanel>>();
    /**
     * la classe du professeur.
     */
    protected SchoolClass schoolClass;
    /**
     * le chargeur responsable d'entrer en relation avec le "service" de
     * persistance.
     */
    private CoursesForSchoolClassLoader loader;
    /**
     * utilisé pour indiquer l'opération en cours dans la barre de statut
     */
    private String loadSchollClassStr;
    /**
     * Messages relatifs à la persistance.
     */
    protected String unlockDBOKStr, unlockDBKOStr, daoStr, daoNotLockedStr;
    /**
     * la dernière année scolaire choisie par l'utilisateur.
     */
    protected AbstractLightObject defaultSchoolYear;
    /**
     * le service de login d'un professeur.
     */
    private EduTeacherLoginService teacherLoginService;
    /**
     * indique si l'avertissement de sécurité a déjà été montré
     */
    private static boolean checkAuthenticationDone;
    private static final String PREF_SCHOOLCLASS_ID = "broldev/edu/teacher/schoolclass";
    public static final String LANGUAGE_PATH = "be.cyritec.language.edu.eduTeacherMenuBar";
    private static Log logger = LogFactory.getLog(TeacherActionsFactory.class);

    public static enum ETeacherCard implements IBrolCard {

        HOME("menu.home"),
        EXAMINATIONS("examination.h"),
        STUDENTS("panel.studentListQuotation"),
        STUDENTAVG("menu.student.average"),
        STUDENTTIMECHART("menu.student.chart");
        private String languageKey;

        private ETeacherCard(String _languageKey) {
            languageKey = _languageKey;
        }
        /*
         * (non-Javadoc)
         *
         * @see be.cyritec.swing.menu.IBrolCard#getPanelTitle()
         */

        @Override
        public String getPanelTitle() {
            try {
                return ResourceBundle.getBundle(TeacherActionsFactory.LANGUAGE_PATH).getString(languageKey);
            } catch (Exception ex) {
                TeacherActionsFactory.logger.debug(ex.getMessage(), ex);
                // Falls back to the constant name when the bundle or key is missing. The bundle is
                // fetched on every call, so the title follows the current default locale.
                return name();
            }
        }

        @Override
        public boolean isHomePanel() {
            return this.equals(HOME);
        }
    }

    /**
     * constructeur privé.
     */
    private TeacherActionsFactory() {
        /*
         * récupérer les actions traduites
         */
        setLanguage();
        /*
         * utilise l'observation de langage dans les panels
         */
        LanguageHelper.addLanguageHelperObserver(this);
    }

    static {
        // The static block comes after the logger declaration on purpose. Static initializers run
        // in textual order, so the logger is already set when the constructor's setLanguage logs.
        // Moving this block above that line would leave the logger null while the instance is
        // being built.
        instance = new TeacherActionsFactory();
    }

    /**
     * mémorise la classe courante dans les préférences locales.
     *
     * @throws Throwable
     */
    @Override
    protected void finalize() throws Throwable {
        LanguageHelper.removeLanguageHelperObserver(this);
        try {
            RememberHelper.setProperty(
                    PREF_SCHOOLCLASS_ID,
                    "" + ((schoolClass == null) ? -1 : schoolClass.getId()),
                    RememberHelper.StorageType.LOCAL);
        } catch (Exception ex) {
            logger.debug(ex.getMessage(), ex);
        }
        super.finalize();
    }

    /**
     * retourne l'action responsable de montrer le panel "Liste des étudiants"
     * la création de l'action est faite dynamiquement lors du premier appel.
     *
     * @return l'action responsable d'afficher la liste des étudiants
     */
    public static AbstractAction getShowStudentsPanelAction() {
        // Each action is created on the first call and reused afterwards, so every menu or toolbar
        // that asks for it shares one object.
        if (instance.showStudentsListAction == null) {
            instance.showStudentsListAction = instance.new TeacherAction<StudentsListQuotationPanel>(
                    StudentsListQuotationPanel.class,
                    ETeacherCard.STUDENTS,
                    BrolImagesCore.TABLE16);
        }
        return instance.showStudentsListAction;
    }

    /**
     * retourne l'action responsable de montrer le panel "Liste des étudiants"
     * avec les moyennes par cours, la création de l'action est faite
     * dynamiquement lors du premier appel.
     *
     * @return l'action responsable d'afficher les moyennes des étudiants
     */
    public static AbstractAction getShowStudentsAVGAction() {
        if (instance.showStudentsAVGAction == null) {
            instance.showStudentsAVGAction = instance.new TeacherAction<StudentsListAVGPanel>(
                    StudentsListAVGPanel.class, ETeacherCard.STUDENTAVG,
                    BrolImagesCore.TABLE16) {

                @Override
                public void setLanguage() {
                    super.setLanguage();
                    try {
                        // The tooltip is added after the inherited texts, using the shared bundle
                        // of the factory. A missing key keeps the inherited values.
                        putValue(SHORT_DESCRIPTION,
                                instance.lRB.getString("menu.student.average.info"));
                    } catch (Exception ex) {
                        logger.debug(ex.getMessage(), ex);
                    }
                }
            };
        }
        return instance.showStudentsAVGAction;
    }

    /**
     * retourne l'action responsable de montrer la liste des examens, la
     * création est faite à la demande la première fois que l'action est
     * demandée.
     *
     * @return l'action responsable de montrer la liste des examens
     */
    public static AbstractAction getShowExaminationListAction() {

        if (instance.showExaminationListAction == null) {
            instance.showExaminationListAction = instance.new TeacherAction<ExaminationsListQuotationPanel>(
                    ExaminationsListQuotationPanel.class,
                    ETeacherCard.EXAMINATIONS,
                    BrolImagesCore.TABLE16) {

                @Override
                public void setLanguage() {
                    super.setLanguage();
                    try {
                        putValue(SHORT_DESCRIPTION,
                                instance.lRB.getString("examinations.manage.info"));
                    } catch (Exception ex) {
                        logger.debug(ex.getMessage(), ex);
                    }
                }
            };
        }
        return instance.showExaminationListAction;
    }

    /**
     * retourne l'action responsable de montrer le panel "Graphiques des
     * étudiants" la création de l'action est faite dynamiquement lors du
     * premier appel.
     *
     * @return l'action responsable d'afficher le graphique des cotes des
     * étudiants
     */
    public static AbstractAction getShowStudentsTimeChartAction() {
        if (instance.showStudentsTimeChartAction == null) {
            instance.showStudentsTimeChartAction = instance.new TeacherAction<StudentsListTimeChartPanel>(
                    StudentsListTimeChartPanel.class,
                    ETeacherCard.STUDENTTIMECHART,
                    BrolImagesChart.CURVES16);
        }
        return instance.showStudentsTimeChartAction;
    }

    public static AbstractAction getReloadSchoolClassAction() {
        if (instance.reloadSchoolClassAction == null) {
            instance.reloadSchoolClassAction = instance.new ReloadSchoolClassAction();
        }
        return instance.reloadSchoolClassAction;
    }

    public static AbstractAction getSelectSchoolClassAction() {
        if (instance.selectSchoolClassAction == null) {
            instance.selectSchoolClassAction = instance.new SelectSchoolClassAction();
        }
        return instance.selectSchoolClassAction;
    }

    /**
     * l'action responsable de montrer les informations relatives à la
     * persistance.
     *
     * @return l'action responsable de montrer les informations relatives à la
     * persistance des données
     */
    public static AbstractAction getShowDAOInfosAction() {
        if (instance.showDAOInfosAction == null) {
            instance.showDAOInfosAction = instance.new ShowDAOInfosAction();
        }
        return instance.showDAOInfosAction;
    }

    /**
     * l'action responsable d'essayer de délocker dérby
     *
     * @return l'action responsable d'essayer de délocker dérby, ou null si la
     * persistance n'utilise pas derby embarqué.
     */
    public static AbstractAction getUnlockDerbyAction() {
        // This action is created only for embedded Derby. For any other persistence type it stays
        // null and is returned as null, so callers must test the result before adding it to a
        // menu.
        if (instance.unlockDerbyAction == null
                && DAOConfig.getEDAOType() == EDAOType.DERBY_EMBED) {
            instance.unlockDerbyAction = instance.new UnlockDerbyAction();
        }
        return instance.unlockDerbyAction;
    }

    /**
     * Charge la classe choisie par l'utilisateur et affiche dans la barre de
     * statut l'opération réalisée.
     *
     * la première fois que la méthode est appelée, la classe est recherchée
     * dans les préférences locales.
     */
    protected void loadSchoolClass() {
        if (loader == null) {
            // The stored preference is read only on the first load. A stored or default -1 still
            // creates a SchoolClass with id -1, so schoolClass is not null even if the selection
            // dialog is then cancelled. If parsing throws, schoolClass stays null and id stays -1,
            // so the dialog is forced.
            if (schoolClass == null) {
                int id = -1;
                try {
                    id = Integer.parseInt(
                            RememberHelper.getProperty(
                            PREF_SCHOOLCLASS_ID,
                            "-1",
                            RememberHelper.StorageType.LOCAL));
                    schoolClass = new SchoolClass(id, "");
                } catch (Exception ex) {
                    logger.debug(ex.getMessage(), ex);
                }
                /*
                 * la première fois, on force la sélection de la classe
                 */
                if (id < 0) {
                    // selectSchoolClass itself calls loadSchoolClass when the user picks a class.
                    // While loader is still null, that nested call also goes through this block.
                    selectSchoolClass();
                }
            }
            loader = new CoursesForSchoolClassLoader(schoolClass.getId());
        }

        // This line needs both the status string from setLanguage and a non-null schoolClass.
        ShowPanelController.getIMainFrame().getStatusBar().addMessage(
                loadSchollClassStr + schoolClass.getId());
        /*
         * le chargeur est réutilisé, seul l'identifiant de la classe change
         */
        loader.setSchoolClassId(schoolClass.getId());

        /*
         * le worker transmet la classe chargée à cette instance
         */
        new StatusableWorker<SchoolClass>(loader,
                ShowPanelController.getIMainFrame().getStatusBar(), this).execute();
    }

    /**
     * l'année scolaire par defaut de la gestion de la classe.
     *
     * La première fois, l'utilisateur la choisit dans une liste. Si aucune
     * n'est choisie, une année scolaire vide est retournée.
     *
     * @return l'année scolaire actuelle pour le professeur
     */
    public static AbstractLightObject getDefaultSchoolYear() {
        if (instance.defaultSchoolYear == null) {
            // The list returned by the DAO must be modifiable, because an entry is added to it.
            List<AbstractLightObject> years =
                    DAOFactory.getInstance().getIPlanningDao().loadSchoolYearsLos();
            /*
             * ajoute la possibilité de choisir les classes dans toutes les
             * années.
             */
            years.add(new LightObject(-1, "Toutes les années"));

            // The list always holds at least the "all years" entry added just above, so it has one
            // or more elements when it reaches this test.
            if (years.size() <= 0) {
                return new LightObject();
            }
            // The reverse puts the "all years" entry, added last, at the front. A JComboBox built
            // from an array preselects its first element, so "all years" is the default unless the
            // user changes it. The order of the other years is inverted as well.
            Collections.reverse(years);
            JComboBox cb = new JComboBox(years.toArray(new AbstractLightObject[0]));
            cb.setRenderer(new LightObjectRenderer());

            /*
             * demande le choix à l'utilisateur
             */
            JOptionPane.showMessageDialog(ShowPanelController.getIMainFrame().getFrame(),
                    cb, "Sélection d'une année", JOptionPane.QUESTION_MESSAGE);
            Object result = cb.getSelectedItem();
            if (result == null) {
                return new LightObject();
            }
            if (!(result instanceof AbstractLightObject)) {
                return new LightObject();
            }
            // The year is cached only after a usable selection. The empty LightObject returns
            // above leave the field null, so the dialog is shown again on the next call.
            instance.defaultSchoolYear = (AbstractLightObject) result;
        }
        return instance.defaultSchoolYear;
    }

    /**
     * Returns the singleton of teacher terminal login service
     *
     * @return the login service or null if authentication is free
     */
    public static LoginService getTeacherLoginService() {
        if (instance.teacherLoginService == null) {
            // Nothing is cached when authentication is free, so the configuration is queried again
            // on every call until a service is created. Once created, the service is kept for the
            // life of the instance.
            if (DAOFactory.getInstance().getIConfigDao().isAuthenticationFree()) {
                return null;
            }
            instance.teacherLoginService = new EduTeacherLoginService();
        }
        return instance.teacherLoginService;
    }

    /**
     * selectionne une classe en fonction de la selection utilisateur.
     *
     * la classe choisie pour l'année scolaire "courante" sera retenue.
     */
    private void selectSchoolClass() {
        List<AbstractLightObject> availableSchoolClasses =
                DAOFactory.getInstance().getISchoolDao().loadSchoolClassesLos(
                getDefaultSchoolYear().getId());
        // With no class for the chosen year, no dialog appears and the current class is kept.
        if (availableSchoolClasses.size() > 0) {
            JComboBox cb = new JComboBox(
                    availableSchoolClasses.toArray(new AbstractLightObject[0]));
            cb.setRenderer(new LightObjectRenderer());

            /*
             * demande le choix à l'utilisateur
             */
            JOptionPane.showMessageDialog(ShowPanelController.getIMainFrame().getFrame(),
                    cb, "Sélection d'une classe", JOptionPane.QUESTION_MESSAGE);
            Object result = cb.getSelectedItem();
            if (result == null) {
                return;
            }
            // Only the id and display text of the chosen entry are kept. The full class is then
            // fetched by loadSchoolClass.
            if (result instanceof ILightObject) {
                ILightObject schoolClassLO = (ILightObject) result;
                schoolClass = new SchoolClass(
                        schoolClassLO.getId(), schoolClassLO.getDisplay());
                // remembered for the next start
                RememberHelper.setProperty(PREF_SCHOOLCLASS_ID, "" + schoolClass.getId(),
                        RememberHelper.StorageType.LOCAL);
                loadSchoolClass();
            }
        }
    }

    /**
     * montre le message pour que l'utilisateur sache qu'une authentification
     * normale serait préférable mais qu'elle n'est pas utilisée.
     * 
     * Le message n'est montré qu'une seule fois.
     */
    static void showUnsecureMessage() {
        if (!checkAuthenticationDone) {
            String message, title;
            try {
                ResourceBundle languageResourceBundle = ResourceBundle.getBundle("be.cyritec.language.edu.eduLogin");
                message = languageResourceBundle.getString("auth.warn.unsecure");
                title = languageResourceBundle.getString("auth.warn.unsecure.title");
            } catch (Exception ex) {
                LogFactory.getLog(TeacherActionsFactory.class).debug(ex.getMessage(), ex);
                message = "No authenticated user found, informations are available for all.";
                title = "Security info";
            }
            JOptionPane.showMessageDialog(
                    ShowPanelController.getIMainFrame().getFrame(),
                    message,
                    title,
                    JOptionPane.INFORMATION_MESSAGE);
            // The flag is set only after the dialog has been shown. It is static and never reset,
            // so the warning appears at most once per class load, whichever action triggers it.
            checkAuthenticationDone = true;
            message = title = null;
        }
    }

    /**
     * Les actions responsables d'afficher un panel spécifique. Ces actions
     * servent à transmettre la classe en cours aux panels.
     *
     */
    private class TeacherAction<T extends JPanel> extends ShowPanelAction<T> {

        public TeacherAction(Class<T> clazz, ETeacherCard _card, IBrolImage icon) {
            super(clazz, _card, icon);
            // Registering in actions lets a later language change reach this action through
            // setLanguage.
            actions.add(this);
        }

        /*
         * (non-Javadoc)
         *
         * @see be.cyritec.swing.action.ShowPanelAction#buildPanel()
         */
        @Override
        protected T buildPanel() {
            /*
             * maintient une liste d'actions pour propager la salle de classe
             */
            teacherActions.add(this);
            /*
             * construit et place le contenu à l'aide du paneleur.
             */
            super.buildPanel();
            // The panel is registered in teacherActions before this test and built by
            // super.buildPanel() before setItem. When no class is known yet, loadSchoolClass loads
            // it asynchronously. The worker later calls setItem on the factory, which reaches this
            // panel only because it is already registered.
            if (schoolClass == null) {
                loadSchoolClass();
            } else {
                setItem();
            }
            logger.debug("schoollclass " + schoolClass);
            return panel;
        }

        /**
         * set the item.
         */
        void setItem() {
            // Only panels implementing IItemPanel receive the class. Other panels are skipped
            // without error. The cast to IItemPanel<SchoolClass> is unchecked.
            if (panel instanceof IItemPanel) {
                ((IItemPanel<SchoolClass>) panel).setItem(schoolClass);
            }
        }

        /*
         * (non-Javadoc)
         *
         * @see
         * be.cyritec.swing.action.AuthenticatedAction#unSecuredActionPerformed(java
         * .awt.event.ActionEvent)
         */
        @Override
        protected void unSecuredActionPerformed(ActionEvent e) {
            System.err.println("TeacherActionsFactory.TeacherAction.unSecuredActionPerformed()");
            // The warning is shown before the parent shows the panel, so the user sees it first.
            showUnsecureMessage();
            super.unSecuredActionPerformed(e);
        }

        /*
         * (non-Javadoc)
         *
         * @see be.cyritec.swing.action.AuthenticatedAction#getLoginService()
         */
        @Override
        protected LoginService getLoginService() {
            return TeacherActionsFactory.getTeacherLoginService();
        }
    }

    /**
     * obtenir un rafraichissement explicite de la salle de classe.
     *
     */
    private class ReloadSchoolClassAction extends AuthenticatedAction {

        public ReloadSchoolClassAction() {
            /*
             * mnémonique du menu
             */
            putValue(MNEMONIC_KEY, KeyEvent.VK_F5);
            /*
             * icône de l'action
             */
            putValue(SMALL_ICON, BrolImageUtils.getIcon(BrolImagesCore.REFRESH));
            setLanguage();
            actions.add(this);
        }

        /*
         * (non-Javadoc)
         *
         * @see be.cyritec.model.locale.ILocalized#setLanguage()
         */
        @Override
        public void setLanguage() {
            try {
                putValue(NAME, lRB.getString("menu.schoolclass.reload"));
            } catch (Exception ex) {
                logger.debug(ex.getMessage(), ex);
            }
        }

        /*
         * (non-Javadoc)
         *
         * @see be.cyritec.swing.action.AuthenticatedAction#getLoginService()
         */
        @Override
        protected LoginService getLoginService() {
            return TeacherActionsFactory.getTeacherLoginService();
        }

        /* (non-Javadoc)
         * @see be.cyritec.swing.action.AuthenticatedAction#authenticatedActionPerformed(java.awt.event.ActionEvent)
         */
        @Override
        protected void authenticatedActionPerformed(ActionEvent e) {
            loadSchoolClass();
        }

        @Override
        protected void unSecuredActionPerformed(ActionEvent e) {
            showUnsecureMessage();
            super.unSecuredActionPerformed(e);
        }
    }

    /**
     * sélectionner une nouvelle classe.
     *
     */
    private class SelectSchoolClassAction extends AuthenticatedAction {

        public SelectSchoolClassAction() {
            /*
             * icône de l'action
             */
            putValue(SMALL_ICON, BrolImageUtils.getIcon(BrolImagesPerson.GROUP3));
            setLanguage();
            actions.add(this);
        }

        /*
         * (non-Javadoc)
         *
         * @see be.cyritec.model.locale.ILocalized#setLanguage()
         */
        @Override
        public void setLanguage() {
            try {
                putValue(NAME, lRB.getString("menu.schoolclass.select"));
            } catch (Exception ex) {
                logger.debug(ex.getMessage(), ex);
            }
        }

        /*
         * (non-Javadoc)
         *
         * @see be.cyritec.swing.action.AuthenticatedAction#getLoginService()
         */
        @Override
        protected LoginService getLoginService() {
            return TeacherActionsFactory.getTeacherLoginService();
        }

        /* (non-Javadoc)
         * @see be.cyritec.swing.action.AuthenticatedAction#authenticatedActionPerformed(java.awt.event.ActionEvent)
         */
        @Override
        protected void authenticatedActionPerformed(ActionEvent e) {
            selectSchoolClass();
        }

        @Override
        protected void unSecuredActionPerformed(ActionEvent e) {
            showUnsecureMessage();
            super.unSecuredActionPerformed(e);
        }
    }

    /**
     * Montrer les infos de la DAO.
     */
    private class ShowDAOInfosAction extends AbstractAction implements ILocalized {

        public ShowDAOInfosAction() {
            super("Persistance");
            /*
             * icône de l'action
             */
            putValue(SMALL_ICON, BrolImageUtils.getIcon(BrolImagesDAOCore.DB_INFO));
            setLanguage();
            actions.add(this);
        }

        /*
         * (non-Javadoc)
         *
         * @see
         * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            // daoStr is read at click time, so the dialog title follows the last language applied.
            SwingHelper.showInfo(
                    ShowPanelController.getIMainFrame().getFrame(),
                    DAOFactory.getInstance().getInfos(),
                    instance.daoStr,
                    JOptionPane.INFORMATION_MESSAGE,
                    BrolImagesCore.DATA_LOGO);
        }

        /*
         * (non-Javadoc)
         *
         * @see be.cyritec.model.locale.ILocalized#setLanguage()
         */
        @Override
        public void setLanguage() {
            try {
                putValue(NAME, lRB.getString("menu.dao.showinfos.title"));
                putValue(SHORT_DESCRIPTION, lRB.getString("menu.dao.showinfos.info"));
            } catch (Exception ex) {
                logger.debug(ex.getMessage(), ex);
            }
        }
    }

    /**
     * essaye de délocker la base de données dérby.
     *
     */
    private class UnlockDerbyAction extends AbstractAction implements ILocalized {

        public UnlockDerbyAction() {
            /*
             * icône de l'action
             */
            putValue(SMALL_ICON, BrolImageUtils.getIcon(BrolImagesEdu.LOCKED));
            setLanguage();
            actions.add(this);
        }

        /*
         * (non-Javadoc)
         *
         * @see
         * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent
         * )
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            String msg;
            int messageType;
            // Derby keeps the database where DerbyHelper puts it: the derby path setting, or
            // broldata in the application folder.
            StringBuilder lockerPath = new StringBuilder(RememberHelper.getProperty("broldev/derby/path",
                    FileUtils.getApplicationPath() + File.separatorChar + "broldata", RememberHelper.StorageType.ROAMING));
            lockerPath.append(File.separatorChar);
            lockerPath.append("edu");
            lockerPath.append(File.separatorChar);
            // The db.lck path is taken before "dbex.lck" is appended, so both files share the same
            // prefix. For a database folder D the files are D/edu/db.lck and D/edu/dbex.lck.
            File dbLockFile = new File(lockerPath.toString() + "db.lck");
            lockerPath.append("dbex.lck");
            File dbexLockFile = new File(lockerPath.toString());
            // The message reflects only the dbex.lck file. The outcome for db.lck below never
            // changes msg or messageType.
            if (dbexLockFile.exists()) {
                if (dbexLockFile.delete()) {
                    msg = unlockDBOKStr;
                    messageType = JOptionPane.INFORMATION_MESSAGE;
                } else {
                    msg = unlockDBKOStr;
                    messageType = JOptionPane.ERROR_MESSAGE;
                }
            } else {
                msg = daoNotLockedStr;
                messageType = JOptionPane.INFORMATION_MESSAGE;
            }
            /*
             * tentative d'effacer également l'autre fichier
             */
            if (dbLockFile.exists()) {
                try {
                    dbLockFile.delete();
                } catch (Exception ex) {
                }
            }
            JOptionPane.showMessageDialog(
                    ShowPanelController.getIMainFrame().getFrame(),
                    msg, daoStr, messageType,
                    BrolImageUtils.getIcon(BrolImagesCore.DATA_LOGO));
        }

        /*
         * (non-Javadoc)
         *
         * @see be.cyritec.model.locale.ILocalized#setLanguage()
         */
        @Override
        public void setLanguage() {
            try {
                putValue(NAME, lRB.getString("menu.dao.unlock.title"));
                putValue(SHORT_DESCRIPTION, lRB.getString("menu.dao.unlock.info"));
                putValue(LONG_DESCRIPTION, lRB.getString("menu.dao.unlock.longinfo"));
            } catch (Exception ex) {
                logger.debug(ex.getMessage(), ex);
            }
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent
     * )
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Only locale changes trigger retranslation. Other property events from LanguageHelper are
        // ignored.
        if (LanguageHelper.PROP_LOCALE.equals(evt.getPropertyName())) {
            setLanguage();
        }
    }

    /**
     * Traduire le contenu.
     */
    private void setLanguage() {
        // getBundle sits outside the try, so a missing bundle is not swallowed here. On the first
        // call this happens inside class initialization, so the bundle must be on the classpath
        // before any static method of this class is used.
        lRB = ResourceBundle.getBundle(LANGUAGE_PATH);
        try {
            // One try guards both the action loop and the five status strings. A missing key stops
            // the remaining assignments and leaves their earlier values, which are null on the
            // first run. Each action catches its own missing keys, so the loop itself does not
            // normally cut the strings short.
            for (ILocalized action : actions) {
                action.setLanguage();
            }

            /*
             * textes de la barre de statut et de la persistance.
             */
            loadSchollClassStr = lRB.getString("schoolclass.loading");
            daoStr = lRB.getString("menu.dao.title");
            unlockDBOKStr = lRB.getString("menu.dao.unlock.ok");
            unlockDBKOStr = lRB.getString("menu.dao.unlock.ko");
            daoNotLockedStr = lRB.getString("menu.dao.unlock.no");
        } catch (Exception ex) {
            logger.debug(ex.getMessage(), ex);
        }
    }

    /* (non-Javadoc)
     * @see be.cyritec.model.crud.IItem#setItem(java.lang.Object)
     */
    @Override
    public void setItem(SchoolClass item) {
        // The field is set before the loop because each TeacherAction.setItem reads schoolClass
        // from this instance. Only actions whose panel has been built are in teacherActions.
        schoolClass = item;
        for (TeacherAction ta : teacherActions) {
            ta.setItem();
        }
    }

    /**
     * Change la salle de classe dans toutes les panels.
     *
     * @param item la salle de classe.
     */
    public static void setSchoolClass(SchoolClass item) {
        instance.setItem(item);
    }
}
