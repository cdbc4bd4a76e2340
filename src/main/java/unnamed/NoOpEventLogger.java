package unnamed;

/**
 * 什么都不干的 NoOp 实现
 */
public class NoOpEventLogger implements EventTracker {

}
