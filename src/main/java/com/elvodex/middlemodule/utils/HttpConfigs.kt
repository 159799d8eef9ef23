/*
 * Fixed server base addresses for each backend, grouped into parallel lists of addresses and
 * display labels for choosing an environment. In each address list and its label list, index i
 * refers to the same server, since each label embeds the same constant after a colon. The getters
 * return the stored ArrayList objects themselves rather than copies, so a caller that adds or
 * removes entries changes what every later caller sees. The module-name strings are plain
 * constants.
 */
package com.elvodex.middlemodule.utils

object HttpConfigs {

    const val harborModule = "harbor"
    const val smileModule = "smile"
    const val behaviorModule = "behavior"
    const val sensorsModule = "sensors"
    const val cmsModule = "cms"

    const val nxdrdUrl = "https://harbor-zrd.example/"
    const val zstzxdUrl = "https://harbor-zst.example/"
    const val businessUrl = "https://business.example/"
    const val nrdrdUrl = "https://smile-zrd.example/"
    const val zstfkUrl = "https://smile-zst.example"
    const val bigdataUrl = "https://bigdata.example"
    const val bdrcDevUrl = "http://collect-dev.example"
    const val bdrcReleaseUrl = "http://collect-release.example"
    const val collectUrl = "https://collect.example"
    const val cmsTestUrl = "http://cms-test.example/" //cms测试5
    const val cmsSitUrl = "https://cms-sit.example/" //cms预发布
    const val cmsV1Url = "https://cms-v1.example/" //cmsV1环境

    /**
     * Index 0 is nxdrdUrl and index 1 is zstzxdUrl, matching the order of harborLabels.
     */
    private val primaryUrls = arrayListOf(
        nxdrdUrl,
        zstzxdUrl
    )
    private val harborLabels = arrayListOf(
        "habor zrd:$nxdrdUrl",
        "habor zst:$zstzxdUrl"
    )
    private val nrdrdUrls = arrayListOf(
        nrdrdUrl,
        zstfkUrl
    )
    private val cmsUrls = arrayListOf(
        cmsTestUrl,
        cmsSitUrl
    )

    private val smileLabels = arrayListOf(
        "smile zrd:$nrdrdUrl",
        "smile zst:$zstfkUrl"
    )
    /**
     * Kept in the same order as antiFraudLabels: index 0 is the dev address, index 1 the release
     * address.
     */
    private val bdrcUrls = arrayListOf(
        bdrcDevUrl,
        bdrcReleaseUrl
    )
    private val antiFraudLabels = arrayListOf(
        "反欺诈ZRD:$bdrcDevUrl",
        "反欺诈ZST:$bdrcReleaseUrl"
    )
    private val cmsLabels = arrayListOf(
        "cms测试5:$cmsTestUrl",
        "cms预发布:$cmsSitUrl"
    )

    fun getBdrcUrls() = bdrcUrls
    fun getAntiFraudLabels() = antiFraudLabels
    fun getCmsUrls() = cmsUrls
    fun getCmsLabels() = cmsLabels

    fun getPrimaryUrls() = primaryUrls

    fun getHarborLabels() = harborLabels

    fun getNrdrdUrls() = nrdrdUrls

    fun getSmileLabels() = smileLabels
}
