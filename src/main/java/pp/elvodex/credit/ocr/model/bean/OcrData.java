/*
 * Holds an OCR reply: a code and message, front and back URL strings, a task id and step, and the
 * recognised card fields in the nested static OcrDataBean. Both classes implement Serializable, so
 * the nested bean must stay Serializable for an OcrData to serialize. taskId, processStep,
 * clarity, modifyName and multiWarning are typed Object, so serialization succeeds only if their
 * runtime values are themselves serializable. Getters return what the setters stored, and toString
 * prints the outer fields and then the bean's own toString.
 */
package pp.elvodex.credit.ocr.model.bean;

import java.io.Serializable;

public class OcrData
        implements Serializable {
    private String backS3Url;
    private String code;
    private String frontS3Url;
    private String msg;
    private OcrData.OcrDataBean ocrData;
    /**
     * Typed Object, so any value is kept as it is; a reader has to check the runtime type before
     * casting.
     */
    private Object processStep;
    private Object taskId;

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

    public OcrData.OcrDataBean getOcrData() {
        return this.ocrData;
    }

    public Object getProcessStep() {
        return this.processStep;
    }

    public Object getTaskId() {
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

    public void setOcrData(OcrData.OcrDataBean ocrData) {
        this.ocrData = ocrData;
    }

    public void setProcessStep(Object processStep) {
        this.processStep = processStep;
    }

    public void setTaskId(Object taskId) {
        this.taskId = taskId;
    }

    public String toString() {
        return "OcrData{code='" + this.code + '\'' + ", msg='" + this.msg + '\'' + ", taskId=" + this.taskId + ", processStep=" + this.processStep + ", frontS3Url='" + this.frontS3Url + '\'' + ", backS3Url='" + this.backS3Url + '\'' + ", ocrData=" + this.ocrData + '}';
    }

    /**
     * Static nested, so it can be created on its own without an OcrData instance.
     */
    public static class OcrDataBean implements Serializable {
        private String address;
        private String authority;
        private String birth;
        /**
         * Unlike the String fields, clarity, modifyName and multiWarning can hold a value of any
         * type, so they print through whatever toString that value has.
         */
        private Object clarity;
        private String idcard;
        private Object modifyName;
        private Object multiWarning;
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

        public Object getClarity() {
            return this.clarity;
        }

        public String getIdcard() {
            return this.idcard;
        }

        public Object getModifyName() {
            return this.modifyName;
        }

        public Object getMultiWarning() {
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

        public void setClarity(Object clarity) {
            this.clarity = clarity;
        }

        public void setIdcard(String idcard) {
            this.idcard = idcard;
        }

        public void setModifyName(Object modifyName) {
            this.modifyName = modifyName;
        }

        public void setMultiWarning(Object multiWarning) {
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

        /**
         * Prints the fields in a different order from their declaration, and prints the
         * Object-typed ones unquoted.
         */
        public String toString() {
            return "OcrDataBean{name='" + this.name + '\'' + ", sex='" + this.sex + '\'' + ", nation='" + this.nation + '\'' + ", birth='" + this.birth + '\'' + ", address='" + this.address + '\'' + ", idcard='" + this.idcard + '\'' + ", period='" + this.period + '\'' + ", authority='" + this.authority + '\'' + ", modifyName=" + this.modifyName + ", clarity=" + this.clarity + ", multiWarning=" + this.multiWarning + '}';
        }
    }
}
