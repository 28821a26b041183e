/* Stand-in for Facebook's callback (Facebook stand-in, see E_2): success, a() cancel, b() error. */
package h0;

public interface o_2<T> {
    void onSuccess(T result);

    void a();

    void b(r_2 error);
}
