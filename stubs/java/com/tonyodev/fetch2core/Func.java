// Stand-in for Fetch2 (com.tonyodev.fetch2, not served): only the members the app calls; downloads
// are done by OkHttp.
package com.tonyodev.fetch2core;

public interface Func<R> {
    void call(R result);
}
