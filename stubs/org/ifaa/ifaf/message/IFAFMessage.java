package org.ifaa.ifaf.message;

/**
 * Stand-in for the IFAA alliance's IFAF message model (org.ifaa.ifaf.message, which no registry
 * serves): the JSON envelope an IFAA server's message to an authenticator, and the answer, travel
 * in. The header names the operation ("Reg", "Auth", "Dereg") and, in an answer, the
 * authenticator (AAID); the payload's content is the IFAA TLV message in URL-safe Base64.
 */
public class IFAFMessage {

    private Header header;
    private Payload payload;

    public Header getHeader() {
        return header;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    public Payload getPayload() {
        return payload;
    }

    public void setPayload(Payload payload) {
        this.payload = payload;
    }

    public static class Header {
        private String op;
        private String aaid;

        public String getOp() {
            return op;
        }

        public void setOp(String op) {
            this.op = op;
        }

        public String getAaid() {
            return aaid;
        }

        public void setAaid(String aaid) {
            this.aaid = aaid;
        }
    }

    public static class Payload {
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
