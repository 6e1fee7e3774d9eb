/*
 * Builds a standalone synchronization window: a central panel from SynchroActionsFactory, with a
 * toolbar above it holding a synchronize button, four view-mode buttons and two bulk buttons.
 * initGUI creates the components with placeholder text and packs the frame. customizeGUI then
 * binds every button to a factory action and adds the factory's window listener, so the factory
 * supplies all behavior and the frame only lays it out.
 */
package be.cyritec.swing.file.synchro;

import be.cyritec.swing.file.action.SynchroActionsFactory;
import be.cyritec.swing.file.synchro.control.SynchroMainPanel;
import be.cyritec.swing.laf.LookAndFeelHelper;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * <P>
 * <B>Description : </B>Manage the update to the system.
 * </P>
 * 
 */
public class SynchroMainFrame extends JFrame {

	private SynchroMainPanel synchroMainPanel;
	private JToolBar synchroToolBar;
	private JButton synchronizeButton;
	private JButton incomingModeButton;
	private JButton conflictsModeButton;
	private JButton commitAllButton;
	private JButton updateAllButton;
	private JSeparator bulkActionsSeparator;
	private JButton incomingOutgoingModeButton;
	private JButton outgoingModeButton;
	private JSeparator synchronizeSeparator;
	
	/**
	 *
	 * <P>
	 * <B>Description : </B> Standalone test code.
	 * </P>
	 * @param args (no args)
	 */
	public static void main(String[] args) {
		// The look and feel is set and the frame built on the event thread, before any component
		// exists.
		SwingUtilities.invokeLater(new Runnable(){
			public void run() {
				LookAndFeelHelper.initLAF();
				SynchroMainFrame frame = new SynchroMainFrame();
				// A null reference centers the packed frame on the screen.
				frame.setLocationRelativeTo(null);
				frame.setVisible(true);
			}
		});
	}
	
	/**
	 * <P>
	 * <B>Description : </B> Initialize the SynchroMainFrame used to update the system.
	 * </P>
	 */
	public SynchroMainFrame() {
		initGUI();
		// customizeGUI must follow initGUI because it dereferences the buttons that initGUI
		// creates.
		customizeGUI();
	}
	
	/**
	 * 
	 * <P>
	 * <B>Description : </B> Build the main panel and the toolbar buttons.
	 * </P>
	 */
	private void initGUI() {
		try {
			// Closing releases only this window rather than exiting the JVM.
			this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			synchroMainPanel = SynchroActionsFactory.getSynchroMainPanel();
			getContentPane().add(synchroMainPanel, BorderLayout.CENTER);
			{
				synchroToolBar = new JToolBar();
				getContentPane().add(synchroToolBar, BorderLayout.NORTH);
				{
					synchronizeButton = new JButton();
					synchroToolBar.add(synchronizeButton);
					synchronizeButton.setText("Synchronize");
				}
				{
					synchronizeSeparator = new JSeparator();
					synchroToolBar.add(synchronizeSeparator);
					synchronizeSeparator.setOrientation(SwingConstants.VERTICAL);
					synchronizeSeparator.setSize(10, 26);
				}
				{
					incomingModeButton = new JButton();
					synchroToolBar.add(incomingModeButton);
					incomingModeButton.setText("Incoming");
				}
				{
					outgoingModeButton = new JButton();
					synchroToolBar.add(outgoingModeButton);
					outgoingModeButton.setText("Outgoing");
				}
				{
					incomingOutgoingModeButton = new JButton();
					synchroToolBar.add(incomingOutgoingModeButton);
					incomingOutgoingModeButton.setText("Incoming/Outgoing");
				}
				{
					conflictsModeButton = new JButton();
					synchroToolBar.add(conflictsModeButton);
					conflictsModeButton.setText("Conflicts");
				}
				{
					bulkActionsSeparator = new JSeparator();
					synchroToolBar.add(bulkActionsSeparator);
					bulkActionsSeparator.setOrientation(SwingConstants.VERTICAL);
					// A preferred size of 12 by 26 pixels gives this separator its width in the
					// toolbar layout.
					bulkActionsSeparator.setPreferredSize(new java.awt.Dimension(12, 26));
				}
				{
					updateAllButton = new JButton();
					synchroToolBar.add(updateAllButton);
					updateAllButton.setText("Update All");
				}
				{
					commitAllButton = new JButton();
					synchroToolBar.add(commitAllButton);
					commitAllButton.setText("Commit All");
				}
			}
			// Packing sizes the frame from the preferred sizes of the panel and the toolbar.
			this.pack();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * <P>
	 * <B>Description : </B> Customize the GUI (button, menu, language, ...)
	 * </P>
	 */
	private void customizeGUI() {
		// The update action is enabled before binding because setAction copies the action's
		// enabled state to the button.
		SynchroActionsFactory.getUpdateSynchroAction().setEnabled(true);
		// setAction also replaces the placeholder text set in initGUI with each action's name.
		synchronizeButton.setAction(SynchroActionsFactory.getUpdateSynchroAction());
		incomingModeButton.setAction(SynchroActionsFactory.getShowIncommingAction());
		outgoingModeButton.setAction(SynchroActionsFactory.getShowOutgoingAction());
		incomingOutgoingModeButton.setAction(SynchroActionsFactory.getShowIncommingOutgoingAction());
		conflictsModeButton.setAction(SynchroActionsFactory.getShowConflictsAction());
		updateAllButton.setAction(SynchroActionsFactory.getUpdateAllAction());
		commitAllButton.setAction(SynchroActionsFactory.getCommitAllAction());
		// Window events go to the factory's adapter.
		this.addWindowListener(SynchroActionsFactory.getWindowAdapter());
	}
	
}
