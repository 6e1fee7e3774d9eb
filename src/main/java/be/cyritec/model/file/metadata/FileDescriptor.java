package be.cyritec.model.file.metadata;

/**
 * Descriptor of a file, base of the media descriptors. It holds no member yet.
 */
public class FileDescriptor {

}
