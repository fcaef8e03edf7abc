/*
 * Callback pair that reports either a successful connection or a failure with an integer code.
 */
package unnamed;

public interface ConnectionListener {
   void onConnected();

   void onError(int code);
}
