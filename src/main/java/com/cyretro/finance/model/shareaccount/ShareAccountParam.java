/*
 * Wrapper whose public param field nests a ShareAccountParamObject request.
 */
package com.cyretro.finance.model.shareaccount;

public class ShareAccountParam {
    public ShareAccountParamObject param;
}
