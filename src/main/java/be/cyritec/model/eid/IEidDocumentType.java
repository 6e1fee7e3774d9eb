/*
 * Contract for eID document kinds: colours, four language labels, XML and card codes, and titles;
 * an enum satisfies name() on its own.
 */
package be.cyritec.model.eid;

import java.awt.Color;

public interface IEidDocumentType {

	Color getEidBackground();

	Color getEidBackgroundDark();

	Color getEidTextForeground();

	Color getEidInputBackground();

	String getFr();

	String getEn();

	String getNl();

	String getDe();

	String getXmlNodeValue();

	long getCardValue();

	String getLongTitle();

	String getLocalizedName();

	String name();

}
