// Stand-in for the app's backend server, which cannot be had: a refused request.
package backend;

/**
 * Thrown by a route to answer the envelope {"status": status, "message": message, "result": null}.
 */
public class Refused extends RuntimeException {
    public final int status;

    public Refused(int status, String message) {
        super(message);
        this.status = status;
    }
}
