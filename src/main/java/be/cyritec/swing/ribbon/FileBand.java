/*
 * Extends the finder band with file and folder commands. After FinderBand has built its find and
 * search buttons, the constructor adds a navigator button, then a group of six clipboard and move
 * actions, then a group of four back, next, up and synchronized-view actions, and last a group
 * with an info button. Each added action is an AutoLocalizedAction kept in the actions list, so
 * setLanguage can relabel them all from the navigabrol bundle when it refreshes the title. The
 * inherited locale observer calls this same override, so a locale change renames the title and
 * every listed action together.
 */
package be.cyritec.swing.ribbon;

import be.cyritec.swing.action.AutoLocalizedAction;
import be.cyritec.swing.file.action.NavigatorActionsFactory;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

import org.pushingpixels.flamingo.api.common.JCommandButton;
import org.pushingpixels.flamingo.api.ribbon.RibbonElementPriority;

public class FileBand extends FinderBand {
	/**
	 * Filled by addSpecificBand in button order. It is still null while the FinderBand constructor
	 * runs, because field initialisation and the constructor body here happen only after super()
	 * returns.
	 */
	private Collection<AutoLocalizedAction> actions;
	/**
	 * Each action's setLanguage reads this field through FileBand.this, so the actions always use
	 * the bundle setLanguage last loaded. This initializer runs after the superclass constructor,
	 * so it overwrites the bundle the early setLanguage call stored.
	 */
	private ResourceBundle lRB = ResourceBundle.getBundle("be.cyritec.language.navigabrol");

	public FileBand() {
		// Must come before addSpecificBand, which adds each of its ten actions to this list.
		this.actions = new ArrayList<AutoLocalizedAction>();
		// setLanguage is called again once the actions are registered, so the command labels
		// follow the current locale from the start.
		this.addSpecificBand();
		this.setLanguage();
	}

	private void addSpecificBand() {
		// This button joins the last group FinderBand opened, the one holding its search button;
		// the startGroup call below then begins the clipboard group.
		JCommandButton btn = RibbonHelper.getBrolCommandButton(NavigatorActionsFactory.getShowSimpleNavigatorAction());
		this.addCommandButton(btn, RibbonElementPriority.MEDIUM);

		this.startGroup();

		// Every action here follows one pattern: the instance initializer gives an English name so
		// the button has a label before any bundle lookup, and setLanguage later replaces that
		// name with the bundle entry for its nav key.
		AutoLocalizedAction action = new AutoLocalizedAction() {
			{
				this.putValue(AbstractAction.NAME, "Cut");
			}

			@Override
			public void setLanguage() {
				this.putValue(Action.NAME, FileBand.this.lRB.getString("nav.cut"));
			}

			@Override
			public void actionPerformed(ActionEvent e) {
				JOptionPane.showMessageDialog(FileBand.this, "This action is not yet implemented", "Not implemented",
						JOptionPane.WARNING_MESSAGE);
			}

		};
		// Registering the action keeps it reachable by setLanguage's relabelling loop; an action
		// left out of the list would keep its English name after a locale change.
		this.actions.add(action);
		btn = RibbonHelper.getBrolCommandButton(action, null);
		this.addCommandButton(btn, RibbonElementPriority.MEDIUM);

		action = new AutoLocalizedAction() {
			{
				this.putValue(AbstractAction.NAME, "Copy");
			}

			@Override
			public void setLanguage() {
				this.putValue(Action.NAME, FileBand.this.lRB.getString("nav.copy"));
			}

			@Override
			public void actionPerformed(ActionEvent e) {
				JOptionPane.showMessageDialog(FileBand.this, "This action is not yet implemented", "Not implemented",
						JOptionPane.WARNING_MESSAGE);
			}
		};
		this.actions.add(action);
		btn = RibbonHelper.getBrolCommandButton(action, null);
		this.addCommandButton(btn, RibbonElementPriority.MEDIUM);

		action = new AutoLocalizedAction() {
			{
				this.putValue(AbstractAction.NAME, "Paste");
			}

			@Override
			public void setLanguage() {
				this.putValue(Action.NAME, FileBand.this.lRB.getString("nav.paste"));
			}

			@Override
			public void actionPerformed(ActionEvent e) {
				JOptionPane.showMessageDialog(FileBand.this, "This action is not yet implemented", "Not implemented",
						JOptionPane.WARNING_MESSAGE);
			}
		};
		this.actions.add(action);
		btn = RibbonHelper.getBrolCommandButton(action, null);
		this.addCommandButton(btn, RibbonElementPriority.MEDIUM);

		action = new AutoLocalizedAction() {
			{
				this.putValue(AbstractAction.NAME, "Delete");
			}

			@Override
			public void setLanguage() {
				this.putValue(Action.NAME, FileBand.this.lRB.getString("nav.delete"));
			}

			@Override
			public void actionPerformed(ActionEvent e) {
				JOptionPane.showMessageDialog(FileBand.this, "This action is not yet implemented", "Not implemented",
						JOptionPane.WARNING_MESSAGE);
			}
		};
		this.actions.add(action);
		btn = RibbonHelper.getBrolCommandButton(action, null);
		this.addCommandButton(btn, RibbonElementPriority.MEDIUM);

		action = new AutoLocalizedAction() {
			{
				this.putValue(AbstractAction.NAME, "Move");
			}

			@Override
			public void setLanguage() {
				this.putValue(Action.NAME, FileBand.this.lRB.getString("nav.move"));
			}

			@Override
			public void actionPerformed(ActionEvent e) {
				JOptionPane.showMessageDialog(FileBand.this, "This action is not yet implemented", "Not implemented",
						JOptionPane.WARNING_MESSAGE);
			}

		};
		this.actions.add(action);
		btn = RibbonHelper.getBrolCommandButton(action, null);
		this.addCommandButton(btn, RibbonElementPriority.MEDIUM);

		action = new AutoLocalizedAction() {
			{
				this.putValue(AbstractAction.NAME, "Move to...");
			}

			@Override
			public void setLanguage() {
				this.putValue(Action.NAME, FileBand.this.lRB.getString("nav.move2Folder"));
			}

			@Override
			public void actionPerformed(ActionEvent e) {
				JOptionPane.showMessageDialog(FileBand.this, "This action is not yet implemented", "Not implemented",
						JOptionPane.WARNING_MESSAGE);
			}
		};
		this.actions.add(action);
		btn = RibbonHelper.getBrolCommandButton(action, null);
		this.addCommandButton(btn, RibbonElementPriority.MEDIUM);

		// Starts the navigation-history group: Back, Next, Up and Synchronized.
		this.startGroup();

		action = new AutoLocalizedAction() {
			{
				this.putValue(AbstractAction.NAME, "Back");
			}

			@Override
			public void setLanguage() {
				this.putValue(Action.NAME, FileBand.this.lRB.getString("nav.back"));
			}

			@Override
			public void actionPerformed(ActionEvent e) {
				JOptionPane.showMessageDialog(FileBand.this, "This action is not yet implemented", "Not implemented",
						JOptionPane.WARNING_MESSAGE);
			}
		};
		this.actions.add(action);
		btn = RibbonHelper.getBrolCommandButton(action, null);
		this.addCommandButton(btn, RibbonElementPriority.MEDIUM);

		action = new AutoLocalizedAction() {
			{
				this.putValue(AbstractAction.NAME, "Next");
			}

			@Override
			public void setLanguage() {
				this.putValue(Action.NAME, FileBand.this.lRB.getString("nav.next"));
			}

			@Override
			public void actionPerformed(ActionEvent e) {
				JOptionPane.showMessageDialog(FileBand.this, "This action is not yet implemented", "Not implemented",
						JOptionPane.WARNING_MESSAGE);
			}
		};
		this.actions.add(action);
		btn = RibbonHelper.getBrolCommandButton(action, null);
		this.addCommandButton(btn, RibbonElementPriority.MEDIUM);

		action = new AutoLocalizedAction() {
			{
				this.putValue(AbstractAction.NAME, "Up");
			}

			@Override
			public void setLanguage() {
				this.putValue(Action.NAME, FileBand.this.lRB.getString("nav.up"));
			}

			@Override
			public void actionPerformed(ActionEvent e) {
				JOptionPane.showMessageDialog(FileBand.this, "This action is not yet implemented", "Not implemented",
						JOptionPane.WARNING_MESSAGE);
			}
		};
		this.actions.add(action);
		btn = RibbonHelper.getBrolCommandButton(action, null);
		this.addCommandButton(btn, RibbonElementPriority.MEDIUM);

		action = new AutoLocalizedAction() {
			{
				this.putValue(AbstractAction.NAME, "Synchronized");
			}

			@Override
			public void setLanguage() {
				this.putValue(Action.NAME, FileBand.this.lRB.getString("nav.synchroView"));
			}

			@Override
			public void actionPerformed(ActionEvent e) {
				JOptionPane.showMessageDialog(FileBand.this, "This action is not yet implemented", "Not implemented",
						JOptionPane.WARNING_MESSAGE);
			}
		};
		this.actions.add(action);
		btn = RibbonHelper.getBrolCommandButton(action, null);
		this.addCommandButton(btn, RibbonElementPriority.MEDIUM);

		// The last group holds only the info button, built from the navigabrol bundle name with
		// the band.files.title and band.files.text keys.
		this.startGroup();

		RibbonHelper.addInfoButton(this, "be.cyritec.language.navigabrol", "band.files.title", "band.files.text");
	}

	@Override
	protected void setLanguage() {
		// The superclass sets the same task.files title; calling it first lets the override then
		// reload the bundle and relabel the actions.
		super.setLanguage();
		try {
			// Looked up again for the current default locale before the loop, because each
			// action's setLanguage reads this field instead of loading its own bundle.
			this.lRB = ResourceBundle.getBundle("be.cyritec.language.navigabrol");
			this.setTitle(this.lRB.getString("task.files"));
			// Null on the first call, which comes from the FinderBand constructor before this
			// class's fields are set, so that call sets only the title.
			if (this.actions != null) {
				// All actions share one try, so a missing key stops the loop at that action and
				// leaves the remaining ones with their previous names until the next call.
				for (final AutoLocalizedAction action : this.actions) {
					action.setLanguage();
				}
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}
}
