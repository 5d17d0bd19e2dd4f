package app.async.futures;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

/**
 * A Future that also takes listeners, each registered together with the Executor it is meant to
 * run on.
 */
public interface ListenerFuture<V> extends Future<V> {

    void addListener(Runnable listener, Executor executor);
}
