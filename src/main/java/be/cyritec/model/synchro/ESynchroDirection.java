package be.cyritec.model.synchro;

/**
 * Direction of a synchronization
 *
 *
 */
public enum ESynchroDirection
{
	/**
	 * Data from source need to be injected in target
	 */
	UPDATE,

	/**
	 * Data from target must be sent to source
	 */
	COMMIT,

	/**
	 * More than one source attempt to write on this server
	 */
	CONFLICT,

	/**
	 * Must not synchronize this file
	 */
	NO_CHANGE,

}
