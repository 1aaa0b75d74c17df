/*
 * Groups member changes for sync into removed members, given as DeletedObject entries, and new or
 * edited Member objects. Both fields start null, and each setter call replaces the whole list.
 */
package com.cyretro.finance.model.sync;

import com.cyretro.finance.model.event.Member;

import java.util.List;

public class MemberWrapper {
    private List<DeletedObject> DeletedMemberList;
    private List<Member> NewAndEditedMemberList;

    public List<DeletedObject> getDeletedMemberList() {
        return DeletedMemberList;
    }

    public List<Member> getNewAndEditedMemberList() {
        return NewAndEditedMemberList;
    }

    public void setDeletedMemberList(List<DeletedObject> deletedMemberList) {
        DeletedMemberList = deletedMemberList;
    }

    public void setNewAndEditedMemberList(List<Member> newAndEditedMemberList) {
        NewAndEditedMemberList = newAndEditedMemberList;
    }
}
