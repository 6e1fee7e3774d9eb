/*
 * Shows one person: a basic-info subpanel on top and, below it, a table of that person's roles
 * that fills in the background. setItem passes the person to the subpanel and, for a positive id,
 * cancels any running load, builds a fresh RolesLoader and starts a LoadListWorker. The worker
 * empties the table when it is constructed, then adds one row for each ActorRole chunk published
 * during loading. The loading flag and the loadListWorker field are shared between setItem and the
 * worker, so only the most recent worker resets the flag. initData must run before initGUI because
 * the table is bound to the model that initData creates.
 */
package be.cyritec.swing.bibliobrol.person;

import be.cyritec.bibliobrol.model.process.RolesLoader;
import be.cyritec.model.bibliobrol.ActorRole;
import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesBibliobrol;
import be.cyritec.model.person.PersonExt;
import be.cyritec.model.thread.AbstractBrolWorker;
import be.cyritec.model.thread.ProgressResult;
import be.cyritec.swing.crud.IItemPanel;
import be.cyritec.swing.eid.control.PersonBasicInfoPanel;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.awt.Dimension;
import java.awt.Image;
import java.text.DateFormat;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

public class PersonInfoPanel extends JPanel implements IItemPanel<PersonExt>{
	private JScrollPane rolesScrollPane;
	private JXTable rolesTable;

	private DateFormat dateFormat;
	private Image noPhoto;
	private DefaultTableModel rolesModel;

	private PersonBasicInfoPanel personPanel;
	private RolesLoader listLoader;
	private LoadListWorker loadListWorker;

	private boolean loading;

	public PersonInfoPanel() {
		super();
		initData();
		initGUI();
	}


	@Override
	public void setItem(PersonExt item) {
		personPanel.setItem(item);
		// With a null item or an id of 0 or below, no worker starts, so the table keeps the rows
		// of the previously shown person.
		if(item != null && item.getId() > 0){
			if(loading && loadListWorker != null){
				// cancel(false) does not interrupt the running load; the old worker stops adding
				// rows because its process loop checks isCancelled.
				loadListWorker.cancel(false);
			}
			loading = true;
			// A new loader is built for each request because the previous worker keeps its own
			// reference, and reusing the same instance would switch that worker to the new person
			// id.
			listLoader = new RolesLoader();
			listLoader.setPersonId(item.getId());
			loadListWorker = new LoadListWorker();
			loadListWorker.execute();
		}

	}
	public class LoadListWorker extends AbstractBrolWorker<Integer> {
		private final RolesLoader loader;

		public LoadListWorker() {
			// Capturing the loader at construction means a later setItem that replaces listLoader
			// cannot change what this worker loads.
			loader = listLoader;
			// Clearing here, when setItem builds the worker, empties the table before the new load
			// publishes any rows.
			rolesModel.setRowCount(0);
		}

		@Override
		protected Integer doInBackground() throws Exception {
			loader.load(this);
			return 0;
		}

		@Override
		protected void process(List<ProgressResult> chunks) {
			super.process(chunks);
			for(ProgressResult result: chunks){
				if(isCancelled()){
					break;
				}
				int progressvalue = result.getInfoPg();
				// Only chunks with a positive progress value are read for role data; all other
				// chunks are skipped.
				if(progressvalue > 0){
					Object[] rowData = result.getData();
					if(rowData != null && rowData[0] != null && rowData[0] instanceof ActorRole){
						ActorRole role = (ActorRole)rowData[0];
						// A role whose id is 1 is never listed.
						if(role.getId() != 1){
							// The values follow the column order set in initData: display, value,
							// info.
							rolesModel.addRow(new Object[]{role.getDisplay(), role.getValue(), role.getInfo()});
						}
					}
				}
			}
		}
		@Override
		protected void done() {
			super.done();
			rolesScrollPane.setViewportView(rolesTable);
			// SwingWorker also calls done() after a cancel, so the flag is cleared only by the
			// current worker, whether or not its load finished.
			if(loadListWorker == this){
				loading = false;
			}
		}
	}

	private void initData(){
		loading = false;
		dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
		noPhoto = BrolImageUtils.getImage(BrolImagesBibliobrol.NO_PHOTO);
		listLoader = new RolesLoader();

		rolesModel = new DefaultTableModel();
		// Three column identifiers; each row added by the worker supplies exactly three matching
		// values.
		rolesModel.setColumnIdentifiers(new String[] {
				"Rôle"
				,"Ouvrage"
				,"Informations"
		});



	}
	private void initGUI() {
		try {
			AnchorLayout thisLayout = new AnchorLayout();
			setLayout(thisLayout);
			setPreferredSize(new Dimension(707, 431));
			{
				personPanel = new PersonBasicInfoPanel();
				add(personPanel, new AnchorConstraint(7, 5, 441, 6, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				personPanel.setPreferredSize(new java.awt.Dimension(696, 183));
			}
			{
				rolesScrollPane = new JScrollPane();
				// A top offset of 196 leaves room for the info panel, which starts at 7 and is 183
				// high. All four sides are absolute, so the roles table stretches with this panel.
				add(rolesScrollPane, new AnchorConstraint(196, 5, 7, 6, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
				rolesScrollPane.setAutoscrolls(true);
				rolesScrollPane.setPreferredSize(new java.awt.Dimension(696, 228));
				{
					rolesTable = new JXTable();
					rolesScrollPane.setViewportView(rolesTable);
					rolesTable.setModel(rolesModel);
					rolesTable.setOpaque(false);
				}
			}
		} catch (Exception e) {
			// Layout errors are only printed, so the panel can end up partly built.
			e.printStackTrace();
		}
	}


	/**
	 * Auto-generated main method to display this JPanel inside a new JFrame.
	 */
	public static void main(String[] args) {
		JFrame frame = new JFrame();
		frame.getContentPane().add(new PersonInfoPanel());
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}


	@Override
	public String getItemName() {
		return this.personPanel.getItemName();
	}


	@Override
	public JPanel getPanel() {
		return this;
	}
}
