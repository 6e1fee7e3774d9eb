package be.cyritec.swing;

/**
 * Implemented by components (panels, frames, ...) able to load or save preferences into a data backend. <br>
 * The data backend depends on the implementation.
 *
 */
public interface IRememberPreferences {

    /**
     * Reads stored state back from the backend; savePreferences writes it.
     */
    void loadPreferences();

    void savePreferences();
}
