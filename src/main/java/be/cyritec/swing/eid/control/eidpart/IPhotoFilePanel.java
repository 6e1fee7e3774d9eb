package be.cyritec.swing.eid.control.eidpart;

import java.io.File;

/**
 * Implemented by panels that show a photo read from a file.
 */
public interface IPhotoFilePanel {

    /**
     * Sets the photo file used in the panel.
     * @param photoFile the image File
     */
    void setPhotoFile(File photoFile);
}
