/*
 * Request for sharing an account: the account id, the acting user's id, and a list of user entries
 * that are new or edited. It extends BaseEntity and can only be built through its three-argument
 * constructor.
 */
package com.cyretro.finance.model.shareaccount;

import com.cyretro.finance.model.BaseEntity;
import com.cyretro.finance.model.ShareAccountUserParam;

import java.util.List;

public class ShareAccountParamObject extends BaseEntity {
    private String accountID;
    private List<ShareAccountUserParam> listNewAndEdit;
    private String userID;

    /**
     * The order is accountId then userID, the reverse of RemoveShareAccountParamObject, and
     * because both are Strings a swapped call compiles silently.
     */
    public ShareAccountParamObject(String accountId, String userID, List<ShareAccountUserParam> list) {
        this.accountID = accountId;
        this.userID = userID;
        this.listNewAndEdit = list;
    }

    /**
     * The accessors use the spelling AccountId while the field is accountID, so bean property
     * names differ from the field name.
     */
    public String getAccountId() {
        return this.accountID;
    }

    public List<ShareAccountUserParam> getListNewAndEdit() {
        return this.listNewAndEdit;
    }

    public String getUserID() {
        return this.userID;
    }

    public void setAccountId(String accountId) {
        this.accountID = accountId;
    }

    public void setListNewAndEdit(List<ShareAccountUserParam> list) {
        this.listNewAndEdit = list;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
