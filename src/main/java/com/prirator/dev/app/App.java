/*
 * Application subclass that stores itself in a static field from its constructor and holds a
 * Dagger object graph built by use(). require() fetches or injects objects through that graph, so
 * use() must run before any require() call. Exit() always throws AppExitException.
 */
package com.prirator.dev.app;

import android.app.Activity;
import android.util.Log;

import com.baidu.frontia.FrontiaApplication;

import dagger.ObjectGraph;

public class App extends FrontiaApplication {

    private static App current = null;

    public static Activity currentActivity = null;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("aaa", "FrontiaApplication: onCreate");
    }

    public App() {
        current = this;
    }

    public final static long DEFAULT_TIME_OUT = 15;

    public void Exit() throws AppExitException {
        throw new AppExitException();
    }

    private ObjectGraph objectGraph;

    public ObjectGraph getObjectGraph() {
        return objectGraph;
    }

    public void use(Object... modules) {
        objectGraph = ObjectGraph.create(modules);
    }


    public <T> T require(Class<T> clazz) {
        // The instance is taken from the graph and then has its members injected; if use() has not
        // run yet, objectGraph is still null.
        T requireService = objectGraph.get(clazz);
        objectGraph.inject(requireService);
        return requireService;
    }

    public <T> T require(T t){
        objectGraph.inject(t);
        return t;
    }


    public static App current() {
        return current;
    }
}
