/*
 * TransfertPhotosParser subclass that adds only its own private Metadata field.
 */
package be.cyritec.model.photo.parser;

import com.drew.metadata.Metadata;

public class IMRTPPImplementation extends TransfertPhotosParser {
	private Metadata metadata;

}
