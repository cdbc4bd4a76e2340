package unnamed;

/**
 * A message the push server sends (packet type 0, read by NotifyMsgConverter): its push id, how it
 * was sent, its content and its data.
 */
public class PushMessage extends Packet {
    public long pushId;
    public byte sendType;
    public String content;
    public String data;

    public long getPushId() {
        return pushId;
    }

    public void setPushId(long pushId) {
        this.pushId = pushId;
    }

    public byte getSendType() {
        return sendType;
    }

    public void setSendType(byte sendType) {
        this.sendType = sendType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
