/*
 * Toggle action that pauses and resumes an IRunnablePauseablePanel, swapping its name and icon
 * between pause and resume to match the paused flag. It starts disabled, and enabling is left to
 * callers such as RunnablePanelAction, which also resets it to not paused whenever its started
 * state changes.
 */
package be.cyritec.swing.action;

import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesCore;
import be.cyritec.swing.utils.IRunnablePauseablePanel;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JPanel;

import org.apache.commons.logging.LogFactory;

/**
 * RunnablePanelPauseAction
 */
public abstract class RunnablePanelPauseAction extends AbstractAction {
	private static final long serialVersionUID = 8575415590110489154L;

	// privates
	// Action
	private String pauseStr, resumeStr;
	private Icon pauseProcessImage, resumeProcessImage;
	private boolean paused = false;
	private IRunnablePauseablePanel panel;
	@SuppressWarnings("unused")
	private ResourceBundle lRB;
	private String lRBPath, lRBPauseKey, lRBResumeKey;

	/**
	 * RunnablePanelPauseAction
	 */
	public RunnablePanelPauseAction() {
		// Default labels come from the pause and resume keys of the shared action bundle.
		this("be.cyritec.language.model.action", "pause", "resume");
	}

	/**
	 * RunnablePanelPauseAction
	 * 
	 */
	public RunnablePanelPauseAction(String lRBPath, String lRBPauseKey, String lRBResumeKey) {
		this(BrolImageUtils.getIcon( BrolImagesCore.PROCESS_SUSPEND), BrolImageUtils.getIcon( BrolImagesCore.PROCESS_RESUME), lRBPath, lRBPauseKey, lRBResumeKey);
	}

	/**
	 * The first icon is used for pause and the second for resume.
	 */
	public RunnablePanelPauseAction(Icon pauseProcessImage, Icon resumeProcessImage,String lRBPath, String lRBPauseKey, String lRBResumeKey) {
		this.pauseProcessImage = pauseProcessImage;
		this.resumeProcessImage = resumeProcessImage;
		this.lRBPath = lRBPath;
		this.lRBPauseKey = lRBPauseKey;
		this.lRBResumeKey = lRBResumeKey;
		setLanguage();
		setEnabled(false);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (panel != null && panel instanceof JPanel && ((JPanel) panel).isShowing()) {
			// The flag is flipped before the panel is told to toggle, so the label shows the state
			// the panel is moving into.
			setPaused(!isPaused());
			panel.togglePause();
		}
	}

	public void setLanguage() {
		try {
			lRB = ResourceBundle.getBundle(lRBPath);
			pauseStr = lRB.getString(lRBPauseKey);
			resumeStr = lRB.getString(lRBResumeKey);
			// Reapplies the current paused state with the new texts; bundle errors are logged at
			// debug level and leave the old texts.
			setPaused(paused);
		} catch (Exception e) {
			LogFactory.getLog(getClass()).debug(e.getMessage(), e);
		}
	}

	public boolean isPaused() {
		return paused;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
		putValue(SMALL_ICON, paused ? resumeProcessImage : pauseProcessImage);
		putValue(NAME, paused ? resumeStr : pauseStr);
	}

	public JPanel getPanel() {
		return panel != null && panel instanceof JPanel ? (JPanel) panel : null;
	}

	public void setPanel(IRunnablePauseablePanel panel) {
		// Any panel is stored, but getPanel and actionPerformed use it only when it is a JPanel.
		this.panel = panel;
	}
}
