/*
 * Keeps one shared controller that tracks the panel actions shown in the main frame's card panel
 * and owns the close, previous and next actions that work on those cards. Every static entry point
 * goes through getInstance, which fills the instance fields on first use, so callers never see
 * them null. Panel actions register through addAction and leave through removeAction, which keep
 * the panel-to-action map and the enabled state of previous and next in step. The close action
 * follows the current action. The frame is set through setFrame or created on demand by
 * getIMainFrame, and JavaHelp is bound to it when a help broker can be built.
 */
package be.cyritec.swing.action;

import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesCore;
import be.cyritec.model.exception.IllegalInstanceException;
import be.cyritec.model.locale.ILocalized;
import be.cyritec.swing.BrolMainFrame;
import be.cyritec.swing.IMainFrame;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.apache.commons.logging.LogFactory;

public class ShowPanelController {

	/**
	 * Used by some actions to alter main frame cards layout
	 */
	protected IMainFrame frame;
	
	/**
	 * Private javaHelp fields
	 */
	private HelpSet hs;
	private HelpBroker hb;
	
	/**
	 * Actions shared by any component
	 */
	private CloseAction closeAction;
	/**
	 * Previous and next are enabled only while at least two panels are registered; addAction and
	 * removeAction keep this up to date.
	 */
	private AbstractAction showPreviousPanelAction;
	private AbstractAction showNextPanelAction;
	
	/**
	 * List of the different controllers already used in current session
	 */
	protected Map<JPanel, AbstractShowPanelAction<? extends JPanel>> actions;
	
	/**
	 * Singleton instance
	 */
	protected static final ShowPanelController instance;

	/**
	 * Memorize initialization of the singleton fields
	 */
	private static boolean initialized=false;
	
	static {
		// Runs while instance is still null, so the constructor's guard lets this first instance
		// through; the other fields are filled later by getInstance.
		instance = new ShowPanelController();
		
	}
	
	private ShowPanelController() {
		// Rejects any second construction once the static initializer has stored the instance.
		if (instance != null) {
	        throw new IllegalInstanceException(ShowPanelController.class);
	    }
	}

	/**
	 * Synchronized so the one-time field setup runs on a single thread; after that the initialized
	 * flag makes every call return the instance directly.
	 */
	private synchronized static ShowPanelController getInstance() {
		if (!initialized){
			// The actions are inner instances of the singleton, so their actionPerformed reads its
			// frame and actions map.
			instance.closeAction= instance.new CloseAction();
			instance.actions = new HashMap<>();
			instance.showPreviousPanelAction= instance.new ShowPreviousPanelAction();
			instance.showNextPanelAction= instance.new ShowNextPanelAction();
			
			initialized=true;
		}
		return instance;
	}
	
	private class CloseAction extends AbstractAction implements ILocalized{

		/**
		 * Action of the panel that the next close will close, or null when there is none; it
		 * drives both the label and the enabled state.
		 */
		private AbstractShowPanelAction<? extends JPanel> currentAction;

		public CloseAction() {
			putValue(Action.SMALL_ICON, BrolImageUtils.getIcon(BrolImagesCore.CLOSE_PANEL_DARK_16));
			setLanguage();
			setEnabled(false);
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// With no current action the event does nothing, which matches the disabled state that
			// setCurrentAction sets for null.
			if (currentAction!=null) {
				currentAction.close();
				
				//Retrieve new current action and set it to the close action field
				Component[] cards = ShowPanelController.this.frame.getCardPanel().getComponents();
				// The first visible card in component order becomes the new current action; if
				// that card was never registered through addAction, the map returns null and the
				// close action ends up disabled.
				for (Component component : cards) {
					if (component.isVisible()){
						setCurrentAction(ShowPanelController.this.actions.get(component));
						return;
					}
				}
				//There are no more visible cards
				setCurrentAction(null);
			}
		}

		/**
		 * Updates the label and the enabled state together so they always match the new action;
		 * null gives the "window.none" label and disables the action.
		 */
		void setCurrentAction(AbstractShowPanelAction<? extends JPanel> _action) {
			this.currentAction = _action;
			setLanguage();
			setEnabled(currentAction!=null);
		}

		public AbstractShowPanelAction<? extends JPanel> getCurrentAction() {
			return currentAction;
		}

		@Override
		public void setLanguage() {
			try {
				// "window.close" is a format string that receives the current panel action's name;
				// a missing bundle or key is only logged at debug level, and the previous name
				// stays.
				ResourceBundle lRB = ResourceBundle.getBundle("be.cyritec.language.brolMenuBar");
				if (currentAction!=null){
					putValue(AbstractAction.NAME, String.format(lRB.getString("window.close"), currentAction.getValue(AbstractAction.NAME)));
				}else{
					putValue(AbstractAction.NAME, lRB.getString("window.none"));
				}
			} catch (Exception e ) {
				LogFactory.getLog(getClass()).debug(e.getMessage(), e);
			}
		}
	}
	
	private class ShowPreviousPanelAction extends AbstractAction implements ILocalized{

		public ShowPreviousPanelAction() {
			putValue(Action.SMALL_ICON, BrolImageUtils.getIcon(BrolImagesCore.PREVIOUS));
			setLanguage();
			setEnabled(false);
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// CardLayout.previous wraps from the first card to the last, so with two or more cards
			// another card is always shown.
			ShowPanelController.this.frame.getCardLayout().previous(ShowPanelController.this.frame.getCardPanel());
			//TODO Set new current action in actionMap so that close action may get updated
		}

		@Override
		public void setLanguage() {
			try {
				putValue(AbstractAction.NAME, ResourceBundle.getBundle("be.cyritec.language.brolMenuBar").getString("menu.window.previous"));
			} catch (Exception e ) {
				LogFactory.getLog(getClass()).debug(e.getMessage(), e);
			}
		}
	}
	
	private class ShowNextPanelAction extends AbstractAction implements ILocalized{

		public ShowNextPanelAction() {
			putValue(Action.SMALL_ICON, BrolImageUtils.getIcon(BrolImagesCore.NEXT));
			setLanguage();
			setEnabled(false);
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// CardLayout.next wraps from the last card back to the first.
			ShowPanelController.this.frame.getCardLayout().next(ShowPanelController.this.frame.getCardPanel());
			//TODO Set new current action in actionMap so that close action may get updated
		}

		@Override
		public void setLanguage() {
			try {
				putValue(AbstractAction.NAME, ResourceBundle.getBundle("be.cyritec.language.brolMenuBar").getString("menu.window.next"));
			} catch (Exception e ) {
				LogFactory.getLog(getClass()).debug(e.getMessage(), e);
			}
		}
	}
	
	/**
	 * Loads the help set lazily from a classpath resource; if loading fails, the error is logged,
	 * hs stays null and the next call tries again.
	 */
	private HelpSet getHelpSet(){
		if (hs == null)
		{
		    String pathToHS = "be/cyritec/help/javahelp/brolhelp-hs.xml";

		    try 
		    {
		        hs = new HelpSet(null, getClass().getClassLoader().getResource(pathToHS));
		    }
		    catch (Exception e)
		    {
		    	LogFactory.getLog(getClass()).error(e.getMessage(), e);
		    }
		}
		return hs;
	}
	
	public static void setFrame(IMainFrame frame, boolean replaceIfExists) {
		// With replaceIfExists false, a frame that is already set is kept and help is not bound
		// again.
		if (!replaceIfExists && getInstance().frame!=null) return;
		
		getInstance().frame = frame;
		
		//Set up javahelp
		if (frame instanceof JComponent && getHelpBroker()!=null){
			getHelpBroker().enableHelpKey(((JComponent)frame).getRootPane(), "broldev.start", getInstance().hs);
		}
	}
	
	/**
	 * Only set a main frame when nor frame was already set,<br>
	 * otherwise use {@link #setFrame(IMainFrame, boolean)}
	 * @param frame
     */
	public static void setFrame(IMainFrame frame){
		setFrame(frame, false);
	}

	public static IMainFrame getIMainFrame() {
		try {
			// Dereferencing the frame serves as the null test: a NullPointerException means no
			// frame is set yet, so a default BrolMainFrame is created and stored.
			getInstance().frame.toString();
		} catch (NullPointerException e) {
			LogFactory.getLog(ShowPanelController.class).debug(ResourceBundle.getBundle("be.cyritec.language.brolMenuBar").getString("exception.IMainFrame.notSet"), e);
			setFrame(new BrolMainFrame(), false);
		}
		return getInstance().frame;
	}

	public static void showHelp(){
		if (getHelpBroker()!=null)
			getHelpBroker().setDisplayed(true);

	}

	/**
	 * Builds the broker once from the help set and caches it; it returns null while no help set
	 * can be loaded, and showHelp and setFrame check for that.
	 */
	static HelpBroker getHelpBroker(){
		if (getInstance().hb==null && getInstance().getHelpSet()!=null){
			HelpSet hs = getInstance().getHelpSet();
			getInstance().hb = hs.createHelpBroker();
		}
		return getInstance().hb;
	}

	public static Map<JPanel, AbstractShowPanelAction<? extends JPanel>> getActions() {
		// Callers get a read-only view; changes go through addAction and removeAction.
		return Collections.unmodifiableMap(getInstance().actions);
	}

	//TODO How to identify this Action type ? (and its panel for quality controls)
	static void addAction(AbstractShowPanelAction<? extends JPanel> showPanelAction) {
		// The map is keyed by the action's panel, so a second action for the same panel replaces
		// the first; the new action also becomes the close target.
		getInstance().actions.put(showPanelAction.getPanel(), showPanelAction);
		getInstance().closeAction.setCurrentAction(showPanelAction);
		// Previous and next switch between the shown panels: enabled while there are two or more.
		getInstance().showPreviousPanelAction.setEnabled(getInstance().actions.size() > 1);
		getInstance().showNextPanelAction.setEnabled(getInstance().actions.size() > 1);
	}
	
	static void removeAction(AbstractShowPanelAction<? extends JPanel> showPanelAction) {
		getInstance().actions.remove(showPanelAction.getPanel());
		// Same rule as in addAction: dropping from two panels to one, size 1, disables previous
		// and next.
		getInstance().showPreviousPanelAction.setEnabled(getInstance().actions.size() > 1);
		getInstance().showNextPanelAction.setEnabled(getInstance().actions.size() > 1);
	}

	/**
	 * Returns the close action managed by this controller
	 * @return
	 */
	public static AbstractAction getCloseAction() {
		return getInstance().closeAction;
	}
	
	public static AbstractAction getShowPreviousPanelAction() {
		return getInstance().showPreviousPanelAction;
	}

	public static AbstractAction getShowNextPanelAction() {
		return getInstance().showNextPanelAction;
	}

	static void setCurrentAction(AbstractShowPanelAction<? extends JPanel> action) {
		// Changes only the close action's target and label; the actions map stays as it is.
		getInstance().closeAction.setCurrentAction(action);
	}

}
