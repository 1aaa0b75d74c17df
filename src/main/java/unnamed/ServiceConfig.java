package unnamed;

import android.content.Context;

public abstract class ServiceConfig {

    /**
     * Creates a new configuration.
     *
     * @param context      context
     * @param apiService   first api service
     * @param apiServiceV2 second api service
     * @param appName      app name
     * @return ServiceConfig
     */
    public static ServiceConfig create(Context context, ApiService apiService, ApiService apiServiceV2, String appName) {
        // Callers only see the abstract type; ServiceConfigImpl receives the arguments in the
        // order given here.
        return new ServiceConfigImpl(context, apiService, apiServiceV2, appName);
    }

    public abstract Context getContext();

    public abstract ApiService getApiService();

    public abstract ApiService getApiServiceV2();

    public abstract String getName();

}
