package be.cyritec.swing.component.image;

/**
 * List of the features proveded by {@link ImageZoomablePanel}
 * 
 */
public enum EImageAction {

	/**
	 * Values key the button map of ImageZoomablePanel; keys with no button there are ignored by
	 * showButtons.
	 */
	LOAD, ROTATE_CLOCKWISE, ROTATE_COUTER_CLOCKWISE, ZOOM_IN, ZOOM_OUT;

}
