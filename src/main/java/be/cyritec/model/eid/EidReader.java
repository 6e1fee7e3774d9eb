/*
 * Reads an eID card through BeID in a fixed order (identity, address, photo, certificates,
 * version) and pushes each result to a background worker as a progress report. loadFull chains the
 * steps and assigns each one a start and end percentage by bumping the progress field, which
 * getProgressMax later returns as the task maximum. Each step reports its start percentage with a
 * format message, then its end percentage with the read object wrapped in an Object array. Library
 * failures are reported as CURRENT_INFO messages and printed, and the sequence carries on.
 */
package be.cyritec.model.eid;

import be.lorretia.eid.eidlib.BeID;
import be.lorretia.eid.exceptions.EIDException;
import be.lorretia.eid.security.CertificateChain;
import be.cyritec.model.thread.AbstractBrolWorker;
import be.cyritec.model.thread.EProgressInfo;

import org.apache.commons.logging.LogFactory;

public class EidReader {
	/**
	 * Set at construction; they decide whether loadCertificates runs CRL and OCSP checks after
	 * reading the chain.
	 */
	private boolean verifyCRL, verifyOCSP;
	/**
	 * Shared between loadFull and getProgressMax: reset to 0 at each loadFull and left at the last
	 * end percentage reached.
	 */
	private int progress = 0;

	/**
	 * By default, {@link #verifyCRL} and {@link #verifyOCSP} set to false
	 */
	public EidReader() {
		this(false, false);
	}

	public EidReader(boolean verifyCRL, boolean verifyOCSP) {
		this.verifyCRL = verifyCRL;
		this.verifyOCSP = verifyOCSP;
	}

	/**
	 * Meaningful only after loadFull; it returns 0 before the first call or when no card was
	 * available.
	 */
	public Integer getProgressMax() {
		return progress;
	}

	public int loadFull(AbstractBrolWorker<Integer> bgw) throws BrolEidException {
		return loadFull(null, bgw);
	}

	/*
	 *
	 * progress stands for max progress value of the Task
	 *
	 */
	public int loadFull(BeID eID, AbstractBrolWorker<Integer> bgw) throws BrolEidException {
		// Set when this method creates its own BeID because none was passed in.
		boolean tempEID = false;
		progress = 0;
		LogFactory.getLog(getClass()).debug("#load; Start of Read IDData from eid card... Current Thread ID: " + Thread.currentThread().getId());
		if (eID == null) {
			LogFactory.getLog(getClass()).debug("#load; create eid instance");
			boolean enableTestCard = true;
			// The flag is always passed as true, so every instance created here is built the same
			// way.
			eID = new BeID(enableTestCard);
			tempEID = true;
			LogFactory.getLog(getClass()).debug("#load; eid instance created");
		}
		// Without a card no step runs and the method returns 0.
		if (EidModelHelper.isCardAvailable()) {
			try {
				LogFactory.getLog(getClass()).debug("#load; loadIdentity(bgw, eID, progress+=5, progress+=5);");
				// Arguments are evaluated left to right, so the steps get 5/10, 15/20, 25/50,
				// 55/80 and 85/90, and loadFull returns 90.
				loadIdentity(bgw, eID, progress+=5, progress+=5);
				LogFactory.getLog(getClass()).debug("#load; after loadIdentity(bgw, eID, progress+=5, progress+=5);");
			} catch (Exception e) {e.printStackTrace();
			}
			// Only unchecked failures reach the catch above, because loadIdentity handles
			// EIDException itself; in either case the remaining steps still run.
			loadAddress(bgw, eID, progress+=5, progress+=5);
			loadPhoto(bgw, eID, progress+=5, progress+=25);
			loadCertificates(bgw, eID, progress+=5, progress+=25);
			loadVersion(bgw, eID, progress+=5, progress+=5);
		}
		if (tempEID)
			eID = null;
		return progress;
	}

	/*
	 *
	 * startPercent, stands for initial progress value of the Task
	 * reportPercent, stands for final   progress value of the Task
	 *
	 */
	public void loadCertificates(AbstractBrolWorker<Integer> bgw, BeID eID, int startPercent, int reportPercent) {
		bgw.reportProgress(startPercent, "Reading certificates... %d%%");
		CertificateChain certificateChain;
		try {
			certificateChain = eID.getCertificateChain();
			// The chain is delivered before any verification, so a later CRL or OCSP failure does
			// not withdraw it from the worker.
			bgw.reportProgress(reportPercent, new Object[]{certificateChain});
			if(verifyCRL){
				bgw.reportProgress(reportPercent, "Verifying certificates (CRL)... %d%%");
				// CRL verification also needs the national register certificate, fetched from the
				// same card.
				eID.verifyCRL(certificateChain, eID.getNationalRegisterCertificate());
			}
			if(verifyOCSP){
				bgw.reportProgress(reportPercent, "Verifying certificates (OCSP)... %d%%");
				eID.verifyOCSP(certificateChain);
			}
		} catch (EIDException e) {
			// Errors are reported with the CURRENT_INFO value instead of a percentage, so the
			// worker receives the library's message as text.
			bgw.reportProgress(EProgressInfo.CURRENT_INFO.getValue(), e.getLocalizedMessage());
			e.printStackTrace();
		}
	}
	public void loadPhoto(AbstractBrolWorker<Integer> bgw, BeID eID, int startPercent, int reportPercent) {
		bgw.reportProgress(startPercent, "Reading picture... %d%%");

		try {
			// If the photo read fails, the worker receives only this step's start report and the
			// error message.
			bgw.reportProgress(reportPercent, new Object[]{eID.getIDPhoto()});
		} catch (EIDException e) {
			bgw.reportProgress(EProgressInfo.CURRENT_INFO.getValue(), e.getLocalizedMessage());
			e.printStackTrace();
		}
	}

	public void loadAddress(AbstractBrolWorker<Integer> bgw, BeID eID, int startPercent, int reportPercent) {
		bgw.reportProgress(startPercent, "Reading address... %d%%");
		try {
			bgw.reportProgress(reportPercent, new Object[]{eID.getIDAddress()});
		} catch (EIDException e) {
			bgw.reportProgress(EProgressInfo.CURRENT_INFO.getValue(), e.getLocalizedMessage());
			e.printStackTrace();
		}
	}

	/*
	 *
	 * startPercent, stands for initial progress value of the Task
	 * reportPercent, stands for final   progress value of the Task
	 *
	 */
	public void loadIdentity(AbstractBrolWorker<Integer> bgw, BeID eID, int startPercent, int reportPercent) {
		// Both informational messages in this method are hard-coded French text.
		bgw.reportProgress(EProgressInfo.CURRENT_INFO.getValue(), "Lecture de la carte"); //FR need i18n
		bgw.reportProgress(startPercent, "Reading identity... %d%%");

		try {
			bgw.reportProgress(reportPercent, new Object[]{eID.getIDData()});
		} catch (EIDException e) {
			System.out.println("EidReader.loadIdentity()" + e.getMessage());
			bgw.reportProgress(EProgressInfo.CURRENT_INFO.getValue(), e.getLocalizedMessage());
			e.printStackTrace();
		}
		try {
			bgw.reportProgress(EProgressInfo.CURRENT_INFO.getValue(), "Lecture de la version de carte"); //FR need i18n
			// The card version is reported at the same end percentage as the identity data, and
			// any exception here, checked or not, is only printed.
			bgw.reportProgress(reportPercent, new Object[]{eID.getCardVersion()});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/*
	 *
	 * startPercent, stands for initial progress value of the Task
	 * reportPercent, stands for final   progress value of the Task
	 *
	 */
	public void loadVersion(AbstractBrolWorker<Integer> bgw, BeID eID, int startPercent, int reportPercent) {
		bgw.reportProgress(startPercent, "Reading version... %d%%");
		try {
			// This version information is a separate read from the card version already sent by
			// loadIdentity.
			bgw.reportProgress(reportPercent, new Object[]{eID.getIDVersionInformation()});
		} catch (EIDException e) {
			bgw.reportProgress(EProgressInfo.CURRENT_INFO.getValue(), e.getLocalizedMessage());
			e.printStackTrace();
		}
	}
}
