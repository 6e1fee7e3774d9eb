/*
 * Swing action that starts and stops the work of an IRunnablePanel, switching its label and icon
 * between start and stop to match the started flag. It also keeps an optional pause action's
 * enabled and paused state in step. The action stays disabled until the attached panel is shown,
 * then follows the panel's visibility. The started flag changes only through setStarted, not by
 * triggering the action.
 */
package be.cyritec.swing.action;

import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesCore;
import be.cyritec.swing.utils.IRunnablePanel;

import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JPanel;

import org.apache.commons.logging.LogFactory;

/**
 * RunnablePanelAction
 */
public class RunnablePanelAction extends AbstractAction {

	/**
	 * Action command that restarts the process: the panel is stopped and then started with true
	 * instead of being toggled.
	 */
	public static final String FORCE_START_COMMAND = "FORCE_START_COMMAND";

	// privates
	// Action
	private String startStr, stopStr;
	private Icon startProcessImage, stopProcessImage;
	private boolean started = false;
	private IRunnablePanel panel;
	@SuppressWarnings("unused")
	private ResourceBundle lRB;
	private String lRBPath, lRBStartKey, lRBStopKey;

	private RunnablePanelPauseAction pauseAction;

	/**
	 * RunnablePanelAction
	 */
	public RunnablePanelAction() {
		// Default labels come from the start and stop keys of the shared action bundle.
		this("be.cyritec.language.model.action", "start", "stop");
	}

	/**
	 * RunnablePanelAction
	 * 
	 */
	public RunnablePanelAction(String lRBPath, String lRBStartKey,
			String lRBStopKey) {
		this(BrolImageUtils.getIcon( BrolImagesCore.START_RUNNABLE), BrolImageUtils.getIcon( BrolImagesCore.STOP_RUNNABLE), lRBPath,
				lRBStartKey, lRBStopKey);
	}

	public RunnablePanelAction(Icon startProcessImage, Icon stopProcessImage,
			String lRBPath, String lRBStartKey, String lRBStopKey) {
		this.startProcessImage = startProcessImage;
		this.stopProcessImage = stopProcessImage;
		this.lRBPath = lRBPath;
		this.lRBStartKey = lRBStartKey;
		this.lRBStopKey = lRBStopKey;
		// The fields must be set before setLanguage, which reads the keys and, through setStarted,
		// the icons; the action then starts out disabled.
		setLanguage();
		setEnabled(false);
	}

	public void setPauseAction(RunnablePanelPauseAction pauseAction) {
		this.pauseAction = pauseAction;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Leaves the panel alone unless one is set, is a JPanel and is on screen; the pause action
		// is still synced to the current started flag.
		if (panel != null && panel instanceof JPanel
				&& ((JPanel) panel).isShowing()) {
			if (e != null && FORCE_START_COMMAND.equals(e.getActionCommand())) {
				panel.stopProcess();
				panel.startProcess(true);
			} else
				panel.toggleStartStopProcess();
		}
		if (pauseAction != null)
			pauseAction.setEnabled(isStarted());
	}

	public void setLanguage() {
		try {
			lRB = ResourceBundle.getBundle(lRBPath);
			startStr = lRB.getString(lRBStartKey);
			stopStr = lRB.getString(lRBStopKey);
			// Reapplies the current state so the new texts replace the shown name; a missing
			// bundle or key is only logged at debug level, and the previous texts stay.
			setStarted(started);
		} catch (Exception e) {
			LogFactory.getLog(getClass()).debug(e.getMessage(), e);
		}
	}

	public boolean isStarted() {
		return started;
	}

	public void setStarted(boolean started) {
		this.started = started;
		putValue(SMALL_ICON, started ? stopProcessImage : startProcessImage);
		putValue(NAME, started ? stopStr : startStr);
		if (pauseAction != null) {
			pauseAction.setEnabled(started);
			// Any change of started state clears the pause toggle back to not paused.
			pauseAction.setPaused(false);
		}
	}

	public JPanel getPanel() {
		return panel != null && panel instanceof JPanel ? (JPanel) panel : null;
	}

	public void setPanel(IRunnablePanel panel) {
		// A non-JPanel argument is ignored and leaves the previous panel in place; each accepted
		// call adds another listener to the panel.
		if (panel instanceof JPanel) {
			this.panel = panel;
			((JPanel) panel).addComponentListener(new ComponentListener() {
				public void componentHidden(ComponentEvent e) {
					RunnablePanelAction.this.setEnabled(false);
					if (pauseAction != null)
						pauseAction.setEnabled(false);
				}

				public void componentMoved(ComponentEvent e) {
				}

				public void componentResized(ComponentEvent e) {
				}

				// When the panel is shown, the pause action is enabled only while a process is
				// started.
				public void componentShown(ComponentEvent e) {
					RunnablePanelAction.this.setEnabled(true);
					if (pauseAction != null)
						pauseAction.setEnabled(isStarted());
				}
			});
		}
	}
}
