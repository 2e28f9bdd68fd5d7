package com.prirator.jshtcm;

import com.prirator.dev.database.DbAdapter;
import com.prirator.dev.database.sqlite.AndroidSqliteClient;
import com.prirator.dev.database.sqlite.SqliteTypeMapping;
import com.prirator.jshtcm.util.DbHelper;

import javax.inject.Named;
import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import retrofit.RestAdapter;

/**
 * What Api is injected with: the real back end (not the canned AccountApiTest answers), the
 * hospital and update hosts, and one adapter on the local database.
 */
@Module(injects = {Api.class})
public class Config {

    @Provides
    boolean provideDebug() {
        return false;
    }

    @Provides
    @Named("restAdapter")
    RestAdapter provideRestAdapter() {
        return new RestAdapter.Builder().setEndpoint("http://r.service.example").build();
    }

    @Provides
    @Named("updateAdapter")
    RestAdapter provideUpdateAdapter() {
        return new RestAdapter.Builder().setEndpoint("http://p.service.example").build();
    }

    @Provides
    @Singleton
    DbAdapter provideDbAdapter() {
        return new DbAdapter.Builder()
                .setClient(new AndroidSqliteClient(new SqliteTypeMapping(), DbHelper.current.getWritableDatabase())).build();
    }
}
