/*
 * Holds, in one shared instance, lazily built Swing actions that look after the database: show DAO
 * info, configure it, reset or delete it, load sample data, update its structure, and show the
 * scheduler or admin panels. Each static getter builds its action on its first call and keeps it
 * in the instance for later calls. Actions that are added to the actions collection, either
 * directly or through a creation hook, are relocalized on a locale change. The instance listens to
 * LanguageHelper, and on a locale change setLanguage reloads the resource bundle, recaches the
 * message strings and then calls setLanguage on each collected action. Several actions are built
 * only for embedded Derby.
 */
package be.cyritec.swing.edu.action;

import be.cyritec.dao.edu.DAOConfig;
import be.cyritec.dao.edu.DAOFactory;
import be.cyritec.dao.edu.EDAOType;
import be.cyritec.dao.edu.derby.DerbyStructure;
import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesCore;
import be.cyritec.model.drawing.BrolImagesDAOCore;
import be.cyritec.model.locale.ILocalized;
import be.cyritec.model.locale.LanguageHelper;
import be.cyritec.swing.action.AbstractShowPanelAction;
import be.cyritec.swing.action.AuthenticatedAction;
import be.cyritec.swing.action.ShowPanelAction;
import be.cyritec.swing.action.ShowPanelController;
import be.cyritec.swing.authentication.SSOLoginService;
import be.cyritec.swing.edu.authentication.DdlLoginService;
import be.cyritec.swing.edu.authentication.EduAdminLoginService;
import be.cyritec.swing.edu.control.EducaBrolAdminPanel;
import be.cyritec.swing.edu.dialog.DAOConfigDialog;
import be.cyritec.swing.edu.menu.AdminMenuBar;
import be.cyritec.swing.edu.planning.scheduler.MainSchedulerPanel;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.commons.logging.LogFactory;
import org.jdesktop.swingx.auth.LoginService;

/**
 * some utilities actions for DAO
 *
 *
 */
public class AdminDAOActionsFactory implements PropertyChangeListener {

    /**
     * Each action field is null until its getter first builds it; the same object is then returned
     * on every later call.
     */
    private AuthenticatedAction resetDAOAction;
    private AuthenticatedAction removeDAOAction;
    private AuthenticatedAction manageDAOAction;
    private AuthenticatedAction initForDomiDAOAction;
    private AuthenticatedAction initForTestsDAOAction;
    private AbstractShowPanelAction<MainSchedulerPanel> showSchedulerAction;
    private AbstractShowPanelAction<EducaBrolAdminPanel> showAdminPanelAction;
    private AuthenticatedAction showDAOInfosAction;
    /**
     * Bundle loaded by setLanguage for the current default locale; the anonymous actions read
     * their labels from it through instance.
     */
    protected ResourceBundle lRB;
    /**
     * Confirmation and result texts cached from lRB by setLanguage and shown by the reset, delete
     * and insert actions in their dialogs.
     */
    protected String confirmResetDBStr;
    protected String resetDBOKStr;
    protected String restDBKOStr;
    protected String confirmRemoveDBStr;
    protected String removeDBOKStr;
    protected String removeDBKOStr;
    protected String confirmInsertDataForDomiStr;
    protected String dataInsertedOKStr;
    protected String confirmInsertTestDataStr;
    protected String daoStr;
    protected String daoInsertStr;
    /**
     * Created while the class is initialised, so the constructor's text loading and observer
     * registration happen on the first use of any static getter.
     */
    protected static AdminDAOActionsFactory instance = new AdminDAOActionsFactory();
    
    /**
     * Static, so the unsecure warning appears at most once per run.
     */
    private static boolean checkAuthenticationDone = false;
    /**
     * Actions that setLanguage relocalizes on each locale change; the shown code only adds entries
     * and never removes them.
     */
    protected Collection<ILocalized> actions = new ArrayList<>();
    private AuthenticatedAction updateDAOAction;
    /**
     * The login services are built lazily by their getters. adminLoginService stays null while the
     * config DAO reports authentication free.
     */
    private be.cyritec.swing.authentication.SSOLoginService adminLoginService;
    private LoginService ddlLoginService;

    /**
     * Private, so only the static instance exists. Texts are loaded before registering as an
     * observer, so lRB is ready before any action reads it.
     */
    private AdminDAOActionsFactory() {
        this.setLanguage();
        LanguageHelper.addLanguageHelperObserver(this);
    }

    @Override
    protected void finalize() throws Throwable {
        // Removes this instance from LanguageHelper's observers when it is collected.
        LanguageHelper.removeLanguageHelperObserver(this);
        super.finalize();
    }

    /**
     * the action to show main scheduler panel
     *
     * @return
     */
    public static AbstractShowPanelAction<? extends JPanel> getShowSchedulerAction() {
        if (instance.showSchedulerAction == null) {
            // Built on the first call and added to actions so that its label follows the locale.
            instance.showSchedulerAction = new ShowPanelAction<>(MainSchedulerPanel.class, AdminMenuBar.EAdminCard.MAIN_SCHEDULER);
            instance.actions.add(instance.showSchedulerAction);
        }
        return instance.showSchedulerAction;
    }

    /**
     * the action to show admin panel
     *
     * @return
     */
    public static AbstractShowPanelAction<? extends JPanel> getShowAdminPanelAction() {
        if (instance.showAdminPanelAction == null) {
            instance.showAdminPanelAction = new ShowPanelAction<>(EducaBrolAdminPanel.class, AdminMenuBar.EAdminCard.MAIN);
        }
        return instance.showAdminPanelAction;
    }

    public static AbstractAction getUnlockDerbyAction() {
        LogFactory.getLog(AdminDAOActionsFactory.class).warn(".getUnlockDerbyAction() : implement an unlockdao action both used into teacher module and admin ");
        return new AbstractAction("Unlock (not implemented)") {
            @Override
            public void actionPerformed(ActionEvent e) {
            }
        };
    }

    /**
     * the action that show some information about DAO plugged
     *
     * @return
     */
    public static AuthenticatedAction getShowDAOInfosAction() {
        if (instance.showDAOInfosAction == null) {
            // The instance initializer block sets the icon as soon as the anonymous action is
            // constructed.
            instance.showDAOInfosAction = new AuthenticatedAction() {
                {
                    this.putValue(SMALL_ICON, BrolImageUtils.getIcon(BrolImagesDAOCore.DB_INFO));
                }

                @Override
                protected void doOnCreate() {
                    super.doOnCreate();
                    // Registers itself for relocalization once the superclass creation step has
                    // run.
                    instance.actions.add(this);
                }

                @Override
                public void authenticatedActionPerformed(ActionEvent e) {
                    // Shows the text returned by the current DAO's getInfos, titled with the
                    // cached daoStr and shown with the data logo.
                    JOptionPane.showMessageDialog(ShowPanelController.getIMainFrame().getFrame(), DAOFactory.getInstance().getInfos(), AdminDAOActionsFactory.getManageDAOStr(), JOptionPane.INFORMATION_MESSAGE, BrolImageUtils.getIcon(BrolImagesCore.DATA_LOGO));
                }

                @Override
                public void setLanguage() {
                    // Both labels come from lRB, so they follow the locale whenever setLanguage
                    // runs on this action.
                    this.putValue(NAME, instance.lRB.getString("menu.dao.showinfos.title"));
                    this.putValue(SHORT_DESCRIPTION, instance.lRB.getString("menu.dao.showinfos.info"));
                }

                @Override
                protected LoginService getLoginService() {
                    return null;
                }
            };
        }
        return instance.showDAOInfosAction;
    }

    /**
     * the action to display DAO configuration panel
     *
     * @return
     */
    public static AuthenticatedAction getManageDAOAction() {
        if (instance.manageDAOAction == null) {
            // instance.new is needed because InnerDdlAuthenticatedAction is a non-static inner
            // class and this is a static method. The action inherits registration, the DDL login
            // service and the login texts.
            instance.manageDAOAction = instance.new InnerDdlAuthenticatedAction() {
                {
                    this.putValue(SMALL_ICON, BrolImageUtils.getIcon(BrolImagesDAOCore.DB_CONF));
                }

                // Created on the first click and kept, so later clicks show the same dialog again.
                private DAOConfigDialog dialog;

                @Override
                protected void doAfterCreate() {
                    super.doAfterCreate();
                    instance.actions.add(this);
                }

                @Override
                public void authenticatedActionPerformed(ActionEvent e) {
                    // Runs on every click before the dialog opens; showUnsecureMessage itself only
                    // shows the warning the first time.
                    showUnsecureMessage();
                    if (dialog == null) {
                        dialog = new DAOConfigDialog(ShowPanelController.getIMainFrame().getFrame());
                    }
                    dialog.setVisible(true);
                }

                @Override
                public void setLanguage() {
                    // super.setLanguage sets loginTitle and loginMessage before this action sets
                    // its own name and description.
                    super.setLanguage();
                    this.putValue(NAME, instance.lRB.getString("menu.dao.manage"));
                    this.putValue(SHORT_DESCRIPTION, instance.lRB.getString("menu.dao.manage.info"));
                }

                @Override
                protected LoginService getLoginService() {
                    // Replaces the inherited DDL login with the admin login, which is null
                    // whenever the config DAO reports authentication free.
                    return getAdminLoginService();
                }

            };
        }
        return instance.manageDAOAction;
    }

    /**
     * the action to reset (empty) the database actually used
     *
     * @return
     */
    public static AuthenticatedAction getResetDAOAction() {
        if (instance.resetDAOAction == null) {
            instance.resetDAOAction = instance.new InnerDdlAuthenticatedAction() {

                {
                    this.putValue(SMALL_ICON, BrolImageUtils.getIcon(BrolImagesDAOCore.DB_CREATE));
                }

                @Override
                public void setLanguage() {
                    super.setLanguage();
                    this.putValue(NAME, instance.lRB.getString("menu.dao.init.title"));
                    this.putValue(SHORT_DESCRIPTION, instance.lRB.getString("menu.dao.create.title"));
                }

                // Asks for confirmation with OK and Cancel. Cancel or closing the dialog gives a
                // value other than OK_OPTION, so only an explicit OK returns true.
                @Override
                public boolean beforeActionPerformed() {
                    //ask confirm
                    int result = JOptionPane.showConfirmDialog(ShowPanelController.getIMainFrame().getFrame(), instance.confirmResetDBStr, this.loginTitle, JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, BrolImageUtils.getIcon(BrolImagesCore.DATA_LOGO));
                    return result == JOptionPane.OK_OPTION;
                }

                @Override
                public void authenticatedActionPerformed(ActionEvent e) {
                    // reset reports success as a boolean, and the result picks either the info
                    // text or the warning text. loginTitle doubles as the dialog title.
                    boolean succeed = DAOFactory.getInstance().getIConfigDao().reset();
                    if (succeed) {
                        JOptionPane.showMessageDialog(ShowPanelController.getIMainFrame().getFrame(), instance.resetDBOKStr, this.loginTitle, JOptionPane.INFORMATION_MESSAGE);
                    } else {
                        JOptionPane.showMessageDialog(ShowPanelController.getIMainFrame().getFrame(), instance.restDBKOStr, this.loginTitle, JOptionPane.WARNING_MESSAGE);
                    }
                }

            };
        }
        return instance.resetDAOAction;
    }

    /**
     * the action to delete the database actually used
     *
     * @return
     */
    public static AuthenticatedAction getRemoveDAOAction() {
        // Built only when the configured type is embedded Derby. Otherwise the field stays null
        // and null is returned, so callers must check for it. Once built, the action is returned
        // even if the type later changes.
        if (instance.removeDAOAction == null && DAOConfig.getEDAOType() == EDAOType.DERBY_EMBED) {
            instance.removeDAOAction = instance.new InnerDdlAuthenticatedAction() {

                {
                    this.putValue(SMALL_ICON, BrolImageUtils.getIcon(BrolImagesDAOCore.DB_DELETE));
                }

                @Override
                public boolean beforeActionPerformed() {
                    //ask confirm
                    int result = JOptionPane.showConfirmDialog(ShowPanelController.getIMainFrame().getFrame(), instance.confirmRemoveDBStr, loginTitle, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, BrolImageUtils.getIcon(BrolImagesCore.DATA_LOGO));
                    // Only Yes confirms; No or closing the dialog both return false.
                    return result == JOptionPane.YES_OPTION;
                }

                @Override
                public void authenticatedActionPerformed(ActionEvent e) {
                    // delete reports success as a boolean; the matching OK or KO text is shown
                    // with loginTitle as the dialog title.
                    boolean succeed = DAOFactory.getInstance().getIConfigDao().delete();
                    if (succeed) {
                        JOptionPane.showMessageDialog(ShowPanelController.getIMainFrame().getFrame(), instance.removeDBOKStr, this.loginTitle, JOptionPane.INFORMATION_MESSAGE);
                    } else {
                        JOptionPane.showMessageDialog(ShowPanelController.getIMainFrame().getFrame(), instance.removeDBKOStr, this.loginTitle, JOptionPane.WARNING_MESSAGE);
                    }
                }

                @Override
                public void setLanguage() {
                    super.setLanguage();
                    this.putValue(NAME, instance.lRB.getString("menu.dao.delete.title"));
                    this.putValue(SHORT_DESCRIPTION, instance.lRB.getString("menu.dao.delete.info"));
                }

            };
        }
        return instance.removeDAOAction;
    }

    /**
     * the action to feed database with minimal test data
     *
     * @return
     */
    public static AuthenticatedAction getInsertMinimalTestDataAction() {
        // Same embedded-Derby condition as the remove action: any other type leaves the field null
        // and null is returned.
        if (instance.initForDomiDAOAction == null && DAOConfig.getEDAOType() == EDAOType.DERBY_EMBED) {
            instance.initForDomiDAOAction = instance.new InnerDdlAuthenticatedAction() {

                {
                    this.putValue(SMALL_ICON, BrolImageUtils.getIcon(BrolImagesDAOCore.DB_IMPORT));
                }

                @Override
                public void setLanguage() {
                    super.setLanguage();
                    this.putValue(NAME, instance.lRB.getString("menu.dao.insertfortest.title"));
                    this.putValue(SHORT_DESCRIPTION, instance.lRB.getString("menu.dao.insertfortest.info"));
                }

                @Override
                public boolean beforeActionPerformed() {
                    //ask confirm
                    int result = JOptionPane.showConfirmDialog(ShowPanelController.getIMainFrame().getFrame(), instance.confirmInsertDataForDomiStr, loginTitle, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, BrolImageUtils.getIcon(BrolImagesCore.DATA_LOGO));
                    // Only Yes confirms; No or closing the dialog both return false.
                    return result == JOptionPane.YES_OPTION;
                }

                @Override
                public void authenticatedActionPerformed(ActionEvent e) {
                    // A fresh DerbyStructure writes the sample rows, and then the shared
                    // inserted-OK message is shown.
                    new DerbyStructure().populateDataForDomi();
                    JOptionPane.showMessageDialog(ShowPanelController.getIMainFrame().getFrame(), instance.dataInsertedOKStr, this.loginTitle, JOptionPane.INFORMATION_MESSAGE);
                }

            };
        }
        return instance.initForDomiDAOAction;
    }

    /**
     * the action to feed database with examinations test data
     *
     * @return
     */
    public static AuthenticatedAction getInsertExaminationsTestAction() {
        // Same embedded-Derby condition: any other type gives null from this getter until the
        // action has been built.
        if (instance.initForTestsDAOAction == null && DAOConfig.getEDAOType() == EDAOType.DERBY_EMBED) {
            instance.initForTestsDAOAction = instance.new InnerDdlAuthenticatedAction() {

                {
                    this.putValue(SMALL_ICON, BrolImageUtils.getIcon(BrolImagesDAOCore.DB_IMPORT));
                }

                @Override
                public void setLanguage() {
                    super.setLanguage();
                    this.putValue(NAME, instance.lRB.getString("menu.dao.insertfortest2.title"));
                    this.putValue(SHORT_DESCRIPTION, instance.lRB.getString("menu.dao.insertfortest2.info"));
                }

                @Override
                public boolean beforeActionPerformed() {
                    //ask confirm
                    int result = JOptionPane.showConfirmDialog(ShowPanelController.getIMainFrame().getFrame(), instance.confirmInsertTestDataStr, loginTitle, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, BrolImageUtils.getIcon(BrolImagesCore.DATA_LOGO));
                    // Only Yes confirms; No or closing the dialog both return false.
                    return result == JOptionPane.YES_OPTION;
                }

                @Override
                public void authenticatedActionPerformed(ActionEvent e) {
                    // A fresh DerbyStructure writes the examination test rows, and then the same
                    // inserted-OK message is shown.
                    new DerbyStructure().populateDataForTests();
                    JOptionPane.showMessageDialog(ShowPanelController.getIMainFrame().getFrame(), instance.dataInsertedOKStr, this.loginTitle, JOptionPane.INFORMATION_MESSAGE);
                }

            };
        }
        return instance.initForTestsDAOAction;
    }

    /**
     * generic action to update DB structure
     *
     * @return
     */
    public static AuthenticatedAction getUpdateDAOAction() {
        if (instance.updateDAOAction == null
                && DAOConfig.getEDAOType() == EDAOType.DERBY_EMBED) {
            // A plain AuthenticatedAction rather than the inner class, so it registers itself,
            // sets loginTitle and picks the DDL login service on its own.
            instance.updateDAOAction = new AuthenticatedAction() {
                {
                    this.putValue(SMALL_ICON, BrolImageUtils.getIcon(BrolImagesDAOCore.DB_CHECK));
                }

                @Override
                protected void doOnCreate() {
                    super.doOnCreate();
                    instance.actions.add(this);
                }

                @Override
                public void setLanguage() {
                    // Sets only loginTitle; loginMessage is left as the superclass has it.
                    this.loginTitle = instance.lRB.getString("login.dao.title");
                    this.putValue(NAME, instance.lRB.getString("menu.dao.update.title"));
                    this.putValue(SHORT_DESCRIPTION, instance.lRB.getString("menu.dao.update.info"));
                }

                @Override
                public void authenticatedActionPerformed(ActionEvent e) {
                    // update returns whether the structure update succeeded. A failure shows an
                    // error-level dialog rather than a warning.
                    boolean updateOK = DAOFactory.getInstance().getIConfigDao().update();
                    if (updateOK) {
                        JOptionPane.showMessageDialog(ShowPanelController.getIMainFrame().getFrame(), instance.lRB.getString("menu.dao.update.ok"), loginTitle, JOptionPane.INFORMATION_MESSAGE);
                    } else {
                        JOptionPane.showMessageDialog(ShowPanelController.getIMainFrame().getFrame(), instance.lRB.getString("menu.dao.update.ko"), loginTitle, JOptionPane.ERROR_MESSAGE);
                    }
                }

                @Override
                protected LoginService getLoginService() {
                    return getDdlLoginService();
                }

            };
        }
        return instance.updateDAOAction;
    }

    /**
     * @return the manageDAOStr
     */
    public static String getManageDAOStr() {
        // Returns the text cached from the menu.dao.title key, used as the title of the DAO info
        // dialog.
        return instance.daoStr;
    }

    public static String getDAOInsertDataStr() {
        return instance.daoInsertStr;
    }

    /**
     * @return the ddlLoginService
     */
    public static LoginService getDdlLoginService() {
        // Created on the first call and shared by every action that asks for the DDL login.
        if (instance.ddlLoginService == null) {
            instance.ddlLoginService = new DdlLoginService();
        }
        return instance.ddlLoginService;
    }

    /**
     * shows a warning on first use
     */
    public static void showUnsecureMessage() {
        // Only manageDAOAction calls this, before each opening of the configuration dialog.
        if (!checkAuthenticationDone) {
            String message;
            String title;
            try {
                // The texts come from a separate login bundle. Any failure, such as a missing
                // bundle or key, is logged at debug level and replaced by built-in English text.
                ResourceBundle languageResourceBundle = ResourceBundle.getBundle("be.cyritec.language.edu.eduLogin");
                message = languageResourceBundle.getString("auth.warn.unsecure");
                title = languageResourceBundle.getString("auth.warn.unsecure.title");
            } catch (Exception e) {
                LogFactory.getLog(AdminDAOActionsFactory.class).debug(e.getMessage(), e);
                message = "No authenticated user found, informations are available for all.";
                title = "Security info";
            }
            JOptionPane.showMessageDialog(ShowPanelController.getIMainFrame().getFrame(), message, title, JOptionPane.INFORMATION_MESSAGE);
            // The flag is set after the modal dialog closes, so the warning is not shown again.
            checkAuthenticationDone = true;
        }
    }

    /**
     * @return the adminLoginService
     */
    public static SSOLoginService getAdminLoginService() {
        if (instance.adminLoginService == null) {
            // When authentication is free, null is returned and nothing is cached, so the check
            // repeats on each call until an admin service has been built.
            if (DAOFactory.getInstance().getIConfigDao().isAuthenticationFree()) {
                return null;
            } else {
                instance.adminLoginService = new EduAdminLoginService();
            }
        }
        return instance.adminLoginService;
    }

    /**
     * Shared base for the actions guarded by the DDL login: it registers itself for
     * relocalization, uses the shared DDL login service and sets the login title and message from
     * lRB.
     */
    private abstract class InnerDdlAuthenticatedAction extends AuthenticatedAction {

        @Override
        protected void doOnCreate() {
            super.doOnCreate();
            instance.actions.add(this);
        }

        @Override
        protected LoginService getLoginService() {
            return getDdlLoginService();
        }

        @Override
        public void setLanguage() {
            this.loginTitle = instance.lRB.getString("login.dao.title");
            this.loginMessage = instance.lRB.getString("login.dao.info");
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Only locale changes trigger a reload; any other property event is ignored.
        if (LanguageHelper.PROP_LOCALE.equals(evt.getPropertyName())) {
            setLanguage();
        }
    }

    private void setLanguage() {
        try {
            // getBundle uses the default locale in force at the moment of the call.
            this.lRB = ResourceBundle.getBundle("be.cyritec.language.edu.admin.eduAdminMenuBar");
            // The admin card enums are relabeled first, then the strings are cached, then the
            // registered actions are updated.
            for (AdminMenuBar.EAdminCard card : AdminMenuBar.EAdminCard.values()) {
                card.updateLanguage(lRB);
            }
            this.confirmResetDBStr = lRB.getString("menu.dao.init.prompt");
            this.resetDBOKStr = lRB.getString("menu.dao.init.ok");
            this.restDBKOStr = lRB.getString("menu.dao.init.ko");
            this.confirmRemoveDBStr = lRB.getString("menu.dao.delete.prompt");
            this.removeDBOKStr = lRB.getString("menu.dao.delete.ok");
            this.removeDBKOStr = lRB.getString("menu.dao.delete.ko");
            this.confirmInsertDataForDomiStr = lRB.getString("menu.dao.insertfortest.prompt");
            this.dataInsertedOKStr = lRB.getString("menu.dao.insert.ok");
            this.confirmInsertTestDataStr = lRB.getString("menu.dao.insertfortest2.prompt");
            this.daoStr = lRB.getString("menu.dao.title");
            this.daoInsertStr = lRB.getString("menu.dao.insert");
            // The actions read instance.lRB and the cached strings, so they must be relocalized
            // after both have been updated.
            for (ILocalized action : actions) {
                action.setLanguage();
            }
        } catch (Exception e) {
            // Any failure, such as a missing key, stops the remaining updates: fields assigned
            // before it keep their new values and the later ones keep their old values.
            e.printStackTrace();
        }
    }

}
