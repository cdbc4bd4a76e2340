package unnamed

import com.tortemex.news2.Config
import com.tortemex.news2.reward_task.consts.BizType

object  WithdrawDao
{
    /**
     * 获取提现历史
     */
    fun requestHistory(callback: WithdrawHistoryListener)
    {
        // An empty bizData is still present, so buildUrlWithParams encodes it and it becomes part
        // of the signature.
        val params = HashMap<String, String>();
        params["bizType"] = BizType.WITHDRAW_2.value
        params["bizData"] = "";
        // buildUrlWithParams returns an empty string when the base URL does not parse.
        val url = AdvertParamsSigner.buildUrlWithParams(Config.REWARD_WITHDRAW_HISTORY, params)
        Logger.debug("WithdrawDAO", "requestHistory ......");
        HttpClient.getInstance().get(url, WithdrawHistoryResponseCallback(callback));
    }

    /**
     * 获取提现首页
     */
    fun requestHome(callback: WithdrawHomeListener)
    {
        val params = HashMap<String, String>();
        params["bizType"] = BizType.WITHDRAW_2.value
        params["bizData"] = "";
        val url = AdvertParamsSigner.buildUrlWithParams(Config.REWARD_WITHDRAW_HOME, params)
        Logger.debug("WithdrawDAO", "requestHome ......");
        HttpClient.getInstance().get(url, WithdrawHomeResponseCallback(callback));
    }

    /**
     * 申请提现
     */
    fun requestWithdraw(bizDataJson: String, callback: WithdrawListener) 
    {
        val params = HashMap<String, String>();
        params["bizType"] = BizType.WITHDRAW_2.value
        // Pass raw JSON here: buildUrlWithParams encodes bizData before signing, so the sign
        // covers the encoded value.
        params["bizData"] = bizDataJson;
        val url = AdvertParamsSigner.buildUrlWithParams(Config.REWARD_WITHDRAW, params)
        Logger.debug("WithdrawDAO", "requestWithdraw ......");
        HttpClient.getInstance().get(url, WithdrawResponseCallback(callback));
    }
}
