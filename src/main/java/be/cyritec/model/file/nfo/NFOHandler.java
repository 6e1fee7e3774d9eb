package be.cyritec.model.file.nfo;

/**
 * NFO Files interpretation
 */
public class NFOHandler {

}
