/*
 * Combo box model listing school classes, loaded once at construction from AdminRepository, which
 * needs the main frame to exist. Selecting a SchoolClass matches list entries by id, so an object
 * with an equal id is selected itself but given the listed entry's display text.
 */
package be.cyritec.swing.edu.utils;

import be.cyritec.model.ILightObject;
import be.cyritec.model.edu.AdminRepository;
import be.cyritec.model.edu.SchoolClass;
import be.cyritec.swing.action.ShowPanelController;

import javax.swing.DefaultComboBoxModel;

public class SchoolClassesComboBoxModel extends DefaultComboBoxModel {

	public SchoolClassesComboBoxModel() {
		super(AdminRepository.getSchoolClassesLOs(ShowPanelController.getIMainFrame().getFrame()).toArray());
	}

	@Override
	public void setSelectedItem(Object anObject) {
		if (anObject instanceof SchoolClass) {
			SchoolClass itemLO = (SchoolClass) anObject;
			for (int i = 0; i < getSize(); i++) {
				ILightObject candidateLO = (ILightObject) getElementAt(i);
				if (candidateLO.getId() == itemLO.getId()) {
					itemLO.setDisplay(candidateLO.getDisplay());
					super.setSelectedItem(itemLO);
					return;
				}
			}
		}
		super.setSelectedItem(anObject);
	}

}
