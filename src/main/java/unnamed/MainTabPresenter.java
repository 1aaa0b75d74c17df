/*
 * Starts independent background threads that check for a forced update, fetch the latest terms of
 * service, load the supported banks and load a banner popup. Each thread creates its own
 * MembershipService and catches its own exceptions. The update and terms threads report to the
 * UpdateCheckCallback, the banks thread posts results on the default EventBus, and the banner
 * thread only calls the service. Callbacks and posts therefore happen on the worker thread, not on
 * the thread that called the presenter.
 */
package unnamed;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.banks.SupportedBanksResponse;
import com.cyretro.finance.model.licenseagreement.v2.AgrementInfoRequest;
import com.cyretro.finance.model.licenseagreement.v2.TermsOfServiceDto;
import com.cyretro.finance.model.serviceresult.CheckForeUpdateRes;
import com.cyretro.finance.service.MembershipService;
import org.greenrobot.eventbus.EventBus;
import com.google.gson.Gson;

public class MainTabPresenter {
   public UpdateCheckCallback view;
   public Thread stopThread;
   public Thread forceUpdateThread;
   public Thread bannerThread;
   public Thread licenseAgreementThread;
   public Thread banksThread;
   public Thread licenseThread;

   public MainTabPresenter(UpdateCheckCallback view) {
      this.view = view;
   }

   /**
    * Each call starts a new thread and overwrites the stored reference. A thread started earlier
    * keeps running.
    */
   public void checkForceUpdate() {
      this.forceUpdateThread = new MainTabPresenter.ForceUpdateCheckThread(this.view);
      this.forceUpdateThread.start();
   }

   public void loadLatestLicenseAgreement() {
      try {
         this.licenseAgreementThread = new MainTabPresenter.LicenseAgreementThread(this.view);
         this.licenseAgreementThread.start();
      } catch (Exception e) {
         CommonUtils.logException(e, "MainTabPresenter getLastestLicenseAgreement");
      }

   }

   public void loadBanks() {
      try {
         this.banksThread = new MainTabPresenter.GetBanksThread();
         this.banksThread.start();
      } catch (Exception e) {
         CommonUtils.logException(e, "MainTabPresenter loadBanks");
      }

   }

   public void loadBannerPopup() {
      try {
         this.bannerThread = new MainTabPresenter.LoadBannerPopupThread();
         this.bannerThread.start();
      } catch (Exception e) {
         CommonUtils.logException(e, "MainTabPresenter loadBannerPopup");
      }

   }

   /**
    * Interrupts whichever of licenseThread, licenseAgreementThread and stopThread is non-null. The
    * force-update, banks and banner threads are not interrupted here.
    */
   public void stopThreads() {
      try {
         if (this.licenseThread != null) {
            this.licenseThread.interrupt();
         }

         if (this.licenseAgreementThread != null) {
            this.licenseAgreementThread.interrupt();
         }

         if (this.stopThread != null) {
            this.stopThread.interrupt();
         }
      } catch (Exception e) {
         CommonUtils.logException(e, "MainTabPresenter stopThread");
      }

   }

   public static class GetBanksThread extends Thread {
      @Override
      public void run() {
         try {
            MembershipService membershipService = new MembershipService();
            SupportedBanksResponse res = membershipService.getSupportedBanks();
            // The result message must equal "Success" ignoring case. A null response or empty
            // message counts as failure.
            if (res != null && !CommonUtils.isNullOrEmpty(res.getResultMessage()) && res.getResultMessage().equalsIgnoreCase("Success")) {
               // The bank list is kept two ways: as Gson JSON under KEY_CACHE_BANK_INFO and
               // through cacheLinkedAccounts. The loaded event is posted between these two steps.
               SettingsCache.getInstance().saveString("KEY_CACHE_BANK_INFO", new Gson().toJson(res.getData()));
               EventBus.getDefault().post(new BankListEvents.LoadedEvent(res.getData()));
               SettingsCache.getInstance().cacheLinkedAccounts(res.getData());
            } else {
               // A rejected response posts a failure with an empty message, while an exception
               // below posts the exception's message, which may be null.
               EventBus.getDefault().post(new BankListEvents.LoadFailedEvent(""));
            }
         } catch (Exception e) {
            CommonUtils.logException(e, "GetBankInThread getBanks");
            EventBus.getDefault().post(new BankListEvents.LoadFailedEvent(e.getMessage()));
         }

      }
   }

   public static class LoadBannerPopupThread extends Thread {
      @Override
      public void run() {
         super.run();

         try {
            MembershipService membershipService = new MembershipService();
            membershipService.loadBannerPopup();
         } catch (Exception e) {
            CommonUtils.logException(e, "LoadBannerPopupInThread run");
         }

      }
   }

   public static class LicenseAgreementThread extends Thread {
      public UpdateCheckCallback presenter;

      public LicenseAgreementThread(UpdateCheckCallback presenter) {
         this.presenter = presenter;
      }

      @Override
      public void run() {
         super.run();

         try {
            MembershipService membershipService = new MembershipService();
            AgrementInfoRequest res = new AgrementInfoRequest();
            if (UserSettings.isMisaIdLogin()) {
               res.setMisaIdKey(UserSettings.getMisaIdKey());
            }

            res.setEmail(UserSettings.getEmail());
            res.setPhoneNumber(UserSettings.getPhoneNumber());
            if (CommonUtils.isNullOrEmpty(UserSettings.getEmail()) && CommonUtils.isNullOrEmpty(UserSettings.getPhoneNumber())) {
               res.setEmail(String.format("%s@gmail.com", UserSettings.getUserName()));
            } else {
               res.setEmail(UserSettings.getEmail());
            }

            // Only "vi" (any case) is passed through. Every other value, including null or empty,
            // is sent as "en".
            if (!CommonUtils.isNullOrEmpty(UserSettings.getLanguage()) && UserSettings.getLanguage().equalsIgnoreCase("vi")) {
               res.setLanguage(UserSettings.getLanguage());
            } else {
               res.setLanguage("en");
            }

            res.setFirstName(UserSettings.getFirstName());
            res.setLastName(UserSettings.getLastName());
            TermsOfServiceDto data = membershipService.getLatestTermsOfService(res);
            // A null result reports onCheckUpdateFailed. An exception reaches neither callback and
            // is only logged.
            if (data != null) {
               this.presenter.onTermsOfServiceLoaded(data);
            } else {
               this.presenter.onCheckUpdateFailed();
            }
         } catch (Exception e) {
            CommonUtils.logException(e, "LoadDataInThread run");
         }

      }
   }

   public static class ForceUpdateCheckThread extends Thread {
      public UpdateCheckCallback presenter;

      public ForceUpdateCheckThread(UpdateCheckCallback presenter) {
         this.presenter = presenter;
      }

      @Override
      public void run() {
         super.run();

         try {
            MembershipService service = new MembershipService();
            CheckForeUpdateRes res = service.checkForceUpdate();
            // A null response or a null callback means nothing is reported at all.
            if (res != null && this.presenter != null) {
               this.presenter.onCheckUpdateSuccess(res);
            }
         } catch (Exception e) {
            CommonUtils.logException(e, "checkForceUpdateVersion run");
         }

      }
   }
}
