package be.cyritec.swing.file.action;

/**
 * Action done on a file. Can be used for key enabling state.
 *
 */
public enum EFileAction {
    /**
     * Adding a constant shifts the ordinal of every constant after it, for example CUSTOM.
     */
    OPEN, OPENWITH, EDIT, PRINT, BROWSE, RENAME, TAG_RENAME, DELETE, COPY, PASTE, CUSTOM
}
