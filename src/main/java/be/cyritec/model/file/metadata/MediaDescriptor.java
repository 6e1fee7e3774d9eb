/*
 * Declares no members, so it behaves exactly like FileDescriptor.
 */
package be.cyritec.model.file.metadata;

public class MediaDescriptor extends FileDescriptor {

}
