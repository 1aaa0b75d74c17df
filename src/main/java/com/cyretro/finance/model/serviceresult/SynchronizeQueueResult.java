/*
 * Extends SynchronizeQueue with the service's response, so one object carries both the queued sync
 * fields and the server's result.
 */
package com.cyretro.finance.model.serviceresult;

import com.cyretro.finance.model.sync.SynchronizeQueue;

/**
 * Đồng bộ dữ liệu
 */
public class SynchronizeQueueResult extends SynchronizeQueue {
    /**
     * ResponseResult is null until setResponseResult is called.
     */
    private ResponseServiceResult ResponseResult;

    public SynchronizeQueueResult() {
        super();
    }

    public ResponseServiceResult getResponseResult() {
        return ResponseResult;
    }

    public void setResponseResult(ResponseServiceResult responseResult) {
        ResponseResult = responseResult;
    }
}
