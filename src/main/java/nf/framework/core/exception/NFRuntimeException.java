package nf.framework.core.exception;

/**
 * Unchecked exception the framework throws when a caller breaks a precondition (a missing context,
 * an empty parameter, an unset tab bar).
 */
public class NFRuntimeException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public NFRuntimeException(String message) {
		super(message);
	}
}
