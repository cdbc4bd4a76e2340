package unnamed;

/**
 * One item of an animated ad that the player shows in turn.
 */
public class AnimItem {
}
