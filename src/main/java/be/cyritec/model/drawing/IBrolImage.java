package be.cyritec.model.drawing;

/**
 * An image of the application: its declared size and its class-path resource path (no leading
 * slash), read through {@link BrolImageUtils}.
 */
public interface IBrolImage {

    int getWidth();

    int getHeight();

    String getImageResourcePath();
}
