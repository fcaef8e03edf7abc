/*
 * A callback with a single method that receives a ResultPayload.
 */
package unnamed;

public interface ResultCallback2 {
    void onResult(ResultPayload result);
}
