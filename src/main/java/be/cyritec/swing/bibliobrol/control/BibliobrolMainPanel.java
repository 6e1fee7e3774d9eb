/*
 * Builds the main Bibliobrol screen: a split pane with collapsible task panes of actions on the
 * left and a card panel on the right that switches between a home logo, a console, item lists,
 * person lists and database settings. The constructor fixes the resource bundle path, loads the
 * bundle, builds the widgets, sizes the divider, shows the home card and then registers for locale
 * changes, and later steps rely on fields set by earlier ones. Category panes load their catalogs
 * through LoadCatalogsWorker, which reports progress to the shared status bar and re-initialises
 * the pane when it finishes. Item-loading callbacks fill the persons or items panel and then
 * switch cards through showCard, which also sends standard output and error into the console text
 * area when the console card is chosen.
 */
package be.cyritec.swing.bibliobrol.control;

import be.cyritec.bibliobrol.model.catalog.CatalogRepository;
import be.cyritec.debug.ConsoleHelper;
import be.cyritec.model.AbstractLightObject;
import be.cyritec.model.bibliobrol.ActorRole;
import be.cyritec.model.bibliobrol.BrolType;
import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesBibliobrol;
import be.cyritec.model.drawing.BrolImagesCore;
import be.cyritec.model.drawing.BrolImagesDAOCore;
import be.cyritec.model.drawing.BrolImagesPerson;
import be.cyritec.model.locale.LanguageHelper;
import be.cyritec.model.thread.AbstractBrolWorker;
import be.cyritec.model.thread.EProgressInfo;
import be.cyritec.model.thread.ProgressResult;
import be.cyritec.swing.IRememberPreferences;
import be.cyritec.swing.action.AutoLocalizedAction;
import be.cyritec.swing.bibliobrol.brol.BrolsPanel;
import be.cyritec.swing.bibliobrol.config.SelectDBPanel;
import be.cyritec.swing.bibliobrol.person.PersonsPanel;
import be.cyritec.swing.component.statusbar.BrolStatusBar;
import be.cyritec.swing.utils.SwingHelper;
import be.cyritec.swing.utils.console.TextAreaOutputStream;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.PrintStream;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;

import org.jdesktop.swingx.JXImageView;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.JXTaskPane;
import org.jdesktop.swingx.JXTaskPaneContainer;
import org.jdesktop.swingx.JXTitledSeparator;

/**
 * Panel containing all things of Bibliobrol
 */
public class BibliobrolMainPanel extends JPanel implements IRememberPreferences, PropertyChangeListener {

    /**
     * Enum for show the different panels possible
     */
    public static enum Card {

        /**
         * Each constant's toString() is the CardLayout key used both when the cards are added in
         * initGUI and when showCard picks one, so a new constant needs a matching cardsPanel.add
         * call or showing it does nothing.
         */
        HOME, CONSOLE, BROLS, PERSONS, DB_CONFIGURATION;
    }
    /**
     * PATH to the local ressources of that frame
     */
    private final String lrbPath;
    /**
     * The main splitpane
     */
    private JSplitPane mainSplitPane;
    /**
     * The panel containing all showable (except {@link  #actionsXTaskPaneContainer actionsXTaskPaneContainer}) elements - the card panel
     */
    private JPanel cardsPanel;
    /**
     * The central picture
     */
    private JXImageView bibliobrolLogoImagePanel;
    private SelectDBPanel selectDBPanel;
    private BrolsPanel brolPanel;
    private PersonsPanel personsPanel;
    private JMenuItem cleanConsoleContextMenuItem;
    private JCheckBoxMenuItem showConsoleContextCheckBoxMenuItem;
    private JMenu consoleContextMenu;
    private JPopupMenu contextPopupMenu;
    private JScrollPane consoleScrollPane;
    private JTextArea consoleTextArea;
    private JXTaskPane configurationXTaskPane;
    private JXTaskPane copiesXTaskPane;
    private JXTaskPaneContainer actionsXTaskPaneContainer;
    private JPanel homePanel;
    /**
     * Kept apart from cardsPanel because CardLayout.show needs both the layout and its parent; set
     * in initGUI, so showCard must not run before it.
     */
    private CardLayout cardsPanelLayout;
    /**
     * Divider position restored by showActionsPanel(true); computed once in customizeGUI from the
     * split pane's left inset.
     */
    private int bibliobrolDividerDefaultLocation;
    /**
     * The status bar
     */
    private BrolStatusBar statusBar;
    /**
     * Localized strings for this panel; loaded first in initData and reloaded by setLanguage, and
     * read by the worker and the localized actions, which check it for null.
     */
    private ResourceBundle lRB;
    /**
     * Held in a field so its own loadCategoriesList override can hand itself to a
     * LoadCatalogsWorker once construction is over.
     */
    private CategoryPane<ActorRole> personsCatPane;
    /**
     * Same role as personsCatPane for the item-type category; also read by the fixed filter
     * actions to get its add-to-list flag.
     */
    private CategoryPane<BrolType> brolTypeCatPane;

    /**
     * Order matters: lrbPath must be set before initData reads the bundle, initGUI must create the
     * split pane and cards before customizeGUI and showCard use them, and only then is the panel
     * registered as a locale observer.
     */
    public BibliobrolMainPanel(BrolStatusBar statusBar) {
        super();
        this.statusBar = statusBar;
        // configure language
        lrbPath = "be.cyritec.language.bibliobrol.bibliobrolMainFrame";
        // init data
        initData();
        // init the GUI
        initGUI();
        // configure the GUI
        customizeGUI();
        // show defaults
        showCard(Card.HOME);
        //add as observer to Language changing
        LanguageHelper.addLanguageHelperObserver(this);
        // set the language
        setLanguage();
    }

    /**
     * Convenience constructor with its own status bar, used by main; progress from catalog loads
     * goes to that bar.
     */
    public BibliobrolMainPanel() {
        this(new BrolStatusBar());
    }

    /**
     * Unregisters from LanguageHelper so the helper's observer list stops notifying this panel
     * once it is collected.
     */
    @Override
    protected void finalize() throws Throwable {
        LanguageHelper.removeLanguageHelperObserver(this);
        super.finalize();
    }

    /**
     * Configure the main Gui
     */
    private void customizeGUI() {
        // let the cursor collapse the jsplit pane
        mainSplitPane.setOneTouchExpandable(true);
        // save the position so the user can restore the collapsed panel
        this.bibliobrolDividerDefaultLocation = 200 + mainSplitPane.getInsets().left;
        // move the divider to default location
        mainSplitPane.setDividerLocation(bibliobrolDividerDefaultLocation);
        // minimum sizes or the container and the panel (to give the space from one side to another set by the user)
        Dimension minimumSize = new Dimension(0, 0);
        // set minimum size to the actions container
        actionsXTaskPaneContainer.setMinimumSize(minimumSize);
        // set the same minimal size in the cardpanel
        if (cardsPanel != null) {
            // The null check covers the case where initGUI failed inside its try block before
            // creating the card panel.
            cardsPanel.setMinimumSize(minimumSize);
        }
    }

    /**
     * Init the data of this panel
     */
    private void initData() {
        // the local language resource bundle
        this.lRB = ResourceBundle.getBundle(lrbPath);
    }

    /**
     * Show the corresponding {@link JPanel} into the
     * {@link #cardsPanel cardsPanel}
     *
     * @param card The Card to show
     */
    public void showCard(Card card) {
        // always show the correct card
        this.cardsPanelLayout.show(this.cardsPanel, card.toString());

        // Choosing the console wraps the text area in a new PrintStream and installs it for both
        // System.out and System.err, so everything printed afterwards, including the log line
        // below, lands in the console card. A new stream is created on every such call.
        if (card.equals(Card.CONSOLE)) {
            // we push that stream into our custom text area
            final PrintStream ps = new PrintStream(new TextAreaOutputStream(this.consoleTextArea));
            // configure the console to show in out panel
            System.setOut(ps);
            System.setErr(ps);
            ConsoleHelper.writeLog("Set output stream to custom console");
        } else {
            // For any other card only a log line is written here; the current System.out and
            // System.err are left as they are.
            ConsoleHelper.writeLog("Set output stream to default");
        }
    }

    /**
     * Show or hide the panel containing the buttons actions
     *
     * @param show if true show the panel
     */
    public void showActionsPanel(boolean show) {
        // easiest way to collapse the divider : just change the divider location
        if (show) {
            // Restores the width saved in customizeGUI; setting 0 instead pushes the divider to
            // the left edge, which the zero minimum size of the actions container allows.
            mainSplitPane.setDividerLocation(this.bibliobrolDividerDefaultLocation);
        } else {
            mainSplitPane.setDividerLocation(0);
        }
    }

    /**
     * Actions to clean the console
     *
     * @param evt the triggering event
     */
    public void cleanConsoleAction(ActionEvent evt) {
        // Uses the field directly, so it relies on initGUI having created the text area through
        // getConsoleScrollPane.
        this.consoleTextArea.setText("");
    }

    /**
     * The action to configure the DB's path on client machine
     *
     * @return the action showing the DB configuration card
     */
    private AbstractAction getConfSetDBPathAction() {
        // Each action sets its label, tooltip and icon in an instance initializer, so the task
        // pane shows them as soon as the action is added.
        return new AbstractAction() {
            {
                putValue(NAME, "Localisation de la DB");
                putValue(SHORT_DESCRIPTION, "Chemin vers les fichiers de la base de données");
                putValue(SMALL_ICON, BrolImageUtils.getIcon(BrolImagesDAOCore.DB_CONF));
            }

            @Override
            public void actionPerformed(ActionEvent e) {
                showCard(Card.DB_CONFIGURATION);
            }
        };
    }

    /**
     * The action to displays the actual DAO informations
     *
     * @return the action showing the DAO informations
     */
    private AbstractAction getDAOInfosAction() {
        return new AbstractAction() {
            {
                putValue(NAME, "Infos");
                putValue(SHORT_DESCRIPTION, "Afficher les informations relatives au système de persistance sélectionné");
                putValue(SMALL_ICON, BrolImageUtils.getIcon(BrolImagesDAOCore.DB_INFO));
            }

            @Override
            public void actionPerformed(ActionEvent e) {
                // Asks the DAO factory singleton for a description of the current persistence
                // setup and shows it in an information dialog with the data logo.
                SwingHelper.showInfo(BibliobrolMainPanel.this, be.cyritec.bibliobrol.dao.DAOFactory.getInstance().getInfos(), "Persistence des données", JOptionPane.INFORMATION_MESSAGE, BrolImagesCore.DATA_LOGO);
            }
        };
    }

    /**
     * The action to convert DB from MsAccess to Derby
     *
     * @return the conversion action
     */
    private AbstractAction getConvertAccess2DerbyAction() {
        return new AbstractAction() {
            {
                putValue(NAME, "Access->Derby");
                putValue(SHORT_DESCRIPTION, "Transfert de données d'une DB MsAccess vers une DB Derby");
                putValue(SMALL_ICON, BrolImageUtils.getIcon(BrolImagesDAOCore.DB_ACTION));
            }

            @Override
            public void actionPerformed(ActionEvent e) {
                // The conversion runs only when the user answers YES; closing the dialog or
                // answering NO leaves both databases untouched.
                int result = JOptionPane.showConfirmDialog(BibliobrolMainPanel.this,
                        "Effectuer la conversion?\n"
                        + "Vérifiez que les chemins vers les DB soient corrects, sinon vous perdrez toutes les données.",
                        "Access -> Derby", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                if (result == JOptionPane.YES_OPTION) {
                    new be.cyritec.bibliobrol.dao.DAOConverter().msAccess2derby();
                }
            }
        };
    }

    /**
     * The action to reset the DB after confirmation
     *
     * @return the reset action
     */
    private AbstractAction getConfResetDBAction() {
        return new AbstractAction() {
            {
                putValue(NAME, "Initialisation de la DB");
                putValue(SHORT_DESCRIPTION, "Création de la DB sur la machine");
                putValue(SMALL_ICON, BrolImageUtils.getIcon(BrolImagesDAOCore.DB_CREATE));
            }

            @Override
            public void actionPerformed(ActionEvent e) {
                int result = JOptionPane.showConfirmDialog(BibliobrolMainPanel.this,
                        "Désirez-vous réinitialiser la DB?\nVous perdrez toutes les données.",
                        "Réinitialisation de la DB", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                if (result == JOptionPane.YES_OPTION) {
                    // Resets through the configuration DAO only after the YES answer; the log line
                    // is written only when reset returns normally.
                    be.cyritec.bibliobrol.dao.DAOFactory.getInstance().getIConfigDao().reset();
                    ConsoleHelper.writeLog("End of reset db");
                }
            }
        };
    }

    /**
     * The action to insert the initial data into the DB
     *
     * @return the data loading action
     */
    private AbstractAction getConfLoadDBAction() {
        return new AbstractAction() {
            {
                putValue(NAME, "Chargement de la DB");
                putValue(SHORT_DESCRIPTION, "Ajout des données dans la DB pour une première utilisation");
                putValue(SMALL_ICON, BrolImageUtils.getIcon(BrolImagesDAOCore.DB_IMPORT));
            }

            @Override
            public void actionPerformed(ActionEvent e) {
                // Unlike the reset, convert and delete actions, this inserts the initial data at
                // once without a confirmation dialog.
                be.cyritec.bibliobrol.dao.DAOFactory.getInstance().getIConfigDao().insertData();
                ConsoleHelper.writeLog("End of insert data");
            }
        };
    }

    /**
     * The action to delete the DB after confirmation
     *
     * @return the deletion action
     */
    private AbstractAction getConfRemoveDBAction() {
        return new AbstractAction() {
            {
                putValue(NAME, "Suppression de la DB");
                putValue(SHORT_DESCRIPTION, "Suppression de la DB");
                putValue(SMALL_ICON, BrolImageUtils.getIcon(BrolImagesDAOCore.DB_DELETE));
            }

            @Override
            public void actionPerformed(ActionEvent e) {
                int result = JOptionPane.showConfirmDialog(BibliobrolMainPanel.this,
                        "Désirez-vous supprimer la DB?",
                        "Suppression de la DB", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                if (result == JOptionPane.YES_OPTION) {
                    // Deletion goes through the same configuration DAO and also needs an explicit
                    // YES.
                    be.cyritec.bibliobrol.dao.DAOFactory.getInstance().getIConfigDao().delete();
                    ConsoleHelper.writeLog("End of deletion");
                }
            }
        };
    }

    /**
     * Any exception while building the GUI is printed and swallowed, leaving the fields created up
     * to that point; customizeGUI and showCard then run on a partly built panel.
     */
    private void initGUI() {
        try {
            // configure the layout of the panel (only borderlayout)
            BorderLayout thisLayout = new BorderLayout();
            this.setLayout(thisLayout);
            this.setPreferredSize(new Dimension(733, 458));
            // configure the context menu
            setComponentPopupMenu(this, this.getContextPopupMenu());
            // main split pane - try to let it expand by OneTouchExpandable property
            mainSplitPane = new JSplitPane();
            this.add(mainSplitPane, BorderLayout.CENTER);
            mainSplitPane.setPreferredSize(new Dimension(733, 24));
            mainSplitPane.setDividerSize(12);
            // configure the task list
            {
                // create the containter
                actionsXTaskPaneContainer = new JXTaskPaneContainer();
                JScrollPane actionsScrollPane = new JScrollPane();
                // setViewportView on the next line is what places the container inside the scroll
                // pane's viewport.
                actionsScrollPane.add(actionsXTaskPaneContainer);
                actionsScrollPane.setViewportView(actionsXTaskPaneContainer);
                // add the container to left panel
                mainSplitPane.add(actionsScrollPane, JSplitPane.LEFT);

                // -- master panels
                // add personsCategory
                addPersonsCategory();
                // add brol items category - films, book, etc...
                addBrolTypesCategory();
                //copiesXTaskPane
                {
                    copiesXTaskPane = new JXTaskPane();
                    actionsXTaskPaneContainer.add(copiesXTaskPane);
                    copiesXTaskPane.setTitle("Exemplaires");
                }
                // Normal actions come under the first separator and destructive ones under the
                // second; the pane starts collapsed so they stay hidden until opened.
                configurationXTaskPane = new JXTaskPane();
                {
                    configurationXTaskPane.add(new JXTitledSeparator("Normal"));
                    configurationXTaskPane.add(this.getConfSetDBPathAction());
                    configurationXTaskPane.add(this.getDAOInfosAction());
                    configurationXTaskPane.add(new JXTitledSeparator("Avancé"));
                    configurationXTaskPane.add(this.getConfResetDBAction());
                    configurationXTaskPane.add(this.getConvertAccess2DerbyAction());
                    configurationXTaskPane.add(this.getConfLoadDBAction());
                    configurationXTaskPane.add(this.getConfRemoveDBAction());

                    actionsXTaskPaneContainer.add(configurationXTaskPane);
                    configurationXTaskPane.setTitle("Configuration");
                    configurationXTaskPane.setCollapsed(true);
                }
            }

            // configure the central panels
            {
                // The cards are added after the task panes, so the persons and items panels used
                // by the category callbacks only exist once this block has run.
                cardsPanel = new JPanel();
                cardsPanelLayout = new CardLayout();
                cardsPanel.setLayout(cardsPanelLayout);
                mainSplitPane.add(cardsPanel, JSplitPane.RIGHT);
                cardsPanel.setPreferredSize(new Dimension(578, 10));
                // add each panel to the cardpanel
                cardsPanel.add(getConsoleScrollPane(), Card.CONSOLE.toString());
                cardsPanel.add(getHomePanel(), Card.HOME.toString());
                cardsPanel.add(getBrolPanel(), Card.BROLS.toString());
                cardsPanel.add(getPersonsPanel(), Card.PERSONS.toString());
                cardsPanel.add(getSelectDBPanel(), Card.DB_CONFIGURATION.toString());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addPersonsCategory() {
        // loadCategoriesList fetches catalogs in the background; loadItemsList passes the selected
        // role and the add-to-list flag to the persons panel and then shows that card.
        personsCatPane = new CategoryPane<ActorRole>(lrbPath, "persons", "load.data", "load.cat.desc", ActorRole.class, BrolImagesPerson.GROUP3) {
            @Override
            protected void loadCategoriesList() {
                // Refers to the field rather than this, which works because the method is only
                // called after the assignment has completed.
                new LoadCatalogsWorker<>(personsCatPane).execute();
            }

            @Override
            protected void loadItemsList() {
                personsPanel.loadItemsList(getCategory(), isAddToList());
                showCard(Card.PERSONS);
            }
        };
        actionsXTaskPaneContainer.add(personsCatPane);
    }

    private void addBrolTypesCategory() {
        // The item-type pane loads items by the selected type's id and asks the DAO for a per-type
        // icon.
        brolTypeCatPane = new CategoryPane<BrolType>(lrbPath, "brolitems", "load.data", "load.cat.desc", BrolType.class, BrolImagesBibliobrol.VIDEO) {

            @Override
            protected void loadCategoriesList() {
                new LoadCatalogsWorker<>(brolTypeCatPane).execute();
            }

            @Override
            protected void loadItemsList() {
                brolPanel.loadItemsList(getCategory().getId(), isAddToList());
                showCard(Card.BROLS);
            }

            @Override
            protected Icon getCategoryImage(BrolType cat) {
                try {
                    return be.cyritec.bibliobrol.dao.DAOFactory.getInstance().getIConfigDao().loadBrolTypeImage(cat);
                } catch (Exception e) {
                    // On any exception from the DAO, such as a missing image, the default category
                    // image is used, so a failing icon lookup never breaks the pane.
                    return super.getCategoryImage(cat);
                }
            }
        };
        // add home button (back in broltypespanel)
        brolTypeCatPane.addMinimumAction(new AutoLocalizedAction() {
            {
                putValue(SMALL_ICON, BrolImageUtils.getIcon(BrolImagesCore.HOME));
            }

            @Override
            public void actionPerformed(ActionEvent e) {
                showCard(Card.BROLS);
            }

            @Override
            public void setLanguage() {
                if (lRB != null) {
                    putValue(NAME, lRB.getString("home"));
                    // The localized template is filled with the localized items label; the lRB
                    // check skips this until a bundle is loaded.
                    putValue(SHORT_DESCRIPTION, String.format(lRB.getString("home.desc"), lRB.getString("brolitems")));
                }
            }
        });
        // add filters for known broltypes
        {
            // Shortcut actions that load a fixed type id directly, bypassing category selection,
            // and honour the pane's add-to-list flag.
            brolTypeCatPane.addAction(new AutoLocalizedAction() {
                {
                    putValue(SMALL_ICON, BrolImageUtils.getIcon(BrolImagesBibliobrol.FILMS_18));
                }

                @Override
                public void actionPerformed(ActionEvent e) {
                    // Loads type id 1; the label and tooltip come from the films keys in
                    // setLanguage below.
                    brolPanel.loadItemsList(1, brolTypeCatPane.isAddToList());
                    showCard(Card.BROLS);
                }

                @Override
                public void setLanguage() {
                    if (lRB != null) {
                        putValue(NAME, lRB.getString("films"));
                        // The template takes two arguments: the items label and the films label.
                        putValue(SHORT_DESCRIPTION, String.format(lRB.getString("load.list.desc"), lRB.getString("brolitems"), lRB.getString("films")));
                    }
                }
            });
            brolTypeCatPane.addAction(new AutoLocalizedAction() {
                {
                    putValue(SMALL_ICON, BrolImageUtils.getIcon(BrolImagesBibliobrol.BOOK_18));
                }

                @Override
                public void actionPerformed(ActionEvent e) {
                    // Loads type id 2, labelled by the bd keys.
                    brolPanel.loadItemsList(2, brolTypeCatPane.isAddToList());
                    showCard(Card.BROLS);
                }

                @Override
                public void setLanguage() {
                    if (lRB != null) {
                        putValue(NAME, lRB.getString("bd"));
                        putValue(SHORT_DESCRIPTION, String.format(lRB.getString("load.list.desc"), lRB.getString("brolitems"), lRB.getString("bd")));
                    }
                }
            });
        }
        actionsXTaskPaneContainer.add(brolTypeCatPane);
    }

    /**
     * Lazily created and reused; initGUI's call through getConsoleScrollPane is what first sets
     * the field that showCard and cleanConsoleAction use.
     */
    private JTextArea getConsoleTextArea() {
        if (consoleTextArea == null) {
            consoleTextArea = new JTextArea();
            consoleTextArea.setBackground(Color.BLACK);
            consoleTextArea.setForeground(Color.WHITE);
        }
        return consoleTextArea;
    }

    private JScrollPane getConsoleScrollPane() {
        if (consoleScrollPane == null) {
            consoleScrollPane = new JScrollPane();
            consoleScrollPane.setPreferredSize(new Dimension(452, 456));
            // The text area is the viewport view, so long output scrolls instead of growing the
            // card.
            consoleScrollPane.setViewportView(getConsoleTextArea());
        }
        return consoleScrollPane;
    }

    /**
     * The home card is just the logo image stretched over the centre of a border layout.
     */
    private JPanel getHomePanel() {
        if (homePanel == null) {
            homePanel = new JXPanel();
            BorderLayout homePanelLayout = new BorderLayout();
            homePanel.setLayout(homePanelLayout);
            homePanel.add(getBibliobrolLogoImagePanel(), BorderLayout.CENTER);
        }
        return homePanel;
    }

    private JPopupMenu getContextPopupMenu() {
        if (contextPopupMenu == null) {
            contextPopupMenu = new JPopupMenu();
            contextPopupMenu.add(getConsoleContextMenu());
        }
        return contextPopupMenu;
    }

    /**
     * Show the menu poup at the hovered position when a right click is pressed
     *
     * @param parent the component receiving the popup
     * @param menu the popup menu to show
     */
    private void setComponentPopupMenu(final java.awt.Component parent, final javax.swing.JPopupMenu menu) {
        // Both press and release are checked because platforms differ on which of the two events
        // is the popup trigger; the menu opens at the click position within the parent.
        parent.addMouseListener(new java.awt.event.MouseAdapter() {

            @Override
            public void mousePressed(java.awt.event.MouseEvent e) {
                if (e.isPopupTrigger()) {
                    menu.show(parent, e.getX(), e.getY());
                }
            }

            @Override
            public void mouseReleased(java.awt.event.MouseEvent e) {
                if (e.isPopupTrigger()) {
                    menu.show(parent, e.getX(), e.getY());
                }
            }
        });
    }

    /**
     * Groups the show-console toggle and the clear action under one submenu of the context menu.
     */
    private JMenu getConsoleContextMenu() {
        if (consoleContextMenu == null) {
            consoleContextMenu = new JMenu();
            consoleContextMenu.setText("Console");
            consoleContextMenu.add(getShowConsoleContextCheckBoxMenuItem());
            consoleContextMenu.add(getCleanConsoleContextMenuItem());
        }
        return consoleContextMenu;
    }

    private JCheckBoxMenuItem getShowConsoleContextCheckBoxMenuItem() {
        if (showConsoleContextCheckBoxMenuItem == null) {
            showConsoleContextCheckBoxMenuItem = new JCheckBoxMenuItem();
            showConsoleContextCheckBoxMenuItem.setText("Afficher");
            showConsoleContextCheckBoxMenuItem.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    // Checked shows the console card, and with it the stream redirection;
                    // unchecked goes back to home.
                    showCard(showConsoleContextCheckBoxMenuItem.isSelected() ? Card.CONSOLE : Card.HOME);
                }
            });
        }
        return showConsoleContextCheckBoxMenuItem;
    }

    private JMenuItem getCleanConsoleContextMenuItem() {
        if (cleanConsoleContextMenuItem == null) {
            cleanConsoleContextMenuItem = new JMenuItem();
            cleanConsoleContextMenuItem.setText("Vider la console");
            cleanConsoleContextMenuItem.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    // Delegates to the public clear method so the menu and any outside callers
                    // share one path.
                    cleanConsoleAction(evt);
                }
            });
        }
        return cleanConsoleContextMenuItem;
    }

    private BrolsPanel getBrolPanel() {
        if (brolPanel == null) {
            brolPanel = new BrolsPanel();
        }
        return brolPanel;
    }

    private PersonsPanel getPersonsPanel() {
        if (personsPanel == null) {
            personsPanel = new PersonsPanel();
        }
        return personsPanel;
    }

    /**
     * Preferences are loaded once, when the panel is first created; savePreferences writes them
     * back only if this has happened.
     */
    private SelectDBPanel getSelectDBPanel() {
        if (selectDBPanel == null) {
            selectDBPanel = new SelectDBPanel();
            selectDBPanel.loadPreferences();
        }
        return selectDBPanel;
    }

    private JXImageView getBibliobrolLogoImagePanel() {
        if (bibliobrolLogoImagePanel == null) {
            bibliobrolLogoImagePanel = new JXImageView();
            bibliobrolLogoImagePanel.setImage(BrolImageUtils.getImage(BrolImagesBibliobrol.ABOUT));
        }
        return bibliobrolLogoImagePanel;
    }

    /**
     * Main class for testing components
     */
    public static void main(String[] args) {
        // Test launcher: the console card is shown before the frame appears, so later output goes
        // into the text area.
        JFrame frame = new JFrame();
        BibliobrolMainPanel panel = new BibliobrolMainPanel();
        panel.showCard(Card.CONSOLE);
        frame.getContentPane().add(panel);
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.pack();
        frame.setVisible(true);
    }

    /**
     * Nothing to load here; the DB panel loads its own preferences when getSelectDBPanel creates
     * it.
     */
    @Override
    public void loadPreferences() {
    }

    @Override
    public void savePreferences() {
        // only save the selectbtpanel
        if (this.selectDBPanel != null) {
            // Only the database selection panel keeps preferences; the other panels have none to
            // save.
            this.selectDBPanel.savePreferences();
        }
    }

    /**
     * Inner class, so it uses the enclosing panel's status bar and bundle; the type parameter ties
     * it to the category pane it refreshes.
     */
    public class LoadCatalogsWorker<T extends AbstractLightObject> extends AbstractBrolWorker<Integer> {

        private String loading;
        private String loadingExt;
        private CategoryPane<T> categoryPane;

        public LoadCatalogsWorker(CategoryPane<T> categoryPane) {
            super();
            // The status bar is marked busy when the worker is constructed, before execute is
            // called, and cleared in done.
            statusBar.setBusy(true);
            this.categoryPane = categoryPane;
            // Both progress templates are read once here, so a language change during a load does
            // not affect the running worker.
            this.loading = lRB.getString("loading");
            this.loadingExt = lRB.getString("loading.ext");
        }

        @Override
        protected Integer doInBackground() throws Exception {
            // The repository receives this worker to publish progress; the returned 0 is never
            // used by process or done.
            CatalogRepository.loadAsyncCatalogs(this);
            return 0;
        }

        /**
         * The same integer both selects the message kind through EProgressInfo.fromInt and, in the
         * default branch, carries the progress value.
         */
        @Override
        protected void process(List<ProgressResult> chunks) {
            super.process(chunks);
            for (ProgressResult result : chunks) {
                if (isCancelled()) {
                    // Remaining chunks of a cancelled load are dropped instead of updating the
                    // status bar.
                    break;
                }
                EProgressInfo infoPrg = EProgressInfo.fromInt(result.getInfoPg());
                switch (infoPrg) {
                    case CURRENT_INFO:
                        final String infoStr = result.getInfoStr();
                        // Blank or null info strings are skipped so they do not clear the status
                        // bar text.
                        if (infoStr != null && !infoStr.isEmpty()) {
                            statusBar.addMessage(infoStr);
                        }
                        break;
                    default:
                        int progressvalue = result.getInfoPg();
                        // Values up to 100 are a plain percentage; above 100 the hundreds are a
                        // counter and the remainder the percentage, so 250 shows loadingExt with
                        // 50 and 2, while 200 shows 0 and 2; zero or negative values are ignored.
                        if (progressvalue <= 0) {
                            // nothing to do
                        } else if (progressvalue < 101) {
                            // normal case
                            statusBar.addMessage(loading, progressvalue);
                        } else {
                            // values above 100 carry an extra counter in the hundreds
                            int correctedValue = progressvalue % 100;
                            statusBar.addMessage(loadingExt, correctedValue, progressvalue / 100);
                        }
                }

            }
        }

        @Override
        protected void done() {
            super.done();
            // The category pane is re-initialised after loading, whether it finished normally or
            // was cancelled, and busy is cleared afterwards.
            this.categoryPane.init();
            statusBar.setBusy(false);
        }
    }

    /**
     * ResourceBundle.getBundle picks the bundle for the current default locale; if loading fails
     * the error is printed and the previous bundle stays in use.
     */
    protected void setLanguage() {
        try {
            lRB = ResourceBundle.getBundle(lrbPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Only the locale property triggers a reload; invalidate marks the layout for revalidation
        // since localized labels can change widths.
        if (LanguageHelper.PROP_LOCALE.equals(evt.getPropertyName())) {
            setLanguage();
            this.invalidate();
        }
    }
}
