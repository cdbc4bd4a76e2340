/*
 * Lifecycle callbacks for card view holders, each meant to run at the matching host stage: render
 * on start, onResume, onPause, onStop and destroy on destroy.
 */
package unnamed;

/**
 * card ViewHolder生命周期回调接口
 */
public interface RenderLifecycle {

    /**
     * 触发时机：onStart
     * 触发动作：加载资源，做绑定操作
     */
    void render();

    /**
     * 触发时机：onResume
     * 触发动作：激活性操作，例如开始线程、启动动画
     */
    void onResume();

    /**
     * 触发时机：onPause
     * 触发动作：反激活性操作，例如停止线程、停止动画
     */
    void onPause();

    /**
     * 触发时机：onStop
     * 触发动作：反激活性操作，例如停止线程、停止动画
     */
    void onStop();

    /**
     * 触发时机：onDestroy
     * 触发动作：停止线程，销毁等Disposable，做解绑操作
     */
    void destroy();

    final class LifecycleHelper {

        public static void start(RenderLifecycle lifecycle) {
        }

        public static void resume(RenderLifecycle lifecycle) {
        }

        public static void stop(RenderLifecycle lifecycle) {
        }

    }
}
