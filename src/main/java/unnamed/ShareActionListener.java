package unnamed;

/**
 * Told which target of a share sheet was tapped. Codes: 0 Weibo, 1 WeChat friend, 2 WeChat
 * moments, 3 QQ zone, 4 QQ, 5 SMS, 7 copy link, 8 WeChat mini program, 9 WeCom.
 */
public interface ShareActionListener {
    void onShareAction(int action);
}
