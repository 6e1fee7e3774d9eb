/*
 * Provides a two-pane Swing panel for listing, viewing, adding, editing and deleting items of one
 * type, with the list on the left and a card area on the right. Subclasses supply the list loader,
 * the info and edit panels, the logo, the single-item load and the delete. The list is filled by a
 * LoadListWorker that hands itself to the loader and adds each positive progress result's first
 * data element to the list model. Selecting or editing an item starts a LoadItemWorker, which
 * loads the full item off the event thread and then shows it on the INFO or EDIT card. The shared
 * loading flag drives the busy indicator and decides whether loadItemsList starts a load or
 * cancels the running one.
 */
package be.cyritec.swing.crud;

import be.cyritec.model.ILightObject;
import be.cyritec.model.crud.thread.AbstractLoLoader;
import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesCore;
import be.cyritec.model.locale.LanguageHelper;
import be.cyritec.model.thread.AbstractBrolWorker;
import be.cyritec.model.thread.EProgressInfo;
import be.cyritec.model.thread.ProgressResult;
import be.cyritec.swing.component.LightObjectRenderer;
import be.cyritec.swing.component.jlist.DefaultListModel;
import be.cyritec.swing.component.jlist.IModel;
import be.cyritec.swing.component.jlist.SortedListModel;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Ellipse2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTextPane;
import javax.swing.ListSelectionModel;
import javax.swing.SortOrder;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jdesktop.swingx.JXBusyLabel;
import org.jdesktop.swingx.JXImageView;
import org.jdesktop.swingx.JXList;
import org.jdesktop.swingx.JXTitledSeparator;
import org.jdesktop.swingx.icon.EmptyIcon;
import org.jdesktop.swingx.painter.BusyPainter;

/**
 * Ce panel permet de
 * -gérer les items de façon conviviale
 * -les afficher sous forme de liste.
 * -ajouter, modifier, effacer les items de la liste.
 * Il a besoin d'un paneau d'affichage, un autre d'édition d'un ILightObject et d'objets géant une liste d'ILightOjects.
 * La gestion du thread de chargement des items se fait dans une classe dérivée
 */
public abstract class CrudListPanel<T extends ILightObject> extends JPanel implements PropertyChangeListener {

    /**
     * Each constant's name() is the key its card is registered under in cardsPanel, so showCard
     * finds a card by passing the same name to the CardLayout.
     */
    public enum ManagementCard{
        HOME,INFO, EDIT, CONFIG;
    };
    private static final long serialVersionUID = -4945661942301973786L;
    private JSplitPane mainSplitPane;
    private JPopupMenu itemsPopupMenu;
    private JTextPane loadingBusyTextPane;
    private JXBusyLabel loadingBusyLabel;
    private JCheckBox selectOnClickCheckBox;
    private JPanel confPanel;
    private JScrollPane itemsScrollPane;
    private JXImageView logoImagePanel;
    private JXList itemsList;
    private JPanel homePanel;
    private JPanel cardsPanel;
    private JSeparator buttonsSeparator;
    private JButton editItemButton;
    private JButton deleteItemButton;
    private JButton addItemButton;
    private JPanel buttonsPanel;
    private CardLayout cardLayout;
    private JPanel listPanel;
    private JMenuItem editItemMenuItem;
    private JMenuItem deleteItemMenuItem;
    private JXTitledSeparator advancedTitledSeparator;
    private LoadListWorker loadListWorker;
    private LoadItemWorker loadItemWorker;
    protected AbstractLoLoader<LoadListWorker> loader;
    /**
     * Set by showLoadingProgress and by the list worker; loadItemsList starts a new load while it
     * is false and cancels the running list worker while it is true.
     */
    private boolean loading;
    /**
     * Format pattern from the resource bundle, filled with the current progress value on each
     * list-loading step.
     */
    private String loadingStr;
    /**
     * Prefix from the resource bundle; the item id is appended to it, so a prefix "Item " and id
     * 42 give "Item 42".
     */
    private String loadingItemStr;
    /**
     * Chosen once in the constructor; getItemsList uses it to pick a sorted or a plain list model.
     */
    private boolean sortable;
    // to manage action change
    private AbstractAction editItemAction;
    private AbstractAction deleteItemAction;
    private AbstractAction showOptionsAction;

    /**
     * Field initializers, including showHomeAction and addItemAction, run before this body, so
     * every action exists before initGUI binds buttons and menu items to it. getListLoader,
     * getInfoPanel, getEditPanel and getLogo are called from here, during superclass construction,
     * so subclass implementations run before the subclass's own field initializers. setLanguage
     * comes last because it writes into components that initGUI creates.
     */
    public CrudListPanel(JPanel homePanel, boolean sortable) {
        super();
        initActions();
        this.homePanel = homePanel;
        this.sortable = sortable;
        loading = false;
        loader = getListLoader();
        initGUI();
        customizeGUI();
        // Registers for locale changes; propertyChange refreshes the texts, and finalize removes
        // the registration.
        LanguageHelper.addLanguageHelperObserver(this);
        setLanguage();
    }

    public CrudListPanel(JPanel homePanel) {
        this(homePanel, true);
    }

    /**
     * Uses an empty JPanel as the HOME card and a sortable list.
     */
    public CrudListPanel() {
        this(new JPanel());
    }
    /*
	 * (non-Javadoc)
	 * @see java.lang.Object#finalize()
	 */
    @Override
    protected void finalize() throws Throwable {
        // Unregisters this panel as a locale observer before normal finalization.
        LanguageHelper.removeLanguageHelperObserver(this);
        super.finalize();
    }
    /*
     * Initiate the actions and icons
     */
    private void initActions() {
        // The edit action and the delete action are shared by the toolbar buttons and the popup
        // menu, so enabling, disabling or renaming an action changes both places at once.
        editItemAction = new AbstractAction() {
            {
                putValue(Action.SMALL_ICON,	BrolImageUtils.getIcon(BrolImagesCore.EDIT));
            }
            @Override
            public void actionPerformed(ActionEvent e) {
                // Loads the selected item in edit mode; does nothing if no ILightObject is
                // selected.
                showSelectedItemInfos(true);
            }
        };
        deleteItemAction = new AbstractAction() {
            {
                putValue(Action.SMALL_ICON,	BrolImageUtils.getIcon(BrolImagesCore.REMOVE));
            }
            @Override
            public void actionPerformed(ActionEvent e) {
                // Passes the selection as is, so the subclass receives null when nothing is
                // selected.
                deleteItem(getSelectedItem());
            }
        };
        showOptionsAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                showCard(ManagementCard.CONFIG);
            }
        };
    }
    /**
     * Retourne l'objet chargeant la liste des items
     * @return
     */
    protected abstract AbstractLoLoader<LoadListWorker> getListLoader();
    /**
     * Retourne le panel d'affichage des informations d'un ILightObject
     * @return
     */
    protected abstract IItemPanel<T> getInfoPanel();
    /**
     * Retourne la panel d'edition d'un ILightObject
     * @return
     */
    protected abstract IItemEditor<T> getEditPanel();
    /**
     * Charge l'ILightObject ; appelé depuis un thread de chargement
     * @param itemId
     * @param edit
     */
    protected abstract T loadItemAsync(int itemId, boolean edit);
    /**
     * Spécifie l'icône affiché dans le panel lorsqu'aucune info n'est affichée
     * @return
     */
    protected abstract Image getLogo();
    /**
     * Efface un ILigthObject
     * @param item
     */
    protected abstract void deleteItem(ILightObject item);
    /**
     * Ajuste les réglages d'affichage
     */
    private void customizeGUI() {
        // Shows INFO before the final switch to HOME; at this point the two-pane layout, minimum
        // sizes and divider are set up.
        cardLayout.show(cardsPanel, ManagementCard.INFO.name());
        Dimension minimumSize = new Dimension(0, 0);
        // A zero minimum size lets the split pane divider collapse either side completely.
        listPanel.setMinimumSize(minimumSize);
        cardsPanel.setMinimumSize(minimumSize);
        mainSplitPane.setOneTouchExpandable(true);
        mainSplitPane.setDividerLocation(200);
        // Starts in the idle state: logo visible, busy label and text hidden, loading flag false.
        showLoadingProgress(false);
        // Temporary French text; setLanguage replaces it from the resource bundle once the
        // constructor continues.
        selectOnClickCheckBox.setText("Sélectionner l'élément (" + getInfoPanel().getItemName() + ") lors du clic");
        showCard(ManagementCard.HOME);
    }
    /**
     * Affiche le menu popup des items de la liste des éléments
     * - affiche le menu en fonction des sélections
     *
     * @param x
     * @param y
     */
    protected void showItemPopup(int x,int y){
        JPopupMenu menu=getItemsPopupMenu();
        // Because the actions are shared, this also enables or disables the edit and delete
        // buttons, which keep that state until the popup is shown again.
        if(itemsList.getSelectedIndex()==-1){
            editItemAction.setEnabled(false);
            deleteItemAction.setEnabled(false);
        }
        else {
            editItemAction.setEnabled(true);
            deleteItemAction.setEnabled(true);
        }
        // The coordinates come from the mouse event, so they are relative to the list.
        menu.show(itemsList,x,y);
    }
    /**
     * Affiche une barre de progression
     * La vue du panel change.
     * @param show
     */
    protected void showLoadingProgress(boolean show) {
        // Shows the busy indicator and its text in place of the logo, or the reverse, and records
        // the state in the loading flag.
        loading = show;
        loadingBusyLabel.setVisible(show);
        loadingBusyLabel.setBusy(show);
        loadingBusyTextPane.setVisible(show);
        logoImagePanel.setVisible(!show);
    }
    /**
     * Affiche la carte demandée
     * @param card
     */
    public void showCard(ManagementCard card){
        cardLayout.show(cardsPanel,card.name());
    }
    /**
     * @param addToSelected
     */
    public void loadItemsList(boolean addToSelected){
        // Returns to the HOME card when the load finishes.
        loadItemsList(addToSelected,ManagementCard.HOME);
    }
    /**
     *
     * @param addToSelected
     * @param finalScreen
     */
    public void loadItemsList(boolean addToSelected, ManagementCard finalScreen) {
        // A second call while a load is running cancels it rather than starting another; for
        // example, two quick calls give one started worker followed by its cancellation. The
        // worker's done() still runs after cancellation, hiding the progress and showing the final
        // card.
        if (!loading) {
            showLoadingProgress(true);
            // The worker's constructor runs on the calling thread and clears the list model there
            // unless addToSelected is true, in which case new items are appended to the existing
            // ones.
            loadListWorker = new LoadListWorker(addToSelected);
            loadListWorker.setFinalScreen(finalScreen);
            loadListWorker.execute();
        } else if (loadListWorker != null) {
            loadListWorker.cancel(true);
        }
    }
    /**
     * Retourne l'ILightObject sélectionner dans la liste des éléments
     * Retourne null si :
     * -le type de l'objet sélectionné n'en est pas un ou aucun objet n'est sélectionné
     * @return
     */
    protected ILightObject getSelectedItem() {
        // Returns null when nothing is selected or the selected value is not an ILightObject.
        ILightObject lo = null;
        Object lightObjectCandidate = itemsList.getSelectedValue();
        if(lightObjectCandidate instanceof ILightObject) lo=(ILightObject) lightObjectCandidate;
        return lo;
    }
    /**
     * Affiche les informations de l'ILightObject sélectionné
     */
    private void showSelectedItemInfos(boolean edit){
        // Only the id is taken from the list entry; the complete item is fetched again by
        // loadItemAsync in the background.
        ILightObject lo = getSelectedItem();
        if (lo != null) {
            // Switches to the busy view until the item worker's done() switches it back.
            showLoadingProgress(true);
            loadItemWorker = new LoadItemWorker(lo.getId(), edit);
            loadItemWorker.execute();
        }
    }
    /**
     * @return the loading
     */
    public boolean isLoading() {
        return loading;
    }
    /**
     * @return the editItemAction
     */
    public AbstractAction getEditItemAction() {
        return editItemAction;
    }
    /**
     * @return the deleteItemAction
     */
    public AbstractAction getDeleteItemAction() {
        return deleteItemAction;
    }
    /**
     * @return the showOptionsAction
     */
    public AbstractAction getShowOptionsAction() {
        return showOptionsAction;
    }
    /**
     * @return the showHomeAction
     */
    public AbstractAction getShowHomeAction() {
        return showHomeAction;
    }
    /**
     * @return the addItemAction
     */
    public AbstractAction getAddItemAction() {
        return addItemAction;
    }

    /**
     * Listener for items list for popup menu
     *
     */
    private class ItemsListMouseAdapter extends MouseAdapter {
        @Override
        public void mousePressed(MouseEvent e){
            // Both press and release are checked because, depending on the platform, Swing reports
            // the popup trigger on one event or the other.
            if (e.isPopupTrigger()) {
                showItemPopup(e.getX(), e.getY());
            }
        }
        @Override
        public void mouseReleased(MouseEvent e){
            if (e.isPopupTrigger()) {
                showItemPopup(e.getX(), e.getY());
            }
        }
    }
    protected class ItemsListSelectionListener implements ListSelectionListener {
        @Override
        public void valueChanged(ListSelectionEvent e) {
            // Skips intermediate events while the selection is still changing, and deselection
            // (index -1, as set by the home action), so at most one load starts per completed
            // selection.
            if(!e.getValueIsAdjusting()){
                if (itemsList.getSelectedIndex() != -1) {
                    // The option check box, selected by default, decides whether a click loads the
                    // read-only view of the item.
                    if (selectOnClickCheckBox.isSelected()) {
                        showSelectedItemInfos(false);
                    }
                }
            }
        }
    }
    /**
     * Charge la liste des items
     */
    public class LoadListWorker extends AbstractBrolWorker<Integer> {
        /**
         * Taken from the list in the constructor so process() adds rows to the model the list
         * shows.
         */
        private IModel model;
        /**
         * Card shown in done(); HOME unless setFinalScreen changes it before execute().
         */
        ManagementCard endScreen = ManagementCard.HOME;
        public LoadListWorker(boolean addToSelected) {
            super();
            // Both models created in getItemsList must implement IModel, or this cast fails.
            model = (IModel) itemsList.getModel();
            if (!addToSelected) {
                model.clear();
            }
        }
        public void setFinalScreen(ManagementCard screen){
            endScreen = screen;
        }
        @Override
        protected Integer doInBackground() throws Exception {
            // The loader receives this worker and feeds it the ProgressResult chunks that
            // process() consumes; the returned maximum is the worker's result.
            loading = true;
            loader.loadItems(this);
            return loader.getProgressMax();
        }
        /*
         * (non-Javadoc)
         *
         * @see javax.swing.SwingWorker#process(java.util.List)
         */
        @Override
        protected void process(List<ProgressResult> chunks) {
            // Runs on the event thread with all results published since the last call; it stops
            // early once the worker is cancelled, so later chunks of that batch are not added.
            super.process(chunks);
            for (ProgressResult result : chunks) {
                if (isCancelled())break;
                EProgressInfo infoPrg = EProgressInfo.fromInt(result.getInfoPg());
                switch(infoPrg){
                    // Status messages replace the busy text only when not null or empty, so an
                    // empty message keeps the previous text.
                    case CURRENT_INFO:
                        String infoStr=result.getInfoStr();
                        if(infoStr !=null && infoStr.isEmpty()==false) loadingBusyTextPane.setText(infoStr);
                        break;
                    // Any other code is read as a progress count; only values above zero update
                    // the text and add a row, and only element 0 of the row data is put into the
                    // model.
                    default:
                        int progressvalue = result.getInfoPg();
                        if (progressvalue > 0) {
                            loadingBusyTextPane.setText(String.format(loadingStr, progressvalue));
                            Object[] rowData = result.getData();
                            if (rowData != null) {
                                model.addElement(rowData[0]);
                            }
                        }
                        break;
                    }
            }
        }
        /*
         * (non-Javadoc)
         *
         * @see javax.swing.SwingWorker#done()
         */
        @Override
        protected void done() {
            super.done();
            // Setting the list as viewport again makes the scroll pane display the entries added
            // during the load.
            itemsScrollPane.setViewportView(itemsList);
            showLoadingProgress(false);
            showCard(endScreen);
        }

    }
    /**
     * Charge un item et l'affiche ou l'édite
     */
    public class LoadItemWorker extends SwingWorker<T, String> {
        private int itemId;
        private boolean edit;

        public LoadItemWorker(int itemId, boolean edit) {
            super();
            this.itemId = itemId;
            this.edit = edit;
        }
        /*
         * (non-Javadoc)
         *
         * @see javax.swing.SwingWorker#doInBackground()
         */
        @Override
        protected T doInBackground() throws Exception {
            // Publishes a single message before the load so the busy text names the item being
            // fetched.
            publish(new String[] { (loadingItemStr + itemId) });
            return loadItemAsync(itemId, edit);
        }
        /*
         * (non-Javadoc)
         *
         * @see javax.swing.SwingWorker#process(java.util.List)
         */
        @Override
        protected void process(List<String> chunks) {
            super.process(chunks);
            // Only the first published message is shown; doInBackground publishes exactly one.
            loadingBusyTextPane.setText(chunks.get(0));
        }
        /*
         * (non-Javadoc)
         *
         * @see javax.swing.SwingWorker#done()
         */
        @Override
        protected void done() {
            super.done();
            T fullItem = null;
            try {
                // get() rethrows a failure or cancellation of the background load; it is printed
                // and fullItem stays null.
                fullItem = get();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // When nothing was loaded no card changes, but the busy view is still cleared below.
            if (fullItem != null) {
                // The edit flag given at creation picks the editor and EDIT card, otherwise the
                // info panel and INFO card.
                if (edit) {
                    getEditPanel().setItem(fullItem);
                    showCard(ManagementCard.EDIT);
                } else {
                    getInfoPanel().setItem(fullItem);
                    showCard(ManagementCard.INFO);
                }
            }
            showLoadingProgress(false);
        }
    }
    /**
     * Builds the split pane with the list side on the left and the CardLayout area on the right.
     * Any exception here is printed and construction continues with the fields set so far.
     */
    private void initGUI() {
        try {
            BorderLayout thisLayout = new BorderLayout();
            this.setLayout(thisLayout);
            this.setPreferredSize(new java.awt.Dimension(763, 631));
	        {
	        	mainSplitPane = new JSplitPane();
	            this.add(mainSplitPane,BorderLayout.CENTER);
	            mainSplitPane.setOneTouchExpandable(true);
	            {
	            	// panel gauche
	                listPanel = new JPanel();
	                AnchorLayout brolListPanelLayout = new AnchorLayout();
	                listPanel.setLayout(brolListPanelLayout);
	                mainSplitPane.add(listPanel, JSplitPane.LEFT);
	                listPanel.setSize(100,629);
	                listPanel.setPreferredSize(new java.awt.Dimension(189, 629));
	                {
	                	// The lower components all use absolute anchors on the left, right and
	                	// bottom, so they keep their distance from those edges when the panel is
	                	// resized.
	                	listPanel.add(getButtonsPanel(), new AnchorConstraint(727, 0, 117, 2, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
	                }
	                {
	                	// label qui affiche un petit texte lors d'un chargement
	                	listPanel.add(getLoadingBusyTextPane(), new AnchorConstraint(905, 7, 7, 12, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
	                }
	                {
	                	// busy qui va avec le label de chargement
	                	listPanel.add(getLoadingBusyLabel(), new AnchorConstraint(832, 12, 71, 12, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
	                }
	                {
	                	// image affiché par défaut sur le panel de gauche
	                	listPanel.add(getLogoImagePanel(), new AnchorConstraint(825, 0, 0, 0, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
	                }
	                {
	                	// liste des items
	                	listPanel.add(getItemsScrollPane(), new AnchorConstraint(5, 0, 177, 0, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
	                }

	            }
	            {
	                cardsPanel = new JPanel();
	                cardLayout = new CardLayout();
	                cardsPanel.setLayout(cardLayout);
	                mainSplitPane.add(cardsPanel, JSplitPane.RIGHT);
	                cardsPanel.setSize(100,629);
                    // carte d'infos sur l'item
                    cardsPanel.add(getInfoPanel().getPanel(), ManagementCard.INFO.name());
                    // carte de configuration des vues
                    cardsPanel.add(getConfPanel(), ManagementCard.CONFIG.name());
                    // carte d'édition de l'item
                    cardsPanel.add(getEditPanel().getPanel(), ManagementCard.EDIT.name());
                    // carte par défaut
                    cardsPanel.add(homePanel, ManagementCard.HOME.name());
	            }
	        }
	        {	//special for popup menu
	        	// Created here rather than with the popup because setLanguage sets its title
	        	// during construction, before the popup menu is first built.
	        	advancedTitledSeparator = new JXTitledSeparator("Avancé");
	        }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Retourne la liste permettant de choisir un item
     *
     * @return
     */
    private JList getItemsList() {
        // Built once; the sortable flag chooses SortedListModel or DefaultListModel, and
        // LoadListWorker casts whichever one to IModel.
        if (itemsList == null) {
            itemsList = new JXList();
            if (sortable) {
                SortedListModel listModel = new SortedListModel();
                itemsList.setModel(listModel);
            } else {
                DefaultListModel listModel = new DefaultListModel();
                itemsList.setModel(listModel);
            }
            // Single selection matches getSelectedItem and the actions, which each handle one
            // item.
            itemsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            itemsList.setVisibleRowCount(-1);
            itemsList.setSortOrder(SortOrder.ASCENDING);
            itemsList.addMouseListener(new ItemsListMouseAdapter());
            // Mouse listener drives the popup, selection listener the optional read-only load on
            // click.
            itemsList.addListSelectionListener(new ItemsListSelectionListener());
            itemsList.setCellRenderer(new LightObjectRenderer());
        }
        return itemsList;
    }
    /**
     * @return le panel avec le logo
     */
    private JXImageView getLogoImagePanel() {
        if(logoImagePanel== null){
            logoImagePanel = new JXImageView();
            logoImagePanel.setPreferredSize(new java.awt.Dimension(155, 110));
            // getLogo() is called once, when this view is first built.
            logoImagePanel.setImage(getLogo());
        }
        return logoImagePanel;
    }

    private JScrollPane getItemsScrollPane() {
        if(itemsScrollPane ==null){
            itemsScrollPane = new JScrollPane();
            itemsScrollPane.setViewportView(getItemsList());
            itemsScrollPane.setAutoscrolls(true);
            itemsScrollPane.setPreferredSize(new java.awt.Dimension(149, 447));
        }
        return itemsScrollPane;
    }

    private JPanel getConfPanel() {
        if(confPanel == null) {
            confPanel = new JPanel();
            AnchorLayout brolViewConfPanelLayout = new AnchorLayout();
            confPanel.setLayout(brolViewConfPanelLayout);
            {
                // Reached through the CONFIG card, shown by the options action.
                confPanel.add(getSelectOnClickCheckBox(), new AnchorConstraint(10, 388, 52, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
            }
        }
        return confPanel;
    }

    private JCheckBox getSelectOnClickCheckBox() {
        if(selectOnClickCheckBox == null) {
            selectOnClickCheckBox = new JCheckBox();
            selectOnClickCheckBox.setPreferredSize(new java.awt.Dimension(256, 21));
            // Selected by default, so a click on a list entry loads its details until the user
            // clears it.
            selectOnClickCheckBox.setSelected(true);
        }
        return selectOnClickCheckBox;
    }

    private JXBusyLabel getLoadingBusyLabel() {
        if(loadingBusyLabel == null) {
            loadingBusyLabel = new JXBusyLabel(new java.awt.Dimension(38, 39));
            // Painter draws 8 small circles on a 27-pixel circle, with a trail of 4 highlighted
            // points in red over a yellow base.
            BusyPainter painter=new BusyPainter(new Ellipse2D.Float(0f,0f,5.5f,5.5f),new Ellipse2D.Float(6f,6f,27f,27f));
            painter.setBaseColor(Color.YELLOW);
            painter.setHighlightColor(Color.RED);
            painter.setTrailLength(4);
            painter.setPoints(8);
            painter.setFrame(-1);
            loadingBusyLabel.setPreferredSize(new Dimension(125, 39));
            // An empty icon the size of the busy area keeps the label's layout size the same
            // whether it is busy or not.
            loadingBusyLabel.setIcon(new EmptyIcon(38, 39));
            loadingBusyLabel.setBusyPainter(painter);
        }
        return loadingBusyLabel;
    }

    private JTextPane getLoadingBusyTextPane() {
        if(loadingBusyTextPane == null) {
            loadingBusyTextPane = new JTextPane();
            // Replaced by the localized text in setLanguage.
            loadingBusyTextPane.setText("Chargement...");
            loadingBusyTextPane.setPreferredSize(new java.awt.Dimension(170, 53));
            loadingBusyTextPane.setOpaque(false);
        }
        return loadingBusyTextPane;
    }

    /**
     * Returns to the home card and clears the list selection; the selection listener ignores the
     * resulting index -1.
     */
    private AbstractAction showHomeAction=new AbstractAction() {
        {
            putValue(Action.SMALL_ICON,BrolImageUtils.getIcon(BrolImagesCore.HOME));
        }
        @Override
        public void actionPerformed(ActionEvent e) {
            showCard(ManagementCard.HOME);
            itemsList.setSelectedIndex(-1);
        }
    };
    private AbstractAction addItemAction= new AbstractAction() {
        {
            putValue(Action.SMALL_ICON,BrolImageUtils.getIcon(BrolImagesCore.ADD));
        }
        @Override
        public void actionPerformed(ActionEvent e) {
            // Gives the editor no existing item before switching to the EDIT card.
            getEditPanel().setItem(null);
            showCard(ManagementCard.EDIT);
        }
    };
    /**
     * Retourne le menu popup des éléments de navigation sur les items
     * @return
     */
    private JPopupMenu getItemsPopupMenu(){
        // Built lazily on the first popup; it reuses the same action objects as the buttons, so
        // their names, icons and enabled states stay in step.
        if(itemsPopupMenu ==null) {
            itemsPopupMenu = new JPopupMenu();
            {
                JMenuItem showHomeMenuItem=new JMenuItem();
                showHomeMenuItem.setAction(showHomeAction);
                itemsPopupMenu.add(showHomeMenuItem);
            }
            {
                // The section title is the item name taken from the info panel.
                itemsPopupMenu.add(new JXTitledSeparator(getInfoPanel().getItemName()));
            }

            {
                JMenuItem addItemMenuItem=new JMenuItem();
                addItemMenuItem.setAction(addItemAction);
                itemsPopupMenu.add(addItemMenuItem);
            }

            {
                editItemMenuItem = new JMenuItem();
                editItemMenuItem.setAction(editItemAction);
                itemsPopupMenu.add(editItemMenuItem);
            }
            {
                deleteItemMenuItem = new JMenuItem();
                deleteItemMenuItem.setAction(deleteItemAction);
                itemsPopupMenu.add(deleteItemMenuItem);
            }
            {
                itemsPopupMenu.add(advancedTitledSeparator);
            }
            {
                JMenuItem showConfigMenuItem=new JMenuItem();
                showConfigMenuItem.setAction(showOptionsAction);
                itemsPopupMenu.add(showConfigMenuItem);
            }
        }
        return itemsPopupMenu;
    }
    /*
     * (non-Javadoc)
     * @see
     * java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Only locale changes are handled; other properties from LanguageHelper are ignored.
        if(LanguageHelper.PROP_LOCALE.equals(evt.getPropertyName())){
            setLanguage();
            // Marks the layout invalid because the new texts may change component sizes.
            invalidate();
        }
    }
    /**
     * Met à jour la langue de tous les composants affichés
     */
    protected void setLanguage() {
        // Fills all visible texts from the resource bundle, inserting the item name where the
        // patterns take it. If a key is missing the exception is printed and every text after the
        // failing one keeps its previous value.
        ResourceBundle lRB = null;
        try {
            lRB = ResourceBundle.getBundle("be.cyritec.language.swing.utils.itemManager");
            selectOnClickCheckBox.setText(String.format(lRB.getString("option.selectOnClick"),getInfoPanel().getItemName()));
            loadingStr = lRB.getString("loading.percent");
            loadingItemStr=lRB.getString("loading.item");
            loadingBusyTextPane.setText(lRB.getString("loading"));
            showHomeAction.putValue(Action.NAME, lRB.getString("home"));
            addItemAction.putValue(Action.NAME,String.format(lRB.getString("item.add"),getInfoPanel().getItemName()));
            // A button bound to an action takes its text from the action's NAME, so after each
            // NAME change the text is cleared again and the name is kept only as the tooltip,
            // leaving the buttons icon-only.
            addItemButton.setText("");
            addItemButton.setToolTipText("" + addItemAction.getValue(Action.NAME));
            advancedTitledSeparator.setTitle(lRB.getString("advanced"));
            editItemAction.putValue(Action.NAME, String.format(lRB.getString("item.edit"),getInfoPanel().getItemName()));
            editItemButton.setText("");
            editItemButton.setToolTipText(""+ editItemAction.getValue(Action.NAME));
            deleteItemAction.putValue(Action.NAME, String.format(lRB.getString("item.delete"),getInfoPanel().getItemName()));
            deleteItemButton.setText("");
            deleteItemButton.setToolTipText(""+deleteItemAction.getValue(Action.NAME));
            showOptionsAction.putValue(Action.NAME, String.format(lRB.getString("options"),getInfoPanel().getItemName()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Buttons appear in the order add, delete, vertical separator, edit.
     */
    private JPanel getButtonsPanel() {
        if(buttonsPanel == null) {
            buttonsPanel = new JPanel();
            buttonsPanel.setPreferredSize(new java.awt.Dimension(147, 55));
            {
                buttonsPanel.add(getAddItemButton());
            }
            {
                buttonsPanel.add(getDeleteItemButton());
            }
            {
                buttonsPanel.add(getButtonsSeparator());
            }
            {
                buttonsPanel.add(getEditItemButton());
            }
        }
        return buttonsPanel;
    }

    private JButton getAddItemButton() {
        if(addItemButton == null) {
            addItemButton = new JButton();
            // setAction copies the action's NAME into the button text, hence the clearing right
            // after it; the same applies to the delete and edit buttons.
            addItemButton.setAction(addItemAction);
            addItemButton.setText("");
        }
        return addItemButton;
    }

    private JButton getDeleteItemButton() {
        if(deleteItemButton == null) {
            deleteItemButton = new JButton();
            deleteItemButton.setAction(deleteItemAction);
            deleteItemButton.setText("");
        }
        return deleteItemButton;
    }

    private JButton getEditItemButton() {
        if(editItemButton == null) {
            editItemButton = new JButton();
            editItemButton.setAction(editItemAction);
            editItemButton.setText("");
        }
        return editItemButton;
    }

    private JSeparator getButtonsSeparator() {
        if(buttonsSeparator == null) {
            buttonsSeparator = new JSeparator();
            buttonsSeparator.setOrientation(SwingConstants.VERTICAL);
        }
        return buttonsSeparator;
    }


}
