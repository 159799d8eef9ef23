/*
 * Holds a face check result as plain mutable fields: a result code and message, a request id, and
 * three child objects. The children form a tree, with AttackResult, Image and Verification
 * directly under the outer object, Idcard under Verification and Thresholds under Idcard. Every
 * nested type is an inner (non-static) class, so each one can only be created through an instance
 * of the class that encloses it. No method derives or checks anything: each getter returns what
 * its setter last stored, and toString prints the whole tree by concatenating the children's own
 * toString output.
 */
package pp.elvodex.credit.liveness.model.bean;

public class FaceLiveData {

    private String result_message;
    /**
     * A primitive int, so it reads as 0 when never set, and a caller can't tell an unset code from
     * a real 0.
     */
    private int result_code;
    private Verification verification;
    private Image images;
    private String request_id;
    private AttackResult attack_result;

    /**
     * 攻击结果
     */
    public AttackResult getAttack_result() {
        return attack_result;
    }

    /**
     * 最优质的图片
     */
    public Image getImages() {
        return images;
    }

    public String getRequest_id() {
        return request_id;
    }

    public int getResult_code() {
        return result_code;
    }

    public String getResult_message() {
        return result_message;
    }

    public Verification getVerification() {
        return verification;
    }

    public void setAttack_result(AttackResult attack_result) {
        this.attack_result = attack_result;
    }

    public void setImages(Image images) {
        this.images = images;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    public void setResult_code(int result_code) {
        this.result_code = result_code;
    }

    public void setResult_message(String result_message) {
        this.result_message = result_message;
    }

    public void setVerification(Verification verification) {
        this.verification = verification;
    }

    @Override
    public String toString() {
        // A null child prints as the text null instead of throwing, because string concatenation
        // turns null into "null".
        return "FaceLiveData{" +
                "result_message='" + result_message + '\'' +
                ", result_code=" + result_code +
                ", verification=" + verification +
                ", images=" + images +
                ", request_id='" + request_id + '\'' +
                ", attack_result=" + attack_result +
                '}';
    }

    /**
     * An inner class, so its implicit constructor takes the enclosing FaceLiveData as a hidden
     * parameter, and a new one has to be built as outer.new AttackResult().
     */
    public class AttackResult {
        @Override
        public String toString() {
            return "AttackResult{" +
                    "score=" + score +
                    ", result=" + result +
                    '}';
        }

        /**
         * Both fields are primitives, so an attack result that was never filled in reads as score
         * 0.0 and result false.
         */
        private float score;
        private boolean result;

        public float getScore() {
            return score;
        }

        public boolean isResult() {
            return result;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        public void setScore(float score) {
            this.score = score;
        }
    }

    /**
     * Keeps one string, image_best, exactly as it was stored; nothing here decodes or checks it.
     */
    public class Image {
        @Override
        public String toString() {
            return "Image{" +
                    "image_best='" + image_best + '\'' +
                    '}';
        }

        private String image_best;

        public String getImage_best() {
            return image_best;
        }

        public void setImage_best(String image_best) {
            this.image_best = image_best;
        }
    }

    /**
     * Only wraps an Idcard, and it follows the same inner-class rule: building one needs a
     * FaceLiveData, and building its Idcard needs this Verification.
     */
    public class Verification {

        private Idcard idcard;

        public Idcard getIdcard() {
            return idcard;
        }

        public void setIdcard(Idcard idcard) {
            this.idcard = idcard;
        }

        @Override
        public String toString() {
            return "Verification{" +
                    "idcard=" + idcard +
                    '}';
        }

        /**
         * Pairs a confidence value with a Thresholds object, but nothing here compares the two, so
         * any pass or fail decision has to be made by the code that reads them.
         */
        public class Idcard {
            @Override
            public String toString() {
                return "Idcard{" +
                        "confidence=" + confidence +
                        ", thresholds=" + thresholds +
                        '}';
            }

            /**
             * A primitive float, so an unset confidence reads as 0.0.
             */
            private float confidence;
            private Thresholds thresholds;

            /**
             * 置信度
             */
            public float getConfidence() {
                return confidence;
            }

            public Thresholds getThresholds() {
                return thresholds;
            }

            public void setConfidence(float confidence) {
                this.confidence = confidence;
            }

            public void setThresholds(Thresholds thresholds) {
                this.thresholds = thresholds;
            }

            /**
             * Holds four independent floats with no rule linking them. Like Idcard, it needs an
             * enclosing instance to be created.
             */
            public class Thresholds {
                @Override
                public String toString() {
                    return "Thresholds{" +
                            "le3=" + le3 +
                            ", le5=" + le5 +
                            ", le4=" + le4 +
                            ", le6=" + le6 +
                            '}';
                }

                /**
                 * Fields and toString use the order le3, le5, le4, le6, while the getters and
                 * setters run in numeric order; the code gives this order no meaning.
                 */
                private float le3;
                private float le5;
                private float le4;
                private float le6;

                public float getLe3() {
                    return le3;
                }

                public float getLe4() {
                    return le4;
                }

                public float getLe5() {
                    return le5;
                }

                public float getLe6() {
                    return le6;
                }

                public void setLe3(float le3) {
                    this.le3 = le3;
                }

                public void setLe4(float le4) {
                    this.le4 = le4;
                }

                public void setLe5(float le5) {
                    this.le5 = le5;
                }

                public void setLe6(float le6) {
                    this.le6 = le6;
                }
            }
        }
    }
}
