package pp.elvodex.credit.cms.constant

/**
 * @desc: 模板id
 */
interface TemplateConst {
    /**
     * Declared val, not const val, so reads go through the companion getter and cannot appear as
     * annotation arguments.
     */
    companion object {


        val CLIENT_VOICE = 190001 //客户之声

        val MSG_CAROUSEL = 190002//消息轮播

        val BANNER_CAROUSEL = 190003//banner轮播

        val BOTTOM_SLOGAN = 190004//底部标语

        val NEW_GUIDE = 190005//新手必看
    }
}
