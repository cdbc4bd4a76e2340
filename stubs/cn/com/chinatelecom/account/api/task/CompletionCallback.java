// Stand-in for the carrier one-tap login SDK's completion callback (cn.com.chinatelecom).
package cn.com.chinatelecom.account.api.task;

public interface CompletionCallback {
    void onComplete();
}
