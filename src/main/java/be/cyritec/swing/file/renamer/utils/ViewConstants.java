/*
 * Holds the shared string constant; the private constructor prevents instances.
 */
package be.cyritec.swing.file.renamer.utils;

public final class ViewConstants {
    
    private ViewConstants() {
    }
    
    public static final String TAG_MODIFIED = "TagModified";
}
