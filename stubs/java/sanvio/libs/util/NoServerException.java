// Replaces the private helper library sanvio.libs (no registry serves it): the server can't be reached.
package sanvio.libs.util;

public class NoServerException extends Exception {
	private static final long serialVersionUID = 1L;
}
