/*
 * Wrapper whose public param field nests a GetAccountShareParam request.
 */
package com.cyretro.finance.model.shareaccount;

public class GetAccountShareParamObject {
    public GetAccountShareParam param;
}
