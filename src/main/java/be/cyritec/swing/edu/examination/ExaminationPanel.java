/*
 * Swing panel that edits one Examination: its date, maximum score, course and comment. setItem
 * stores the examination and data2view copies its fields into the widgets. view2data, called from
 * saveOrUpdateItem and the save action, writes them back. The save action's enabled flag is the
 * only "modified" state. The date picker, spinner and comment document all route edits to
 * setModified(property), which enables the action, fires MODIFIED once and then fires a change
 * named after the edited field. Labels come from a resource bundle and are reloaded whenever
 * LanguageHelper reports a locale change.
 */
package be.cyritec.swing.edu.examination;

import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesCore;
import be.cyritec.model.edu.course.Course;
import be.cyritec.model.edu.score.Examination;
import be.cyritec.model.locale.LanguageHelper;
import be.cyritec.swing.crud.IItemEditor;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextPane;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.jdesktop.swingx.JXDatePicker;

public class ExaminationPanel extends javax.swing.JPanel implements IItemEditor<Examination>, PropertyChangeListener {
		
	private JXDatePicker datePicker;
	private JScrollPane infosScrollPane;
	private JTextPane infoTextPane;
	private JSpinner quotationMaxSpinner;
	/**
	 * Starts at 10, ranges from 0 to 1000 and steps by 5; it holds Integers, which view2data
	 * relies on.
	 */
	private SpinnerNumberModel quotationMaxModel = new SpinnerNumberModel(10,0,1000,5);
	private JLabel maxLabel;
	private JButton selectCourseButton;
	private JLabel courseValueLabel;
	private JLabel courseLabel;
	private JLabel dateLabel;
	private JMenuItem saveMenuItem;
	private JPopupMenu examinationPopupMenu;
	private Examination examination;
	private Course course;
	private SaveExaminationAction saveExaminationAction;
	
	public enum EExaminationProperty {
		MODIFIED,
		DATE,
		MAX,
		COMMENT
	}
	
	public ExaminationPanel() {
		super();
		
		// The order is required: initGUI binds the popup menu item to the save action,
		// initListeners attaches to components built by initGUI, and setLanguage writes to both.
		initActions();
		initGUI();
		initListeners();
		LanguageHelper.addLanguageHelperObserver(this);
		setLanguage();
		
	}
	
	@Override
	protected void finalize() throws Throwable {
		LanguageHelper.removeLanguageHelperObserver(this);
		super.finalize();
	}
	
	private void initListeners() {
		// Date changes reach propertyChange, while the spinner and comment use their own listener
		// classes.
		datePicker.addPropertyChangeListener("date",this);
		quotationMaxSpinner.getModel().addChangeListener( new ExaminationMaxListener() );
		infoTextPane.getDocument().addDocumentListener( new ExaminationListener(EExaminationProperty.COMMENT) );
	}
	
	private void initActions() {
		saveExaminationAction = new SaveExaminationAction();
		saveExaminationAction.setEnabled(false);
	}

	/*-----
	 * Item Edition Interface related methods
	 */
	
	@Override
	public void data2view() {
		// Each setter below fires the edit listeners, which enable the save action, so the final
		// disable resets the panel to unmodified. The examination and its course must be non-null.
		datePicker.setDate(examination.getDate());
		quotationMaxModel.setValue(examination.getMaximum());
		courseValueLabel.setText( examination.getCourse().getDisplay() );
		infoTextPane.setText(examination.getComment());
		saveExaminationAction.setEnabled(false);
	}
	
	@Override
	public Examination saveOrUpdateItem() {
		view2data();
		saveExaminationAction.setEnabled(false);
		return examination;
	}

	@Override
	public void view2data() {
		examination.setDate(datePicker.getDate());
		try {
			// A failure here, such as a non-Integer value, is only printed and leaves the
			// examination's maximum unchanged.
			examination.setMaximum( (Integer) quotationMaxModel.getNumber() );
		} catch( Exception e ) {
			e.printStackTrace();
		}
				
		// The course is only reassigned when both courses exist and share the same id.
		if( course!=null && examination.getCourse()!=null && examination.getCourse().getId() == course.getId() )
			examination.setCourse(course);
		
		examination.setComment(infoTextPane.getText());
		
	}

	@Override
	public String getItemName() {
		return "examination";
	}
	
	@Override
	public JPanel getPanel() {
		return (JPanel)this;
	}

	@Override
	public void setItem(Examination item) {
		examination = item;
		data2view();
	}
	
	/*----- 
	 * Related Action Objects
	 */
	private class SaveExaminationAction extends AbstractAction {

		private SaveExaminationAction() {
			super();
			putValue(AbstractAction.SMALL_ICON, BrolImageUtils.getIcon(BrolImagesCore.SAVE));
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			saveOrUpdateItem();
		}
		
	}
	
	/*-----
	 * Accessor methods
	 */
	public SaveExaminationAction getSaveExaminationAction() {
		return saveExaminationAction;
	}

	public boolean isModified() {
		// The panel counts as modified exactly when the save action is enabled.
		return saveExaminationAction.isEnabled();
	}
	
	public void setModified(boolean modified) {
		// Unlike the private overload, this sets the flag without firing any property change.
		saveExaminationAction.setEnabled(modified);		
	}

	/*----
	 * Modification listeners and supporting methods
	 */
	private void setModified(EExaminationProperty property) {
		// MODIFIED is fired only on the change from unmodified to modified, with null as both old
		// and new value. Later edits skip it until the action is disabled again.
		if(!saveExaminationAction.isEnabled()) {
			saveExaminationAction.setEnabled(true);
			firePropertyChange(EExaminationProperty.MODIFIED.name(), null,null);
		}
		// Each event carries the widget's current value as its new value with a null old value, so
		// it fires every time. MODIFIED has no case here and fires nothing more.
		switch( property ) {
		case COMMENT :
			firePropertyChange(property.name(), null,infoTextPane.getText());
			break;
		case MAX :
			firePropertyChange(property.name(), null,quotationMaxModel.getValue());
			break;
		case DATE :
			firePropertyChange(property.name(), null,datePicker.getDate());
			break;
		}
	}
	
	/**
	 * Any insert, removal or attribute change in the document counts as an edit of the given
	 * property.
	 */
	private class ExaminationListener implements DocumentListener {

		private EExaminationProperty property;
		
		public ExaminationListener(EExaminationProperty _property) {
			property = _property;
		}
		
		@Override
		public void changedUpdate(DocumentEvent e) {
			setModified(property);			
		}

		@Override
		public void insertUpdate(DocumentEvent e) {
			setModified(property);
		}

		@Override
		public void removeUpdate(DocumentEvent e) {
			setModified(property);
		}
		
	}
	
	private class ExaminationMaxListener implements ChangeListener {

		@Override
		public void stateChanged(ChangeEvent e) {
			setModified(EExaminationProperty.MAX);

		}
	}
	
	/**
	 * Shows the panel alone in a frame without an item, so data2view is never called and the
	 * widgets keep their defaults.
	 */
	public static void main(String[] args) {
		JFrame frame = new JFrame();
		frame.getContentPane().add( new ExaminationPanel() );
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}

	private void initGUI() {
		try {
			AnchorLayout thisLayout = new AnchorLayout();
			this.setLayout(thisLayout);
			this.setPreferredSize(new java.awt.Dimension(400, 206));
			this.setOpaque(false);
			{
				examinationPopupMenu = new JPopupMenu();
				// The popup is attached with a mouse listener on the panel itself instead of
				// Swing's built-in popup property.
				setComponentPopupMenu( this, examinationPopupMenu);
				saveMenuItem = new JMenuItem();
				examinationPopupMenu.add(saveMenuItem);
				saveMenuItem.setAction(saveExaminationAction);
			}
			{
				infosScrollPane = new JScrollPane();
				this.add(infosScrollPane, new AnchorConstraint(112, 12, 18, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS));
				infosScrollPane.setPreferredSize(new java.awt.Dimension(376, 170));
				{
					infoTextPane = new JTextPane();
					infosScrollPane.setViewportView(infoTextPane);
					infoTextPane.setPreferredSize(new java.awt.Dimension(364, 98));
				}
			}
			{
				quotationMaxSpinner = new JSpinner();
				this.add(quotationMaxSpinner, new AnchorConstraint(75, 12, 468, 171, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				quotationMaxSpinner.setModel(quotationMaxModel);
				quotationMaxSpinner.setPreferredSize(new java.awt.Dimension(217, 25));
			}
			{
				maxLabel = new JLabel();
				this.add(maxLabel, new AnchorConstraint(75, 298, 455, 24, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				maxLabel.setText("Cote maximum :");
				maxLabel.setPreferredSize(new java.awt.Dimension(136, 25));
			}
			{
				selectCourseButton = new JButton();
				this.add(selectCourseButton, new AnchorConstraint(40, 12, 278, 793, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE));
				selectCourseButton.setText("Editer");
				selectCourseButton.setPreferredSize(new java.awt.Dimension(48, 25));
			}
			{
				courseValueLabel = new JLabel();
				this.add(courseValueLabel, new AnchorConstraint(40, 72, 285, 171, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				courseValueLabel.setText("Non renseigné");
				courseValueLabel.setPreferredSize(new java.awt.Dimension(157, 25));
			}
			{
				courseLabel = new JLabel();
				this.add(courseLabel, new AnchorConstraint(40, 151, 285, 24, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				courseLabel.setText("Cours :");
				courseLabel.setPreferredSize(new java.awt.Dimension(136, 25));
			}
			{
				dateLabel = new JLabel();
				this.add(dateLabel, new AnchorConstraint(5, 136, 145, 24, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				dateLabel.setText("Date :");
				dateLabel.setPreferredSize(new java.awt.Dimension(136, 25));
			}
			{
				datePicker = new JXDatePicker();
				this.add(datePicker, new AnchorConstraint(5, 12, 158, 171, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				datePicker.setPreferredSize(new java.awt.Dimension(217, 25));
			}
		} catch (Exception e) {
		    e.printStackTrace();
		}
	}
	
	private void setComponentPopupMenu( final java.awt.Component parent,
			final javax.swing.JPopupMenu menu ) {
		// Both press and release are checked because which of them is the popup trigger depends on
		// the platform.
		parent.addMouseListener( new java.awt.event.MouseAdapter() {
			public void mousePressed( MouseEvent e ) {
				if( e.isPopupTrigger() )
					menu.show( parent, e.getX(), e.getY() );
			}

			public void mouseReleased( MouseEvent e ) {
				if( e.isPopupTrigger() )
					menu.show( parent, e.getX(), e.getY() );
			}
		} );
	}
	
	/*-----
	 * (non-Javadoc)
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		// A locale change reloads all label texts and invalidates the layout so the new text
		// widths are applied.
		if(LanguageHelper.PROP_LOCALE.equals(evt.getPropertyName())) {
			setLanguage();
			invalidate();
		} else {
			String propertyName = evt.getPropertyName();
			System.out.println("ExaminationPanel.propertyChange() : "+evt.getSource().getClass().getName());
			// Only the date branch has a registration in this class, made in initListeners; the
			// source is compared by identity.
			if( evt.getSource()==datePicker && "date".equals(propertyName) ) {
				setModified(EExaminationProperty.DATE);
			} else if(evt.getSource() == infoTextPane && "text".equals(propertyName) )
				setModified(EExaminationProperty.COMMENT);
			else if( evt.getSource() == quotationMaxSpinner )
				setModified(EExaminationProperty.MAX);
		}
		
	}
	
	protected void setLanguage() {
		try {
			// The bundle is looked up for the default locale. A missing key throws at that point,
			// so labels after it keep their previous text and the error is only printed.
			ResourceBundle languageResourceBundle = ResourceBundle.getBundle("be.cyritec.language.edu.examinationPanel");
			saveExaminationAction.putValue(AbstractAction.NAME, languageResourceBundle.getString("save"));
			dateLabel.setText(languageResourceBundle.getString("date")+" :");
			courseLabel.setText(languageResourceBundle.getString("courses")+" :");
			selectCourseButton.setText(languageResourceBundle.getString("edit"));
			maxLabel.setText(languageResourceBundle.getString("quotation.max")+" :");
			
		} catch( Exception e ) {
			e.printStackTrace();
		}
	}

}
