package be.cyritec.model.eid.file;

import be.cyritec.model.eid.VirtualBeID;

import java.io.File;
import java.text.ParseException;

import org.dom4j.DocumentException;

/**
 * Reads the data of one eID card from a file format.
 */
public interface IEidHandler {

	VirtualBeID load(File file) throws ParseException, DocumentException;
}
