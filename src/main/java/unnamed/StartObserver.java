/*
 * Its removeListener invokes onStart on the given listener, while addListener does nothing.
 */
package unnamed;

import androidx.annotation.NonNull;

/**
 * 下载任务已开始监听器
 */
public class StartObserver implements ListenerHandler {
    @Override
    public void addListener(@NonNull DownloadTaskListener listener) {

    }

    @Override
    public void removeListener(@NonNull DownloadTaskListener listener) {
        listener.onStart();
    }
}
