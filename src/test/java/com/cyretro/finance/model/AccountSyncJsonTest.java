/*
 * The read copy is compared with the original field by field. The third constructor argument reads
 * back as the initial balance and the fifth as the category id.
 */
package com.cyretro.finance.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyretro.finance.model.sync.UserAccountWrapper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Date;

/**
 * An account goes to the server through AccountSerializer and comes back in the sync payload, read
 * by plain Gson into UserAccountWrapper; generateDateTimeFromIsoString then rebuilds its dates.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSyncJsonTest {

    /**
     * clear() drops the current seconds and milliseconds, so the same arguments always give equal
     * Dates.
     */
    private static Date date(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day, hour, minute, 0);
        return calendar.getTime();
    }

    @Test
    public void anUploadedSavingAccountReadsBackFromTheSyncPayload() {
        Account account = new Account("acc-1", "Term deposit", 50000000, 4, 5, 52000000);
        account.setCurrencyCode("VND");
        account.setBankName("Bank A");
        account.setTermType(1);
        account.setTermMonth(6);
        account.setInterestRate(5.5);
        account.setStartDate(date(2026, Calendar.JANUARY, 15, 9, 30));
        account.setEndDate(date(2026, Calendar.JULY, 15, 9, 30));
        account.setIsFinalize(true);
        account.setCreditCardListRemindValue("[0,3]");
        account.setCreatRecurring(true);
        account.setRecordTime(date(2026, Calendar.FEBRUARY, 1, 20, 0));
        account.setUploadPhoto(true);

        String uploaded = new GsonBuilder().registerTypeAdapter(Account.class, new AccountSerializer()).create().toJson(account);
        // The upload JSON is wrapped under the list key that the download uses. Plain Gson without
        // an adapter can fill the fields only if the serializer's key names match how Gson maps
        // Account.
        UserAccountWrapper payload = new Gson().fromJson("{\"NewAndEditedUserAccountList\":[" + uploaded + "]}", UserAccountWrapper.class);
        Account read = payload.getNewAndEditedUserAccountList().get(0);
        // Must run before the date getters below are compared with the originals.
        read.generateDateTimeFromIsoString();

        assertEquals("acc-1", read.getAccountID());
        assertEquals("Term deposit", read.getAccountName());
        assertEquals(50000000, read.getAccountInitialBalance(), 0);
        assertEquals(5, read.getAccountCategoryID());
        assertEquals("VND", read.getCurrencyCode());
        assertEquals("Bank A", read.getBankName());
        assertEquals(6, read.getTermMonth());
        assertEquals(5.5, read.getInterestRate(), 0);
        assertEquals(account.getStartDate(), read.getStartDate());
        assertEquals(account.getEndDate(), read.getEndDate());
        assertEquals(account.getRecordTime(), read.getRecordTime());
        assertTrue(read.isIsFinalize());
        assertTrue(read.isCreatRecurring());
        assertTrue(read.isUploadPhoto());
        // "[0,3]" holds two entries, so the reminder list parses back to two values.
        assertEquals(2, read.getListRemindValueAsList().size());
    }
}
