// Stand-in for the carrier one-tap login SDK's result listener (cn.com.chinatelecom).
package cn.com.chinatelecom.account.api;

public interface ResultListener {
    void onResult(String result);
}
