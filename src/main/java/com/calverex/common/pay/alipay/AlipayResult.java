package com.calverex.common.pay.alipay;

import java.util.Map;

/**
 * The map that Alipay's PayTask.payV2 answers with: resultStatus ("9000" paid), result and memo.
 */
public class AlipayResult {

    private String resultStatus;

    public AlipayResult(Map<String, String> rawResult) {
        // A null map leaves resultStatus null, so compare as "9000".equals(status), never
        // status.equals(...).
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
