/*
 * Holds the font viewer's two show-panel actions in static fields, creating each one on its first
 * request, and defines the card constants those actions use. A card title comes from the font
 * viewer resource bundle and is read anew at each call.
 */
package be.cyritec.fontviewer.swing.action;

import be.cyritec.fontviewer.swing.control.FontViewerPanel;
import be.cyritec.fontviewer.swing.control.FontsPanel;
import be.cyritec.model.drawing.BrolImagesCore;
import be.cyritec.model.drawing.BrolImagesRibbon;
import be.cyritec.swing.action.AbstractShowPanelAction;
import be.cyritec.swing.action.ShowPanelAction;
import be.cyritec.swing.menu.IBrolCard;

import java.util.ResourceBundle;

/**
 * Actions of the font viewer: each shows one of its panels in the main frame. They are created on
 * first request and reused.
 */
public class FontViewerActionsFactory {

	/**
	 * Base name of the bundle used for the card titles and for the labels of both font viewer
	 * panels.
	 */
	public static final String BUNDLE = "be.cyritec.language.fontviewer.main";

	private static AbstractShowPanelAction<FontViewerPanel> showFontViewerPanelAction;
	private static AbstractShowPanelAction<FontsPanel> showFontsPanelAction;

	/**
	 * Card enumeration; the title is read again at each locale change of the action.
	 */
	public enum EFontViewerCard implements IBrolCard {
		FONT_VIEWER("panel.fontviewer.title"), FONTS("panel.fonts.title");

		private String languageKey;

		EFontViewerCard(String _languageKey) {
			languageKey = _languageKey;
		}

		@Override
		public String getPanelTitle() {
			// A missing bundle or key falls back to the constant name, e.g. FONTS, so the card
			// always gets a title.
			try {
				return ResourceBundle.getBundle(BUNDLE).getString(languageKey);
			} catch (Exception e) {
				return name();
			}
		}

		@Override
		public boolean isHomePanel() {
			return false;
		}
	}

	private FontViewerActionsFactory() {
	}

	public static AbstractShowPanelAction<FontViewerPanel> getShowFontViewerPanelAction() {
		// Every later call returns this same action, so all callers share its state.
		if (showFontViewerPanelAction == null) {
			showFontViewerPanelAction = new ShowPanelAction<FontViewerPanel>(FontViewerPanel.class, EFontViewerCard.FONT_VIEWER, BrolImagesRibbon.SHOW_APP32);
		}
		return showFontViewerPanelAction;
	}

	public static AbstractShowPanelAction<FontsPanel> getShowFontsPanelAction() {
		if (showFontsPanelAction == null) {
			showFontsPanelAction = new ShowPanelAction<FontsPanel>(FontsPanel.class, EFontViewerCard.FONTS, BrolImagesCore.EDIT);
		}
		return showFontsPanelAction;
	}
}
