package com.prirator.jshtcm;

import com.prirator.dev.database.DbAdapter;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import retrofit.RestAdapter;

/**
 * A {@code Binding<Api>} implementation which satisfies Dagger's
 * infrastructure requirements including:
 * <ul>
 *    <li>Injecting its own members ("members injection")
 *    <li>Linking its dependencies ("linking")
 * </ul>
 * <p>
 * Note that this implementation does <strong>not</strong> support method
 * injection. It is only intended for use with constructor injection. In the
 * event of a {@link javax.inject.Inject @Inject}-annotated method on
 * {@code Api}, you should write a subclass of this {@code Binding} to
 * perform method injection.
 */
public final class Api$$InjectAdapter extends Binding<Api> implements Provider<Api>, MembersInjector<Api> {

    private Binding<DbAdapter> dbAdapter;
    private Binding<Boolean> debug;
    private Binding<RestAdapter> restAdapter;
    private Binding<RestAdapter> updateAdapter;

    public Api$$InjectAdapter() {
        // The last flag is false, so every get() creates a new Api instead of reusing one.
        super("com.prirator.jshtcm.Api", "members/com.prirator.jshtcm.Api", false, Api.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @SuppressWarnings("unchecked")
    @Override public void attach(Linker linker) {
        // Each key must match the type and qualifier on the matching Api field. Renaming a @Named
        // value there means changing the string here too.
        dbAdapter = (Binding<DbAdapter>) linker.requestBinding("com.prirator.dev.database.DbAdapter", Api.class, getClass().getClassLoader());
        debug = (Binding<Boolean>) linker.requestBinding("java.lang.Boolean", Api.class, getClass().getClassLoader());
        restAdapter = (Binding<RestAdapter>) linker.requestBinding("@javax.inject.Named(value=restAdapter)/retrofit.RestAdapter", Api.class, getClass().getClassLoader());
        updateAdapter = (Binding<RestAdapter>) linker.requestBinding("@javax.inject.Named(value=updateAdapter)/retrofit.RestAdapter", Api.class, getClass().getClassLoader());
    }

    /**
     * Used internally to get dependencies when this type is used with JIT
     * bindings.
     */
    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All four are field dependencies, so they go in the members set and the constructor set
        // stays empty.
        injectMembersBindings.add(dbAdapter);
        injectMembersBindings.add(debug);
        injectMembersBindings.add(restAdapter);
        injectMembersBindings.add(updateAdapter);
    }

    /**
     * Returns a fully-injected instance of {@code Api}. This method is only
     * called when no {@link javax.inject.Inject @Inject}-annotated constructor has been
     * specified. If the object requires method or field injection, the
     * {@code injectMembers} method will be called after the object is
     * constructed.
     */
    @Override public Api get() {
        // Relies on Api's implicit no-argument constructor.
        Api result = new Api();
        injectMembers(result);
        return result;
    }

    /**
     * Injects dependencies into the fields and methods of {@code instance}.
     * This method is invoked by {@link #get()} with a newly-created instance.
     * All of the library methods which invoke instance methods or otherwise
     * require a fully-injected instance will call this method themselves.
     */
    @Override public void injectMembers(Api object) {
        object.dbAdapter = dbAdapter.get();
        object.debug = debug.get();
        object.restAdapter = restAdapter.get();
        object.updateAdapter = updateAdapter.get();
    }

}
