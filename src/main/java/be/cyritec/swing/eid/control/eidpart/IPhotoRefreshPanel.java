package be.cyritec.swing.eid.control.eidpart;

/**
 * Implemented by panels whose photo can be redrawn on demand.
 */
public interface IPhotoRefreshPanel {

    /**
     * Forces the photo shown in the panel to be refreshed.
     */
    void forcePhotoRefresh();
}
