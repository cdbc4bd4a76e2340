/*
 * Describes one task entry with its progress, button, title pieces and toasts.
 */
package com.tortemex.news2.reward_task.bean

/**
 * current and target are required and unchecked; the toasts and needButtonAnimation are var, so
 * they can change after construction.
 */
data class ContentInfo(
    val button: TaskButtonAction? = null,
    val buttonClickToast: String? = null,
    val icon: String? = null,
    var motivationFinishToast: String? = null,
    var motivationUnfinishToast: String? = null,
    val current: Int,
    val target: Int,
    val taskId: String? = null,
    val taskKey: String? = null,
    val taskName: String? = null,
    val taskTitle: List<TextArr>? = null,
    val titleLeft: String? = null,
    val titleMiddle: String? = null,
    var needButtonAnimation: Boolean = false,
)
