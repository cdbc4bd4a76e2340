/*
 * Builds the ecpm JSON string reported for an ad impression: toEcpmBean copies an ATAdInfo into an
 * EcpmBean, which is serialized, passed through decodeUnicodeEscapes and parsed. The string-valued
 * customData field then either gets the load params attached as a gromoreExtra entry or, when one
 * is already there, has its preload task key and name replaced with the current task's.
 * buildDefaultEcpm does the same attachment starting from DEFAULT_ECPM_JSON, for when no ad info
 * exists. The object holds no mutable state.
 */
package unnamed

import com.anythink.core.api.ATAdInfo
import com.tortemex.news2.third_ad.gromore.bean.EcpmBean
import com.tortemex.news2.third_ad.gromore.bean.LoadFlowInsertSplashAdParams
import com.tortemex.news2.third_ad.gromore.bean.LoadRewardAdParams
import org.json.JSONObject
import java.util.regex.Pattern

/**
 * @Des:处理Gromore返回的数据
 */
object EcpmDealer {

    private const val TAG = "DealEcpmUtil--->>>"

    /**
     * Template used only by buildDefaultEcpm. Its customData is a brace-wrapped key=value string
     * rather than nested JSON, ends with "}" and has no gromoreExtra, so the append branch there
     * applies to it.
     */
    const val DEFAULT_ECPM_JSON = """{
  "abtestId": "0",
  "adRitType": "",
  "adnName": "",
  "channel": "",
  "customData": "{key_baidu_cache_video_only_wifi=true}",
  "ecpm": "0",
  "reqBiddingType": 0,
  "requestId": "0",
  "segmentId": "0",
  "slotID": "0",
  "subChannel": "",
  "subRitType": ""
}"""

    /**
     * 转换Ecpm信息
     * @param info ATAdInfo?
     * @param loadFlowInsertSplashAdParams LoadFlowInsertSplashAdParams?
     */
    fun dealEcpm(info: ATAdInfo?, loadFlowInsertSplashAdParams: LoadFlowInsertSplashAdParams?): String {
        // Stays empty if anything in the try block throws before an assignment, so callers get ""
        // both for null info and for data that fails to parse.
        var result = ""
        if (info == null) return ""
        val ecpm = ExposureReportJsonUtil.toJson(toEcpmBean(info))
        Logger.debug(TAG, "dealEcpm() called with: ecpm = $ecpm")
        // Escapes are decoded in the serialized text so that the contains checks below on
        // customData match plain characters, including the Chinese task name.
        val bestEcpm = decodeUnicodeEscapes(ecpm)
        Logger.debug(TAG, "decodeUnicodeEscapes() with: bestEcpm = $bestEcpm")
        try {
            val ecpmJsonObj = JSONObject(bestEcpm)
            // customData is kept as a string and edited textually, never parsed as its own object.
            var customDataString = ecpmJsonObj.get("customData").toString()
            Logger.debug(TAG, "dealEcpm()  customDataString = $customDataString")

            if (!customDataString.contains("gromoreExtra")) {
                // 添加任务信息
                if (customDataString.length > 1 && customDataString.endsWith("}")) {
                    // Drops the closing brace so the new entry lands inside it, e.g. "{a=1}"
                    // becomes "{a=1,gromoreExtra={...}}", where the value is the params serialized
                    // as JSON. A customData of a single character or not ending in "}" is left as
                    // it is, and the decoded text is returned instead.
                    val subString = customDataString.substring(0, customDataString.length - 1)
                    customDataString =
                        subString + ",gromoreExtra=" + ExposureReportJsonUtil.toJson(loadFlowInsertSplashAdParams) + "}"
                    ecpmJsonObj.put("customData", customDataString)
                    result = ecpmJsonObj.toString()
                } else {
                    result = bestEcpm
                }
            } else {
                // 修改任务信息
                if (customDataString.contains("\"taskKey\":\"Preload\"")) {
                    // The patterns sit inside a gromoreExtra JSON written earlier, so only entries
                    // tagged for a preload get retagged with the current task. A null params
                    // object puts the text null into the field, because the safe call yields null
                    // inside the template.
                    customDataString = customDataString.replace(
                        "\"taskKey\":\"Preload\"",
                        "\"taskKey\":\"${loadFlowInsertSplashAdParams?.taskKey}\""
                    )
                }
                if (customDataString.contains("\"taskName\":\"预加载\"")) {
                    customDataString = customDataString.replace(
                        "\"taskName\":\"预加载\"",
                        "\"taskName\":\"${loadFlowInsertSplashAdParams?.taskName}\""
                    )
                }
                // JSONObject.put overwrites the existing key, so the output keeps a single
                // customData field.
                ecpmJsonObj.put("customData", customDataString)
                result = ecpmJsonObj.toString()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        Logger.debug(TAG, "dealEcpm()  bestEcpm ====> $result")
        return result
    }

    /**
     * 转换Ecpm信息
     * @param info ATAdInfo?
     * @param loadFlowInsertSplashAdParams LoadRewardAdParams?
     */
    fun dealRewardEcpm(info: ATAdInfo?, loadFlowInsertSplashAdParams: LoadRewardAdParams?): String {
        // Same steps as dealEcpm, but gromoreExtra carries the reward load params.
        var result = ""
        if (info == null) return ""
        val ecpm = ExposureReportJsonUtil.toJson(toEcpmBean(info))
        Logger.debug(TAG, "dealEcpm() called with: ecpm = $ecpm")
        val bestEcpm = decodeUnicodeEscapes(ecpm)
        Logger.debug(TAG, "decodeUnicodeEscapes() with: bestEcpm = $bestEcpm")
        try {
            val ecpmJsonObj = JSONObject(bestEcpm)
            var customDataString = ecpmJsonObj.get("customData").toString()
            Logger.debug(TAG, "dealEcpm()  customDataString = $customDataString")

            if (!customDataString.contains("gromoreExtra")) {
                // 添加任务信息
                if (customDataString.length > 1 && customDataString.endsWith("}")) {
                    val subString = customDataString.substring(0, customDataString.length - 1)
                    customDataString =
                        subString + ",gromoreExtra=" + ExposureReportJsonUtil.toJson(loadFlowInsertSplashAdParams) + "}"
                    ecpmJsonObj.put("customData", customDataString)
                    result = ecpmJsonObj.toString()
                } else {
                    result = bestEcpm
                }
            } else {
                // 修改任务信息
                if (customDataString.contains("\"taskKey\":\"Preload\"")) {
                    customDataString = customDataString.replace(
                        "\"taskKey\":\"Preload\"",
                        "\"taskKey\":\"${loadFlowInsertSplashAdParams?.taskKey}\""
                    )
                }
                if (customDataString.contains("\"taskName\":\"预加载\"")) {
                    customDataString = customDataString.replace(
                        "\"taskName\":\"预加载\"",
                        "\"taskName\":\"${loadFlowInsertSplashAdParams?.taskName}\""
                    )
                }
                ecpmJsonObj.put("customData", customDataString)
                result = ecpmJsonObj.toString()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        Logger.debug(TAG, "dealEcpm()  bestEcpm ====> $result")
        return result
    }

    /**
     * 将字符串中的 \uXXXX 转义还原为对应字符，结果为空时返回原字符串
     */
    fun decodeUnicodeEscapes(input: String): String {
        val pattern = Pattern.compile("\\\\u([0-9a-fA-F]{4})")
        val matcher = pattern.matcher(input)
        val output = StringBuffer()
        try {
            while (matcher.find()) {
                val unicode = matcher.group(1)
                val unicodeChar = unicode.toInt(16).toChar()
                // quoteReplacement stops a decoded $ or backslash from being read as a group
                // reference or escape by appendReplacement.
                matcher.appendReplacement(output, java.util.regex.Matcher.quoteReplacement(unicodeChar.toString()))
            }
            // appendTail copies the text after the last match, so input without escapes passes
            // through unchanged.
            matcher.appendTail(output)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        val text = output.toString()
        return if (text.isNotEmpty()) {
            text
        } else {
            input
        }
    }

    /**
     * ATAdInfo 转 EcpmBean
     */
    fun toEcpmBean(ecpm: ATAdInfo): EcpmBean {
        // Both levelTag and reqBiddingType come from bidFloor, the latter truncated by toInt (12.7
        // gives 12). networkName fills both customSdkName and adnName, and showCustomExt becomes
        // the customData string that dealEcpm edits.
        val bean = EcpmBean()
        bean.ecpm = ecpm.ecpm.toString()
        bean.channel = ecpm.channel
        bean.subChannel = ecpm.subChannel
        bean.slotID = ecpm.networkPlacementId
        bean.customData = ecpm.showCustomExt
        bean.customSdkName = ecpm.networkName
        bean.abtestId = ecpm.abTestId.toString()
        bean.levelTag = ecpm.bidFloor.toString()
        bean.requestId = ecpm.requestId
        bean.reqBiddingType = ecpm.bidFloor.toInt()
        bean.scenarioId = ecpm.scenarioId
        bean.segmentId = ecpm.segmentId.toString()
        bean.subRitType = ecpm.placementType.toString()
        bean.adRitType = ecpm.adSourceAdType.toString()
        bean.adnName = ecpm.networkName
        bean.currency = ecpm.currency
        bean.showId = ecpm.showId
        bean.country = ecpm.country
        return bean
    }

    fun buildDefaultEcpm(loadRewardAdParams: LoadRewardAdParams?) : String{
        Logger.debug(TAG, "dealEcpm() called with: ecpm = ${""}")
        var bestEcpm = ""
        // These writes change the caller's own params object before it is serialized below, so
        // both the embedded gromoreExtra and the caller see the bedding task type; with null
        // params nothing is set.
        loadRewardAdParams?.taskType = "isBedding"
        loadRewardAdParams?.taskTypeName = "铺底"
        try {
            val ecpmJsonObj = JSONObject(DEFAULT_ECPM_JSON)
            val customDataString = ecpmJsonObj.get("customData").toString()
            Logger.debug(TAG, "dealEcpm()  customDataString = $customDataString")

            // 添加任务信息
            if (!customDataString.contains("gromoreExtra") && customDataString.length > 1
                && customDataString.endsWith("}")
            ) {
                // With the template above, customData ends up as
                // {key_baidu_cache_video_only_wifi=true,gromoreExtra={...}}, and the method
                // returns "" only if building it throws.
                val subString = customDataString.substring(0, customDataString.length - 1)
                ecpmJsonObj.put(
                    "customData",
                    subString + ",gromoreExtra=" + ExposureReportJsonUtil.toJson(loadRewardAdParams) + "}"
                )
                bestEcpm = ecpmJsonObj.toString()
            }
        } catch (e: Exception) {
            Logger.debug(TAG, "dealEcpm()  bestEcpm Exception====> ${e.message}")
            e.printStackTrace()
        }
        Logger.debug(TAG, "dealEcpm()  bestEcpm ====> $bestEcpm")
        return bestEcpm
    }
}
