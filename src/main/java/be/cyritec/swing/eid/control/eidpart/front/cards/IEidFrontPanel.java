/*
 * Contract for a card front panel, adding to the eid part and photo refresh contracts setters for
 * the load action, photo and card data, plus photo clearing and retrieval.
 */
package be.cyritec.swing.eid.control.eidpart.front.cards;

import be.lorretia.eid.objects.IDData;
import be.lorretia.eid.objects.IDPhoto;
import be.cyritec.swing.eid.control.eidpart.IEidPart;
import be.cyritec.swing.eid.control.eidpart.IPhotoRefreshPanel;

import javax.swing.AbstractAction;

public interface IEidFrontPanel extends IEidPart , IPhotoRefreshPanel {

	void setLoadAction(AbstractAction loadAction);

	void setEidPhoto(IDPhoto eidPhoto);

	void clearEidPhoto();

	void setIDData(IDData beIDData);

	IDPhoto getBeIDPhoto();

}
