/*
 * Splits a raw payment result on semicolons and keeps the text between the braces of its
 * resultStatus and result parts; other parts are ignored, and null input leaves both fields null.
 */
package cn.fenretor.eshow.module.self.pay;

/**
 * 支付结果：解析 resultStatus={…};memo={…};result={…} 中的状态与结果
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String part : rawResult.split(";")) {
            // Checked before the result branch, because resultStatus also starts with result.
            if (part.startsWith("resultStatus")) {
                resultStatus = valueOf(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = valueOf(part, "result");
            }
        }
    }

    private static String valueOf(String part, String key) {
        String prefix = key + "={";
        return part.substring(part.indexOf(prefix) + prefix.length(), part.lastIndexOf("}"));
    }

    /**
     * @return 9000 成功，8000 处理中，其他为失败
     */
    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
