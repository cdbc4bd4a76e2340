package unnamed;

import com.tortemex.news2.reward_task.bean.ShareIncomePromptData;

/**
 * Told about the prompt of what sharing earns (the reward task server's share income prompt).
 */
public interface ShareIncomePromptCallback {
    void onSuccess(ShareIncomePromptData data);

    void onFailed();
}
