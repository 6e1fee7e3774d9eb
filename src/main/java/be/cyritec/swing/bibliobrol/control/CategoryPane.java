/*
 * Builds a collapsible task pane whose buttons come from the catalog registered for categoryClass.
 * When that catalog has entries, the pane shows one button per entry; otherwise it shows a single
 * action that asks for the categories to be loaded. Clicking a category button stores that
 * category in the shared category field and calls loadItemsList, so subclasses read getCategory
 * inside that hook. Texts come from the bundle named by lrbKey and are refreshed each time
 * LanguageHelper reports a locale change. Calling init again rebuilds the buttons from the
 * catalog's current contents while keeping the minimum actions.
 */
package be.cyritec.swing.bibliobrol.control;

import be.cyritec.bibliobrol.model.catalog.AbstractCatalog;
import be.cyritec.bibliobrol.model.catalog.CatalogRepository;
import be.cyritec.model.ILightObject;
import be.cyritec.model.LightObjectByDisplayComparator;
import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesDAOCore;
import be.cyritec.model.drawing.IBrolImage;
import be.cyritec.model.locale.LanguageHelper;
import be.cyritec.swing.action.AuthenticatedAction;
import be.cyritec.swing.action.AutoLocalizedAction;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBox;

import org.jdesktop.swingx.JXTaskPane;
import org.jdesktop.swingx.JXTitledSeparator;
import org.jdesktop.swingx.auth.LoginService;

public class CategoryPane<T extends ILightObject> extends JXTaskPane implements PropertyChangeListener {

    private ResourceBundle lrb;
    private final String lrbKey;
    /**
     * Category-dependent actions; emptied and rebuilt by every init, and relocalized by
     * setLanguage.
     */
    private List<AutoLocalizedAction> actions;
    /**
     * Actions that outlive init: clean re-adds them after removeAll, in the order they were
     * registered.
     */
    private List<AutoLocalizedAction> minimumActions;
    private final Class categoryClass;
    private Icon categoryImage;
    private String titleKey;
    private String loadKey;
    private String loadDescKey;
    private JXTitledSeparator listSeparator;
    private JCheckBox addToListCheckBox;
    /**
     * Category of the last clicked button, shared by all buttons of the pane; null until one is
     * clicked.
     */
    private T category;

    public CategoryPane(String lrbKey, String titleKey, String loadKey, String loadDescKey, Class categoryClass,
            IBrolImage categoryImage) {
        this.lrbKey = lrbKey;
        this.titleKey = titleKey;
        this.loadKey = loadKey;
        this.loadDescKey = loadDescKey;
        this.categoryClass = categoryClass;
        this.categoryImage = BrolImageUtils.getIcon(categoryImage);
        actions = new ArrayList<AutoLocalizedAction>();
        minimumActions = new ArrayList<AutoLocalizedAction>();

        // init runs before any bundle is loaded, so the checkbox and action texts it sets up are
        // filled only by the setLanguage call below.
        init();

        LanguageHelper.addLanguageHelperObserver(this);
        setLanguage();
    }

    /**
     * Adds the action as a pane entry and tracks it, so setLanguage relocalizes it and the next
     * clean drops it.
     */
    public void addAction(final AutoLocalizedAction action) {
        add(action);
        actions.add(action);
    }

    public void addMinimumAction(final AutoLocalizedAction action) {
        add(action);
        minimumActions.add(action);
    }

    /**
     * Empties the pane and re-adds only the minimum actions; the per-category list is cleared, so
     * those buttons disappear until init adds new ones.
     */
    private void clean() {
        removeAll();
        for (AutoLocalizedAction action : minimumActions) {
            add(action);
        }
        actions.clear();
    }

    public void init() {
        AbstractCatalog catalogCandidate = CatalogRepository.getCatalog(categoryClass);
        clean();
        // A null catalog, or one with zero values, falls through to the single load-categories
        // action.
        if (catalogCandidate != null && catalogCandidate.values().size() >= 1) {
            // catalogue peuplé : on affiche les catégories
            final AbstractCatalog<Integer, T> catalog = catalogCandidate;

            final List<T> categories = new ArrayList<T>(catalog.values());
            // Sorting a copy leaves the catalog's own collection untouched; buttons are added in
            // the comparator's order.
            Collections.sort(categories, new LightObjectByDisplayComparator());

            for (final T cat : categories) {
                System.out.println("CategoryPane.init()" + cat.getId() + ": " + cat);
                addAction(new AuthenticatedAction(cat.getDisplay(), getCategoryImage(cat)) {
                    @Override
                    public void authenticatedActionPerformed(ActionEvent e) {
                        // copie locale catégorie (pour chaque bouton)
                        category = cat;
                        // The field is set before the hook runs, so loadItemsList and getCategory
                        // see the category that was just clicked.
                        loadItemsList();
                    }

                    @Override
                    public void setLanguage() {
                        // Skipped while no bundle is loaded; setLanguage calls this again once lrb
                        // is set. The tooltip pattern receives the localized type name first and
                        // then the category's display text.
                        if (lrb != null) {
                            putValue(Action.SHORT_DESCRIPTION, String.format(
                                    lrb.getString("load.list.desc"),
                                    lrb.getString(titleKey), cat.getDisplay()));
                        }
                    }

                    @Override
                    protected LoginService getLoginService() {
                        return null;
                    }
                });
            }  // cat in categories
            // Ajout d'un titre et d'une case à cocher pour charger/réinitialiser la liste
            // (utile pour les listes éditables)
            listSeparator = new JXTitledSeparator();
            getContentPane().add(listSeparator);
            addToListCheckBox = new JCheckBox();
            // Does nothing on the constructor's first init because lrb is still null; setLanguage
            // fills these texts afterwards, since addToListCheckBox is then non-null.
            setCheckBoxLanguage();
            getContentPane().add(addToListCheckBox);

        } else {
            // Catalogue vierge : avant de pouvoir charger les listes, on doit charger les catégories
            AutoLocalizedAction loadCategoriesAction = new AutoLocalizedAction() {
                { // charge une icône
                    putValue(Action.SMALL_ICON, BrolImageUtils.getIcon(BrolImagesDAOCore.DB_LOAD));
                }

                @Override
                public void actionPerformed(ActionEvent e) {
                    loadCategoriesList();
                }

                @Override
                public void setLanguage() {
                    if (lrb != null) {
                        putValue(Action.NAME, lrb.getString(loadKey));
                        putValue(Action.SHORT_DESCRIPTION, String.format(
                                lrb.getString(loadDescKey), lrb.getString(titleKey)));
                    }
                }
            };
            addAction(loadCategoriesAction);
        }
    }

    /**
     * By default every category gets the pane's shared icon; override this method to pick an icon
     * per category.
     */
    protected Icon getCategoryImage(T cat) {
        return categoryImage;
    }

    // méthode overridable
    protected void loadCategoriesList() {
        System.err.println("CategoryPane.loadCategoriesList() must be overrided");
    }

    // méthode overridable
    protected void loadItemsList() {
        System.err.println("CategoryPane.loadItemsList() must be overrided");
    }

    public T getCategory(){
        return category;
    }
    

    private void setCheckBoxLanguage() {
        // le bundle n'est pas encore chargé lors du premier init() du constructeur
        if (lrb == null) {
            return;
        }
        listSeparator.setTitle(lrb.getString("crud.list.title"));
        addToListCheckBox.setText(lrb.getString("crud.list.add"));
        String type = lrb.getString(titleKey);
        addToListCheckBox.setToolTipText(String.format(lrb.getString("crud.list.desc"), type, type));
    }

    public boolean isAddToList() {
        // False before any category buttons have been built, when the checkbox does not exist yet.
        return addToListCheckBox != null && addToListCheckBox.isSelected();
    }

    @Override
    protected void finalize() throws Throwable {
        LanguageHelper.removeLanguageHelperObserver(this);
        super.finalize();
    }

    private void setLanguage() {
        try {
            // Reloads the bundle so that a changed locale is picked up. Any failure, such as a
            // missing bundle or key, is only printed and leaves the remaining steps of this call
            // undone.
            lrb = ResourceBundle.getBundle(lrbKey);
            setTitle(lrb.getString(titleKey));
            if (addToListCheckBox != null) {
                setCheckBoxLanguage();
            }
            for (AutoLocalizedAction action : actions) {
                action.setLanguage();
            }
            for (AutoLocalizedAction action : minimumActions) {
                action.setLanguage();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Only locale changes are handled; other property changes are ignored.
        if (LanguageHelper.PROP_LOCALE.equals(evt.getPropertyName())) {
            setLanguage();
            invalidate();
        }
    }
}
