/*
 * Holds one person's identity card data in memory: the data, address, photo, version and
 * certificate chain objects from the card library, plus a decoded photo image, a document version,
 * a pseudo string and the originalPhysicalCardData flag. Fields are filled by either constructor
 * or by the setters, and reset clears them all together. finalize calls reset before the object is
 * collected.
 */
package be.cyritec.model.eid;

import be.lorretia.eid.objects.IDAddress;
import be.lorretia.eid.objects.IDData;
import be.lorretia.eid.objects.IDPhoto;
import be.lorretia.eid.objects.IDVersion;
import be.lorretia.eid.security.CertificateChain;

import java.awt.Image;

public class VirtualBeID {

	private IDData beIDData;
	private IDAddress beIDAddress;
	private IDPhoto beIDPhoto;
	private IDVersion beIDVersionInfo;
	private CertificateChain beIDCertificateChain;

	/**
	 * Kept apart from beIDPhoto; nothing in this class derives one from the other, so setting one
	 * leaves the other unchanged.
	 */
	private Image photo;

	public Image getPhoto() {
		return photo;
	}

	public void setPhoto(Image photo) {
		this.photo = photo;
	}

	// extra
	private EidDocumentVersion eidDocumentVersion;
	private boolean originalPhysicalCardData = false;
	private String pseudo;

	/**
	 * reset runs first because it forces the flag to false; assigning the flag afterwards keeps
	 * the caller's value while every other field starts null.
	 */
	public VirtualBeID(boolean originalPhysicalCardData) {
		this.reset();
		this.originalPhysicalCardData = originalPhysicalCardData;
	}
	/**
	 * Fills only the five library objects and the flag; photo, eidDocumentVersion and pseudo stay
	 * null until their setters are called.
	 */
	public VirtualBeID(IDData beIDData, IDAddress beIDAddress, IDPhoto beIDPhoto, IDVersion beIDVersionInfo,
			CertificateChain beIDCertificateChain, boolean originalPhysicalCardData) {
		super();
		this.beIDData = beIDData;
		this.beIDAddress = beIDAddress;
		this.beIDPhoto = beIDPhoto;
		this.beIDVersionInfo = beIDVersionInfo;
		this.beIDCertificateChain = beIDCertificateChain;
		this.originalPhysicalCardData = originalPhysicalCardData;
	}
	@Override
	protected void finalize() throws Throwable {
		this.reset();
		super.finalize();
	}
	/**
	 * Nulls every reference and sets the flag to false, leaving the object as if built with new
	 * VirtualBeID(false).
	 */
	public void reset() {
		this.beIDData = null;
		this.beIDAddress = null;
		this.beIDPhoto = null;
		this.beIDVersionInfo = null;
		this.beIDCertificateChain = null;
		this.pseudo = null;
		this.originalPhysicalCardData = false;
		this.eidDocumentVersion = null;
		this.photo = null;
	}
	public IDData getBeIDData() {
		return beIDData;
	}
	public void setBeIDData(IDData beIDData) {
		this.beIDData = beIDData;
	}
	public IDAddress getBeIDAddress() {
		return beIDAddress;
	}
	public void setBeIDAddress(IDAddress beIDAddress) {
		this.beIDAddress = beIDAddress;
	}
	public IDPhoto getBeIDPhoto() {
		return beIDPhoto;
	}
	public void setBeIDPhoto(IDPhoto beIDPhoto) {
		this.beIDPhoto = beIDPhoto;
	}
	public IDVersion getBeIDVersionInfo() {
		return beIDVersionInfo;
	}
	public void setBeIDVersionInfo(IDVersion beIDVersionInfo) {
		this.beIDVersionInfo = beIDVersionInfo;
	}
	@SuppressWarnings("deprecation")
	public CertificateChain getBeIDCertificateChain() {
		return beIDCertificateChain;
	}
	@SuppressWarnings("deprecation")
	public void setBeIDCertificateChain(CertificateChain beIDCertificateChain) {
		this.beIDCertificateChain = beIDCertificateChain;
	}

	public EidDocumentVersion getEidDocumentVersion() {
		return eidDocumentVersion;
	}
	public void setEidDocumentVersion(EidDocumentVersion eidDocumentVersion) {
		this.eidDocumentVersion = eidDocumentVersion;
	}
	public boolean isOriginalPhysicalCardData() {
		return originalPhysicalCardData;
	}
	public void setOriginalPhysicalCardData(boolean originalPhysicalCardData) {
		this.originalPhysicalCardData = originalPhysicalCardData;
	}
	public String getPseudo() {
		return pseudo;
	}
	public void setPseudo(String pseudo) {
		this.pseudo = pseudo;
	}
	
}
