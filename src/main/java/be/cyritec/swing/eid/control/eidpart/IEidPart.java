/*
 * Contract for a part of the eID display that clears its data, returns its panel and recolors
 * itself for a document type and version.
 */
package be.cyritec.swing.eid.control.eidpart;

import be.cyritec.model.eid.EidDocumentVersion;
import be.cyritec.model.eid.IEidDocumentType;

import javax.swing.JPanel;

public interface IEidPart {

    void clearData();

    JPanel getPanel();

    void setEidColors(IEidDocumentType eidDocumentType, EidDocumentVersion eidDocumentVersion);
}
