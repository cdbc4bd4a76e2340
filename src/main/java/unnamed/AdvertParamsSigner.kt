/*
 * Builds signed GET URLs: buildUrlWithParams copies the caller's parameters, adds device, version,
 * time and user fields, and encodes bizData. addSign then hashes the sorted key=value string plus
 * a fixed secretKey suffix with SHA-256 and stores the hex digest as sign. bizData has to be
 * encoded before addSign runs, because the signature covers whatever values the map holds at that
 * moment.
 */
package unnamed

import com.tortemex.news2.Config
import com.tortemex.news2.IfengNewsApp
import com.tortemex.news2.video_module.utils.UserUtils
import okhttp3.HttpUrl
import java.security.MessageDigest
import java.util.Arrays
import java.util.UUID

object  AdvertParamsSigner {

    /**
     * Each key here overwrites any caller value with the same name. timestamp is in Unix seconds
     * and requestID is a fresh UUID per call. userID, guid and token are added only when a user id
     * exists.
     */
    fun addCommonParams(params: HashMap<String, String>):Unit
    {
        params["requestID"] = UUID.randomUUID().toString()
        params["version"] = "7.35.2"
        params["brand"] = DeviceUtil2.getBrand()
        params["vsCode"] = "73441"
        params["gv"] = "7.35.2"
        params["av"] = "7.35.2"
        params["timestamp"] =""+(System.currentTimeMillis() / 1000)
        params["verifyType"] ="SHA256"
        params["publishid"] =Config.CURRENT_PUBLISH_ID
        params["deviceID"] =  DeviceUtil2.getAuthenticationID(IfengNewsApp.getInstance())

        val userId = UserUtils.getUserId()
        if(userId!=null)
        {
            params["userID"] = userId
            params["guid"] = userId
            params["token"] = "" + UserManager.getInstance().get("token")
        }

    }

    /**
     * 拼接公共参数与签名，生成请求地址
     */
    public fun buildUrlWithParams(baseUrl: String, params: HashMap<String, String>?): String {
        Logger.error("AdvertParamsManager", "buildUrlWithParams()==  baseUrl =====>" + baseUrl)
        val httpUrl = HttpUrl.parse(baseUrl) ?: return ""
        val builder = httpUrl.newBuilder()
        val paramsAll = HashMap<String, String>()
        // The method works on a copy, so the caller's map stays unchanged and the common params
        // added next replace caller entries with the same key.
        params?.let { paramsAll.putAll(it) }
        addCommonParams(paramsAll)
        if(paramsAll.containsKey("bizData"))
        {
            paramsAll["bizData"] = EncodeUtil.encode(paramsAll["bizData"])
        }
        addSign(paramsAll)
        // addSign never puts secretKey into the map, so this only strips a secretKey the caller
        // supplied, after it has already been signed among the sorted keys.
        if (paramsAll.containsKey("secretKey")) {
            paramsAll.remove("secretKey")
        }
        for (entry in paramsAll) {
            builder.addEncodedQueryParameter(entry.key, entry.value)
        }
        val url = builder.build().toString()
        Logger.error("AdvertParamsManager", "buildUrlWithParams()==finalUrl===baseUrl==>" + baseUrl.toString())
        Logger.error("AdvertParamsManager", "buildUrlWithParams()==finalUrl=====>" + url.substringBefore("?"))
        UrlUtil.replaceDebUrl(url)
        return url
    }

    /**
     * 将字节数组转换为十六进制字符串
     *
     * @param byteStr
     * @return
     */
    fun toHex(byteStr: ByteArray): String {
        var hex = ""
        for (aByteStr in byteStr) {
            // Masking with 0xFF maps a negative byte into 0..255, e.g. -1 becomes "ff". A
            // one-digit result such as 5 gets padded to "05", so a SHA-256 digest gives 64
            // characters.
            val tmp = Integer.toHexString(aByteStr.toInt() and 0xFF)
            if (tmp.length == 1) {
                hex += "0"
            }
            hex += tmp
        }
        return hex
    }

    /**
     * 获取SHA256 加密串
     * @param strText String 需要加密的字符串
     * @return String 返回加密字符串，失败时返回原字符串
     */
    fun sha256(strText: String): String {
        // If the digest fails, the exception is swallowed and the unhashed input comes back as the
        // sign.
        var result = strText
        val bytes = strText.toByteArray(Charsets.UTF_8)
        try { // SHA 加密开始
            // 创建加密对象 并传入加密类型
            val messageDigest = MessageDigest.getInstance("SHA-256"); // 传入要加密的字符串
            messageDigest.update(bytes); // 得到 byte 类型结果
            val byteBuffer = messageDigest.digest(); // 将 byte 转换为 string
            result = toHex(byteBuffer)
        } catch (e: Exception) {
        }
        return result
    }

    public fun addSign(params: HashMap<String, String>) {
        val keys = params.keys.toTypedArray()
        // The sort is case-sensitive String order, e.g. "av" < "bizData" < "brand". So {b=2, a=1}
        // is hashed as "a=1&b=2&secretKey=…".
        Arrays.sort(keys);
        val buffer = StringBuffer()
        var index = 0
        for (key in keys) {
            buffer.append(key)
            buffer.append("=")
            buffer.append(params[key])
            if (index < keys.size - 1) {
                buffer.append("&")
            }
            index ++
        }

        // Never empty when called from buildUrlWithParams, which always adds the common params.
        if (buffer.length>0) {
            buffer.append("&secretKey=YOUR_SECRET_KEY")
        }
        Logger.debug("AdvertParamsManager", "params keys = " + keys.joinToString(","))
        val sign = sha256(buffer.toString())
        Logger.debug("AdvertParamsManager", "params sign = $sign")
        params["sign"]= ""+sign
    }

}
