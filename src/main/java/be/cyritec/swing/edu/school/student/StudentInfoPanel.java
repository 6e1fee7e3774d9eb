/*
 * Shows one student read-only, with a photo on the left and pairs of caption and value labels on
 * the right. The constructor prepares a short date format and a placeholder image before building
 * the layout, so both are ready for any later setItem call. setItem fills the value labels from
 * the student. It formats the birth date and computes the age from it, and it fetches the
 * student's picture by id through the person DAO. It falls back to the placeholder when no picture
 * is returned. Until setItem is called, most value labels show their initial placeholder text.
 */
package be.cyritec.swing.edu.school.student;

import be.cyritec.dao.edu.DAOFactory;
import be.cyritec.model.date.DateUtils;
import be.cyritec.model.drawing.BrolImageUtils;
import be.cyritec.model.drawing.BrolImagesEdu;
import be.cyritec.model.edu.Student;
import be.cyritec.swing.crud.IItemPanel;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.awt.Dimension;
import java.awt.Image;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.swingx.JXImageView;

public class StudentInfoPanel extends JPanel implements IItemPanel<Student> {

	/**
	 * Here this is a plain JPanel holding the caption and value labels; it is not an editor.
	 */
	private JPanel identityPanel;
	private JLabel sexValueLabel;
	private JLabel sexLabel;
	private JLabel firstNameLabel;
	private JLabel firstNameValueLabel;
	private JLabel yearsOldLabel;
	private JLabel yearsOldValueLabel;
	private JLabel birthdateValueLabel;
	private JLabel birthdateLabel;
	private JLabel lastNameValueLabel;
	private JLabel lastNameLabel;
	/**
	 * This holds either the student's picture or the shared placeholder image.
	 */
	private JXImageView photoImagePanel;
	/**
	 * The date style is short and depends on the default locale, so a birth date prints in that
	 * locale's compact numeric form.
	 */
	private DateFormat dateFormat;
	/**
	 * The placeholder is loaded once and may be null, in which case setItem does not replace the
	 * image when a student has no picture.
	 */
	private Image noPhoto;

	public static void main(String[] args) {
		JFrame frame = new JFrame();
		frame.getContentPane().add(new StudentInfoPanel());
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}
	public StudentInfoPanel() {
		super();
		initData();
		initGUI();
	}
	private void initData() {
		// The DateFormat is created once and reused by every setItem call.
		this.dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
		this.noPhoto = BrolImageUtils.getImage(BrolImagesEdu.NO_PHOTO);
	}	

	private void initGUI() {
		try {
			AnchorLayout thisLayout = new AnchorLayout();
			this.setLayout(thisLayout);
			this.setPreferredSize(new java.awt.Dimension(707, 431));
			{
				photoImagePanel = new JXImageView();
				add(photoImagePanel, new AnchorConstraint(6, 457, 428, 6, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_REL, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				photoImagePanel.setPreferredSize(new java.awt.Dimension(317, 178));
			}
			{
				identityPanel = new JPanel();
				AnchorLayout identityPanelLayout = new AnchorLayout();
				identityPanel.setLayout(identityPanelLayout);
				add(identityPanel, new AnchorConstraint(6, 5, 428, 467, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_REL));
				identityPanel.setPreferredSize(new java.awt.Dimension(372, 253));
				{
					// Value labels start with a placeholder text that stays visible until a
					// student is set.
					lastNameValueLabel = new JLabel();
					identityPanel.add(lastNameValueLabel, new AnchorConstraint(10, 12, 137, 82, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
					lastNameValueLabel.setText("non spécifié");
					lastNameValueLabel.setPreferredSize(new java.awt.Dimension(278, 25));
				}
				{
					lastNameLabel = new JLabel();
					identityPanel.add(lastNameLabel, new AnchorConstraint(11, 157, 132, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
					lastNameLabel.setText("Nom :");
					lastNameLabel.setPreferredSize(new java.awt.Dimension(58, 25));
				}
				{
					firstNameValueLabel = new JLabel();
					identityPanel.add(firstNameValueLabel, new AnchorConstraint(40, 12, 137, 82, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
					firstNameValueLabel.setText("non spécifié");
					firstNameValueLabel.setPreferredSize(new java.awt.Dimension(278, 25));
				}
				{
					firstNameLabel = new JLabel();
					identityPanel.add(firstNameLabel, new AnchorConstraint(41, 157, 132, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
					firstNameLabel.setText("Prénom :");
					firstNameLabel.setPreferredSize(new java.awt.Dimension(58, 25));
				}
				{
					birthdateLabel = new JLabel();
					identityPanel.add(birthdateLabel, new AnchorConstraint(72, 157, 132, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
					birthdateLabel.setText("Date de naissance :");
					birthdateLabel.setPreferredSize(new java.awt.Dimension(106, 25));
				}
				{
					birthdateValueLabel = new JLabel();
					identityPanel.add(birthdateValueLabel, new AnchorConstraint(71, 12, 137, 130, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
					birthdateValueLabel.setText("non spécifié");
					birthdateValueLabel.setPreferredSize(new java.awt.Dimension(230, 25));
				}
				{
					yearsOldValueLabel = new JLabel();
					identityPanel.add(yearsOldValueLabel, new AnchorConstraint(102, 969, 137, 82, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
					yearsOldValueLabel.setText("non spécifié");
					yearsOldValueLabel.setPreferredSize(new java.awt.Dimension(278, 25));
				}
				{
					yearsOldLabel = new JLabel();
					identityPanel.add(yearsOldLabel, new AnchorConstraint(103, 157, 132, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
					yearsOldLabel.setText("Age :");
					yearsOldLabel.setPreferredSize(new java.awt.Dimension(58, 25));
				}
				{
					sexLabel = new JLabel();
					identityPanel.add(sexLabel, new AnchorConstraint(134, 157, 132, 12, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
					sexLabel.setText("Sexe :");
					sexLabel.setPreferredSize(new java.awt.Dimension(55, 25));
				}
				{
					// Unlike the other value labels, this one starts with no text and stays empty
					// until setItem.
					sexValueLabel = new JLabel();
					identityPanel.add(sexValueLabel, new AnchorConstraint(134, 369, 132, 82, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
					sexValueLabel.setPreferredSize(new java.awt.Dimension(278, 25));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setItem(Student item) {
		// The names are shown as stored; a null name leaves the label blank.
		lastNameValueLabel.setText(item.getLastName());
		firstNameValueLabel.setText(item.getFirstName());
		Date birthdate = item.getBirthdate();
		// A missing birth date shows a fixed message instead of a formatted date.
		birthdateValueLabel.setText(birthdate == null ? "Non renseignée" : dateFormat.format(birthdate));	
		// The age comes from DateUtils.computeAge with " ans" appended, so a result of 9 shows "9
		// ans"; without a birth date the label is emptied.
		yearsOldValueLabel.setText(birthdate == null ? "" : DateUtils.computeAge(item.getBirthdate())+" ans");	
		// The gender's enum constant name is shown exactly as declared.
		sexValueLabel.setText(item.getGender().name());
		// The picture is fetched through the DAO on every setItem call, and this call returns only
		// once the DAO has answered.
		Image studentPicture = DAOFactory.getInstance().getIPersonDao().getPicture(item.getId());
		if (studentPicture!=null){
			photoImagePanel.setImage(studentPicture);	
			photoImagePanel.setToolTipText("Photo");
		} else {
			// When the placeholder could not be loaded, the image already on display stays, but
			// the tooltip still changes.
			if (noPhoto!=null){
				photoImagePanel.setImage(noPhoto);
			}
			photoImagePanel.setToolTipText("Aucune photo trouvée pour cet élève");
		}
	}

	@Override
	public String getItemName() {
		return "étudiant";
	}

	@Override
	public JPanel getPanel() {
		return this;
	}
}
