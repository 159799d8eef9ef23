/*
 * Holds an OCR reply: a code, message, task id, process step, front and back URL strings, and the
 * recognised card fields in a nested static class. It differs from the top-level OcrData in the
 * same package: every field here is a String, and the nested class has no modifyName. As a result,
 * one bean can't be assigned to the other. Getters return stored values, and toString chains into
 * the nested class's toString.
 */
package pp.elvodex.credit.ocr.model.bean;

import java.io.Serializable;

public class OcrResultData
        implements Serializable {
    private String backS3Url;
    private String code;
    private String frontS3Url;
    private String msg;
    /**
     * Inside this class the simple name OcrData means the nested class, which shadows the
     * top-level OcrData of the same package; the qualified form makes the choice explicit.
     */
    private OcrResultData.OcrData ocrData;
    /**
     * These are Strings here, where OcrData uses Object, so only text can be stored.
     */
    private String processStep;
    private String taskId;

    public String getBackS3Url() {
        return this.backS3Url;
    }

    public String getCode() {
        return this.code;
    }

    public String getFrontS3Url() {
        return this.frontS3Url;
    }

    public String getMsg() {
        return this.msg;
    }

    public OcrResultData.OcrData getOcrData() {
        return this.ocrData;
    }

    public String getProcessStep() {
        return this.processStep;
    }

    public String getTaskId() {
        return this.taskId;
    }

    public void setBackS3Url(String backS3Url) {
        this.backS3Url = backS3Url;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setFrontS3Url(String frontS3Url) {
        this.frontS3Url = frontS3Url;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setOcrData(OcrResultData.OcrData ocrData) {
        this.ocrData = ocrData;
    }

    public void setProcessStep(String processStep) {
        this.processStep = processStep;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String toString() {
        // taskId and processStep print in quotes here, while OcrData prints them unquoted. A null
        // prints as 'null' inside the quotes.
        return "OcrResultData{code='" + this.code + '\'' + ", msg='" + this.msg + '\'' + ", taskId='" + this.taskId + '\'' + ", processStep='" + this.processStep + '\'' + ", frontS3Url='" + this.frontS3Url + '\'' + ", backS3Url='" + this.backS3Url + '\'' + ", ocrData=" + this.ocrData + '}';
    }

    /**
     * Static nested class; code inside OcrResultData that needs the top-level OcrData must use its
     * package-qualified name.
     */
    public static class OcrData
            implements Serializable {
        private String address;
        private String authority;
        private String birth;
        private String clarity;
        private String idcard;
        private String multiWarning;
        private String name;
        private String nation;
        private String period;
        private String sex;

        public String getAddress() {
            return this.address;
        }

        public String getAuthority() {
            return this.authority;
        }

        public String getBirth() {
            return this.birth;
        }

        public String getClarity() {
            return this.clarity;
        }

        public String getIdcard() {
            return this.idcard;
        }

        public String getMultiWarning() {
            return this.multiWarning;
        }

        public String getName() {
            return this.name;
        }

        public String getNation() {
            return this.nation;
        }

        public String getPeriod() {
            return this.period;
        }

        public String getSex() {
            return this.sex;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setAuthority(String authority) {
            this.authority = authority;
        }

        public void setBirth(String birth) {
            this.birth = birth;
        }

        public void setClarity(String clarity) {
            this.clarity = clarity;
        }

        public void setIdcard(String idcard) {
            this.idcard = idcard;
        }

        public void setMultiWarning(String multiWarning) {
            this.multiWarning = multiWarning;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNation(String nation) {
            this.nation = nation;
        }

        public void setPeriod(String period) {
            this.period = period;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String toString() {
            // The label reads OcrData, which matches this nested class and not the top-level one.
            // clarity and multiWarning print quoted because they are Strings here.
            return "OcrData{name='" + this.name + '\'' + ", sex='" + this.sex + '\'' + ", nation='" + this.nation + '\'' + ", birth='" + this.birth + '\'' + ", address='" + this.address + '\'' + ", idcard='" + this.idcard + '\'' + ", period='" + this.period + '\'' + ", authority='" + this.authority + '\'' + ", clarity='" + this.clarity + '\'' + ", multiWarning='" + this.multiWarning + '\'' + '}';
        }
    }
}
