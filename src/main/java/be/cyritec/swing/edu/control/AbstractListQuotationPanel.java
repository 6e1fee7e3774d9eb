/*
 * Builds a split pane with task panes of school classes and options on the left and a card panel
 * on the right, and serves as the IMainFrame bound to the home action. The constructor runs
 * initData, initGUI, customizeGUI and setLanguage in that order: initGUI adds the home action
 * created in initData, customizeGUI needs the split pane and shows the home card, and setLanguage
 * then titles the panes. Selecting a class, through setItem or a class entry, stores it in
 * schoolClass and calls the subclass's displayExaminationsActions. Texts are reloaded from a
 * resource bundle whenever LanguageHelper reports a locale change.
 */
package be.cyritec.swing.edu.control;

import be.cyritec.model.drawing.BrolImagesCore;
import be.cyritec.model.edu.SchoolClass;
import be.cyritec.model.locale.LanguageHelper;
import be.cyritec.swing.IMainFrame;
import be.cyritec.swing.action.AbstractShowPanelAction;
import be.cyritec.swing.action.ShowPanelAction;
import be.cyritec.swing.action.ShowPanelController;
import be.cyritec.swing.component.statusbar.BrolStatusBar;
import be.cyritec.swing.crud.IItemPanel;
import be.cyritec.swing.menu.IBrolCard;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

import org.jdesktop.swingx.JXTaskPane;
import org.jdesktop.swingx.JXTaskPaneContainer;

public abstract class AbstractListQuotationPanel extends JPanel implements
		IItemPanel<SchoolClass>, PropertyChangeListener, IMainFrame {
	private JSplitPane mainSplitPane;
	protected JPanel cardsPanel;
	protected CardLayout cardsPanelLayout;
	private JScrollPane actionsScrollPane;
	protected JXTaskPaneContainer actionsXTaskPaneContainer;
	protected JXTaskPane classesTaskPane;
	protected JXTaskPane optionsTaskPane;
	protected ResourceBundle languageResourceBundle;
	
	private AbstractShowPanelAction showHomeAction;
	/**
	 * Label used for a class entry built from a null class; setLanguage sets it.
	 */
	protected String emptySchoolClassStr;
	
	/**
	 * The selected class that displayExaminationsActions reads; it is null after setItem(null).
	 */
	protected SchoolClass schoolClass;
	/**
	 * Classes that already have an entry in classesTaskPane.
	 */
	protected List<SchoolClass> schoolClasses;
	
	private enum MainPanelCard implements IBrolCard {
		/**
		 * The only card; getPanelTitle returns its enum name, and isHomePanel is true for it.
		 */
		HOME;

		public String getPanelTitle() {
			return name();
		}
		public boolean isHomePanel() {
			return this.equals(HOME);
		}
	}

	/**
	 * Subclass overrides of these init methods run from this constructor, before the subclass's
	 * own field initializers.
	 */
	public AbstractListQuotationPanel() {
		super();
		initData();
		initGUI();
		customizeGUI();
		LanguageHelper.addLanguageHelperObserver(this);
		setLanguage();
	}

	@Override
	protected void finalize() throws Throwable {
		LanguageHelper.removeLanguageHelperObserver(this);
		super.finalize();
	}

	protected void initData() {
		schoolClasses = new ArrayList<>();
		
		// Binds the action to this panel as its IMainFrame, whose getCardLayout and getCardPanel
		// return cardsPanelLayout and cardsPanel.
		this.showHomeAction = new ShowPanelAction<HomePanel>(HomePanel.class, MainPanelCard.HOME, BrolImagesCore.HOME) {
			@Override protected void setFrame() { this.frame = AbstractListQuotationPanel.this; };
		};
		// Kept out of menus; the options task pane is where it is reached.
		showHomeAction.setVisibleInMenu(false);
	}
	
	protected void customizeGUI() {
		mainSplitPane.setDividerLocation(200);
		mainSplitPane.setOneTouchExpandable(true);
		// Opens the home card at start-up, which needs both showHomeAction and the panels built in
		// initGUI.
		showHomeAction.showPanel();
	}

	@Override
	public JPanel getPanel() {
		return this;
	}

	@Override
	public void setItem(SchoolClass schoolClass) {
		// A null argument clears the selection without changing the list or redisplaying.
		this.schoolClass = schoolClass;
		if (schoolClass != null) {
			this.schoolClass = schoolClass;
			// contains uses SchoolClass.equals, so an equal class is reselected without adding a
			// second entry.
			if (!schoolClasses.contains(schoolClass)) {
				schoolClasses.add(schoolClass);
				classesTaskPane.add(new SelectSchoolClassAction(schoolClass));
			}
			displayExaminationsActions();
		}
	}

	protected abstract void displayExaminationsActions();

	/**
	 * Its label is fixed when it is created, so an entry keeps the language in force at that
	 * moment.
	 */
	private class SelectSchoolClassAction extends AbstractAction {
		private SchoolClass schoolClass2Select;

		public SelectSchoolClassAction(SchoolClass schoolClass2Select) {
			super(schoolClass2Select == null ? emptySchoolClassStr : schoolClass2Select.getDisplay());
			this.schoolClass2Select = schoolClass2Select;
		}

		public void actionPerformed(ActionEvent event) {
			schoolClass = schoolClass2Select;
			displayExaminationsActions();
		}
	}
	
	protected void initGUI() {
		try {
			BorderLayout thisLayout = new BorderLayout();
			this.setLayout(thisLayout);
			this.setPreferredSize(new Dimension(800, 600));
			{
				mainSplitPane = new JSplitPane();
				this.add(mainSplitPane, BorderLayout.CENTER);
				{
					cardsPanel = new JPanel();
					cardsPanelLayout = new CardLayout();
					cardsPanel.setLayout(cardsPanelLayout);
					mainSplitPane.add(cardsPanel, JSplitPane.RIGHT);
				}
				{
					actionsXTaskPaneContainer = new JXTaskPaneContainer();
					actionsScrollPane = new JScrollPane();
					actionsScrollPane.add(actionsXTaskPaneContainer);
					actionsScrollPane.setViewportView(actionsXTaskPaneContainer);
					mainSplitPane.add(actionsScrollPane, JSplitPane.LEFT);
				}
				{
					classesTaskPane = new JXTaskPane();
					actionsXTaskPaneContainer.add(classesTaskPane);
					classesTaskPane.setTitle("Classes");
					classesTaskPane.setCollapsed(true);
				}
				{
					optionsTaskPane = new JXTaskPane();
					optionsTaskPane.add(showHomeAction);
					actionsXTaskPaneContainer.add(optionsTaskPane);
					optionsTaskPane.setTitle("Options");
					optionsTaskPane.setCollapsed(true);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/* (non-Javadoc)
	 * @see be.cyritec.swing.IMainFrame#getCardLayout()
	 */
	@Override
	public CardLayout getCardLayout() {
		return cardsPanelLayout;
	}

	/* (non-Javadoc)
	 * @see be.cyritec.swing.IMainFrame#getCardPanel()
	 */
	@Override
	public JPanel getCardPanel() {
		return cardsPanel;
	}

	/* (non-Javadoc)
	 * @see be.cyritec.swing.IMainFrame#getFrame()
	 */
	@Override
	public JFrame getFrame() {
		// The frame and status bar belong to the main frame registered with ShowPanelController;
		// only the cards belong to this panel.
		return ShowPanelController.getIMainFrame().getFrame();
	}

	/* (non-Javadoc)
	 * @see be.cyritec.swing.IMainFrame#getStatusBar()
	 */
	@Override
	public BrolStatusBar getStatusBar() {
		return ShowPanelController.getIMainFrame().getStatusBar();
	}
	
	public void propertyChange(PropertyChangeEvent evt) {
		// Only locale changes matter here; invalidate lets the layout adjust to the sizes of the
		// new texts.
		if (LanguageHelper.PROP_LOCALE.equals(evt.getPropertyName())) {
			setLanguage();
			invalidate();
        }
	}
	
	protected void setLanguage() {
		try {
			// If a key is missing, the exception is printed and the texts after it keep their
			// previous values.
			languageResourceBundle = ResourceBundle.getBundle("be.cyritec.language.edu.eduTeacherMenuBar");
			classesTaskPane.setTitle(languageResourceBundle.getString("schoolclass.h"));
			showHomeAction.putValue(AbstractAction.NAME, languageResourceBundle.getString("menu.home"));
			showHomeAction.putValue(AbstractAction.SHORT_DESCRIPTION, languageResourceBundle.getString("menu.home.info"));
			optionsTaskPane.setTitle(languageResourceBundle.getString("option.h"));
			emptySchoolClassStr = languageResourceBundle.getString("schoolclass.empty");
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
