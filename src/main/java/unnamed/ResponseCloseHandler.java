/*
 * A three-argument callback that closes the given okhttp Response through ExceptionFactory2,
 * ignoring the error and context arguments.
 */
package unnamed;

import kotlin.jvm.functions.Function3;

import okhttp3.Response;

public final class ResponseCloseHandler implements Function3 {
    public static final ResponseCloseHandler INSTANCE = new ResponseCloseHandler();

    @Override
    public final Object invoke(Object o, Object o1, Object o2) {
        Throwable error = (Throwable) o;
        Response response = (Response) o1;
        CoroutineContext2 context = (CoroutineContext2) o2;
        try {
            ExceptionFactory2.closeResponse(response);
        } catch (RuntimeException e2) {
            throw e2;
        } catch (Exception unused) {
        }
        return qj3.a;
    }
}
