/*
 * Holds the most recently obtained campaign set in memory and decides whether a campaign set is
 * still current. loadCampaigns chains a read of the in-memory value with a campaignApi fetch whose
 * result is stored back, a currency check through isCacheExpired, and a handler that drops the
 * held value on error. cacheCampaigns writes through campaignApi and then updates the held value.
 */
package unnamed;

import android.app.Application;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class EligibleCampaignRepository {
    public final Application application;
    public final o45 campaignApi;
    public final nf0 clock;
    public c22 cachedCampaigns;

    public EligibleCampaignRepository(o45 campaignApi, Application application, nf0 clock) {
        this.campaignApi = campaignApi;
        this.application = application;
        this.clock = clock;
    }

    public v64<c22> loadCampaigns() {
        return v64.l(() -> EligibleCampaignRepository.this.getCachedCampaigns())
                .x(this.campaignApi.e(c22.X()).f(cachedCampaignsResult -> {
                    EligibleCampaignRepository.this.setCachedCampaigns(cachedCampaignsResult);
                }))
                .h(campaigns -> EligibleCampaignRepository.this.isCacheExpired(campaigns))
                .e(error -> EligibleCampaignRepository.this.clearCachedCampaigns(error));
    }

    /**
     * Returns true while the campaigns are still current, and false once they are past due. A
     * non-zero expiration decides alone. Otherwise the cache file's age decides, and a missing
     * file counts as current.
     */
    public final boolean isCacheExpired(c22 campaigns) {
        long cacheExpirationTimestamp = campaigns.U();
        long now = this.clock.a();
        File file = new File(application.getApplicationContext().getFilesDir(), "fiam_eligible_campaigns_cache_file");

        // An expiration of 0 means none was set; then the cache file's age decides
        if (cacheExpirationTimestamp != 0) {
            if (now < cacheExpirationTimestamp) {
                return true;
            } else {
                return false;
            }
        } else if (file.exists()) {
            // Example: if the file was last modified at time T, now = T+12h gives true and now =
            // T+25h gives false.
            if (now < (file.lastModified() + TimeUnit.DAYS.toMillis(1))) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    public li0 cacheCampaigns(c22 campaignProtos) {
        return campaignApi.f(campaignProtos)
                .d(() -> storeCampaigns(campaignProtos));
    }

    private c22 getCachedCampaigns() {
        return cachedCampaigns;
    }

    private void setCachedCampaigns(c22 campaigns) {
        cachedCampaigns = campaigns;
    }

    private void clearCachedCampaigns(Throwable error) {
        cachedCampaigns = null;
    }

    private void storeCampaigns(c22 campaigns) {
        cachedCampaigns = campaigns;
    }
}
