// Stand-in for the app's backend server, which cannot be had: one handler of a path.
package backend;

/**
 * Answers one request. The returned value (POJO, Map, List, String, Number, JsonElement or null)
 * becomes the envelope's result; throw {@link Refused} to answer a status other than 200.
 */
public interface Route {
    Object handle(Call call) throws Exception;
}
