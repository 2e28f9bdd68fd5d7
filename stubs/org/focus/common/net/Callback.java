// Stand-in for the org.focus network library's result callback (told on the main thread).
package org.focus.common.net;

public interface Callback<T> {
    void callback(T result);
}
