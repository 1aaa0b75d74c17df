/*
 * Wrapper whose single public field nests the confirm-share arguments under the name param.
 */
package com.cyretro.finance.model.shareaccount;

public class ConfirmShareAccountParam {
    public ConfirmShareAccountParamObject param;
}
