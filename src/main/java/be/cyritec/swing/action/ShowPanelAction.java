/*
 * Concrete AbstractShowPanelAction that passes the panel class, the card and an optional icon
 * straight to its superclass and supplies no login service.
 */
package be.cyritec.swing.action;

import be.cyritec.model.drawing.IBrolImage;
import be.cyritec.swing.menu.IBrolCard;

import javax.swing.JPanel;

import org.jdesktop.swingx.auth.LoginService;

public class ShowPanelAction<T extends JPanel> extends
		AbstractShowPanelAction<T> {
	/**
	 * ShowPanelAction
	 * 
	 * @param card
	 */
	public ShowPanelAction(Class<T> clazz, Enum<? extends IBrolCard> card) {
		super(clazz, card);
	}

	/**
	 * ShowPanelAction
	 * 
	 * @param card
	 */
	public ShowPanelAction(Class<T> clazz, Enum<? extends IBrolCard> card,IBrolImage icon) {
		super(clazz, card, icon);
	}

	/**
	 * Returning null here is the only change this subclass makes; everything else is inherited.
	 */
	@Override
	protected LoginService getLoginService() {
		// bypass the login
		return null;
	}
}
