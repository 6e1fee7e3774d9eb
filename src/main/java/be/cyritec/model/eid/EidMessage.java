/*
 * Lists user-facing eID status and error messages, each with an optional resource key and an
 * English fallback text.
 */
package be.cyritec.model.eid;

import java.util.ResourceBundle;

public enum EidMessage {
	EID_APP(null, "BeID"),
	ERROR_READ("error.read", "Read card error"),
	NO_READER_FOUND("noReaderFound", "No reader found"),
	NO_CARD_FOUND_FOR_TERMINAL("card.notFoundForTerminal", "No card found into selected terminal"),
	NO_PERMISSION("card.noPermission", "Permission denied"),
	PROTOCOL_INVALID("protocol.invalid", "Invalid protocol error"),
	PROTOCOL_NO_CONNECT("protocol.noConnection", "Protocol error (no connection)"),
	;

	private final String key;
	private final String defMsg;
	private EidMessage(String _key, String _defMsg) {
		key = _key;
		defMsg = _defMsg;
	}

	@Override
	public String toString() {
		// A null key means the message has no translation, so the fallback is returned without
		// loading any bundle.
		if (key == null)
			return defMsg;
		// A missing bundle or key raises an exception here, which yields defMsg instead of
		// propagating.
		try {
			return ResourceBundle.getBundle("be.cyritec.language.eid.message").getString(key);
		} catch (Exception e) {
			return defMsg;
		}
	}

}
