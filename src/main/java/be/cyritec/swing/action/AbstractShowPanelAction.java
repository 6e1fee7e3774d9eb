package be.cyritec.swing.action;

import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.IBrolImage;
import be.cyritec.swing.IMainFrame;
import be.cyritec.swing.menu.IBrolCard;

import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.apache.commons.logging.LogFactory;

/**
 * Class that handle panels.
 */
public abstract class AbstractShowPanelAction<T extends JPanel> extends AuthenticatedAction {
	protected IMainFrame frame;
	protected Enum<?> card;
	protected T panel;
	protected String panelId;
	private String panelName = null;
	private String buildPanelStr;

	private IBrolImage brolImage;
	private boolean visibleInMenu;
	private Class<T> clazz;
	private Collection<ComponentListener> panelListeners;

	/**
	 * The card must implement IBrolCard, because its panel title becomes the action name.
	 */
	public AbstractShowPanelAction(Class<T> clazz, Enum<? extends IBrolCard> card) {
		super(((IBrolCard) card).getPanelTitle());
		this.card = card;
		this.clazz = clazz;
		// This is the key under which the panel is added to, and later shown in, the frame's card
		// panel.
		this.panelId = card.name() + new Date();
		this.visibleInMenu = true;
		this.panelListeners = new ArrayList<ComponentListener>();
		setFrame();
		// The superclass constructor already ran setLanguage while card was still null, so this
		// second run picks up the card's title.
		setLanguage();
	}

	public AbstractShowPanelAction(Class<T> clazz, Enum<? extends IBrolCard> card, IBrolImage icon) {
		this(clazz, card);
		this.brolImage = icon;
		putValue(SMALL_ICON, BrolImageUtils.getIcon(icon));
	}

	public boolean isVisibleInMenu() {
		return this.visibleInMenu;
	}

	public void setVisibleInMenu(boolean visibleInMenu) {
		this.visibleInMenu = visibleInMenu;
	}

	protected void setFrame() {
		this.frame = ShowPanelController.getIMainFrame();
	}

	@Override
	public void authenticatedActionPerformed(ActionEvent e) {
		// The action is recorded as current even when the panel could not be built.
		showPanel();
		ShowPanelController.setCurrentAction(this);
	}

	public void addPanelListener(ComponentListener listener) {
		this.panelListeners.add(listener);
	}

	public boolean isPanelShowing() {
		return panel != null && panel.isShowing();
	}

	public boolean isPanelBuilt() {
		return panel != null;
	}

	/**
	 * Show the panel
	 */
	public void showPanel() {
		// The panel is built and wired only once; later calls just bring it to the front until
		// close() clears it.
		if (this.panel == null || this.panel.getParent() == null) {
			try {

				if (card instanceof IBrolCard) {
					this.panelName = ((IBrolCard) card).getPanelTitle();
				} else {
					this.panelName = clazz.getSimpleName();
				}

				if (panel == null) {
					panel = buildPanel();
				}

				// buildPanelStr is a format string whose single placeholder takes the panel name.
				frame.getStatusBar().addMessage(String.format(this.buildPanelStr, this.panelName));

				// add a listener so we can re-enable the menu item when the
				// panel is closed.
				panel.addComponentListener(new ComponentAdapter() {
					public void componentHidden(ComponentEvent e) {
						setEnabled(true);
					}
					public void componentShown(ComponentEvent e) {
						// While the panel exists, this keeps the menu item disabled.
						setEnabled(panel == null);
					}
				});
				// Only listeners added before the first build are attached; later additions reach
				// the panel only after close() and a rebuild.
				for (ComponentListener l : this.panelListeners) {
					panel.addComponentListener(l);
				}

				// panel is added to the main frame card panel
				frame.getCardPanel().add(panel, panelId);

				// register this action with the controller
				if (this.visibleInMenu) {
					ShowPanelController.addAction(this);
				}

				initHelp();
			} catch (NullPointerException ex) {
				LogFactory.getLog(getClass()).warn(ex.getMessage(), ex);
			}
		}

		if (panel != null) {
			frame.getStatusBar().setViewName(this.panelName);

			// show the panel
			frame.getCardLayout().show(frame.getCardPanel(), panelId);

			// disable the menu item, since the panel is shown
			this.setEnabled(false);
		} else {
			frame.getStatusBar().addMessage("ERROR : canot build " + this.panelName);
		}
	}

	/**
	 * add listener to help
	 */
	private void initHelp() {
		// Help is wired only when the controller provides a broker.
		HelpBroker hb = ShowPanelController.getHelpBroker();
		if (hb != null) {
			HelpSet hs = hb.getHelpSet();
			// For a panel class named MyPanel the target is "broldev.help.panel.MyPanel".
			String helpTarget = "broldev.help.panel." + clazz.getSimpleName();
			// Enable help on a component
			hb.enableHelp(panel, helpTarget, hs);
			// Enable help key in the main frame
			if (frame instanceof JFrame) {
				hb.enableHelpKey(((JFrame) frame).getRootPane(), helpTarget, hs);
			}
		}
	}

	/**
	 * close panel used by this Action
	 */
	public void close() {
		// This expects a built panel; the next showPanel builds a fresh instance under the same
		// panelId.
		frame.getCardPanel().remove(panel);
		ShowPanelController.removeAction(this);
		this.setEnabled(true);
		panel = null;
	}

	/**
	 * build this action's panel.
	 * @return the panel, or null if it cannot be built
	 */
	@SuppressWarnings("unchecked")
	protected T buildPanel() {
		try {
			// The panel class needs a no-argument constructor; a non-public one is opened with
			// setAccessible when the security policy allows it.
			final Constructor<T> ctor = clazz.getDeclaredConstructor();
			if (!ctor.isAccessible()) {
				// If the SecurityManager denied the 'setAccessible', we absorb this SecurityException..
				try{ctor.setAccessible(true);} catch (java.lang.SecurityException se){/* absorb */}
				// If for some reason, setAccessible() was NOT accepted, we absorb the fact, having more chances to succeed...
			}
			// This sets the field as well as returning it, so getPanel sees the result.
			panel = ctor.newInstance();
			return panel;
		} catch (Exception e) {
			// Any failure is logged and null is returned, which showPanel reports on the status
			// bar.
			LogFactory.getLog(getClass()).warn(e.getMessage(), e);
			return null;
		}
	}

	@Override
	public void setLanguage() {
		try {
			ResourceBundle lRB = ResourceBundle.getBundle("be.cyritec.language.brolMenuBar");
			String title;

			if (card instanceof IBrolCard) {
				title = ((IBrolCard) card).getPanelTitle();
				putValue(NAME, title);
			} else {
				// With no card, the "menu.panel.show" text itself is used as the title.
				title = card == null ? lRB.getString("menu.panel.show") : card.name();
			}
			putValue(SHORT_DESCRIPTION, String.format(lRB.getString("menu.panel.show"), title));
			this.buildPanelStr = lRB.getString("status.buildview");
		} catch (Exception e) {
			// A missing bundle or key leaves the earlier values in place.
			LogFactory.getLog(getClass()).debug(e.getMessage(), e);
		}
	}

	/**
	 * Return panel used by this action
	 * @return the panel
	 */
	public final T getPanel() {
		if (this.panel == null) {
			buildPanel();
		}
		return this.panel;
	}

	public Enum<?> getCard() {
		return card;
	}

	public String getTitle() {
		Object title = getValue(NAME);
		// Returns an empty string when no name has been set.
		return title == null ? "" : "" + title;
	}

	public IBrolImage getBrolImage() {
		return this.brolImage;
	}
}
