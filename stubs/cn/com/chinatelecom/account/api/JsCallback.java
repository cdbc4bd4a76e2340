// Stand-in for the carrier one-tap login SDK's web-page callback (cn.com.chinatelecom). Callers
// only hold one, so it has no members.
package cn.com.chinatelecom.account.api;

public interface JsCallback {
}
