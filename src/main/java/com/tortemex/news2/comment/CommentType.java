package com.tortemex.news2.comment;

/**
 * Where a detail list stands in the "jump to comments" toggle: at rest, moved to the comment
 * header, or moved back to the reading position it left.
 */
public enum CommentType {
    COMMENT_INIT,
    COMMENT_MOVE_POSITION,
    COMMENT_MOVE_LAST_POSITION
}
