package com.cyretro.finance.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.cyretro.finance.model.sync.InventoryItemGroupWrapper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Test;

/**
 * An item group queued for upload goes out through InventoryItemGroupSerializer and comes back from
 * the server in the sync payload, read by plain Gson into InventoryItemGroupWrapper.
 */
public class InventoryItemGroupJsonTest {

    @Test
    public void anUploadedGroupReadsBackFromTheSyncPayload() {
        InventoryItemGroup group = new InventoryItemGroup();
        group.setInventoryItemGroupID("5b1f0c9e-group");
        group.setInventoryItemGroupName("Fruit");
        group.setDescription("weekly market");
        group.setSortOrder(3);
        group.setTotalAmount(120000);
        group.setShowAmount(true);

        String uploaded = new GsonBuilder()
                .registerTypeAdapter(InventoryItemGroup.class, new InventoryItemGroupSerializer())
                .create().toJson(group);
        // The totals are worked out on the device and are not sent.
        assertFalse(uploaded.contains("TotalAmount"));
        assertFalse(uploaded.contains("ShowAmount"));

        InventoryItemGroupWrapper payload = new Gson().fromJson(
                "{\"NewAndEditedInventoryGroup\":[" + uploaded + "]}", InventoryItemGroupWrapper.class);
        InventoryItemGroup read = payload.getNewAndEditedInventoryItemGroup().get(0);

        assertEquals("5b1f0c9e-group", read.getInventoryItemGroupID());
        assertEquals("Fruit", read.getInventoryItemGroupName());
        assertEquals("weekly market", read.getDescription());
        assertEquals(3, read.getSortOrder());
    }
}
