/*
 * Read-only holder of display strings: a title, image URL, money amount and five numbered content
 * lines, all nullable and null by default, so a no-argument call gives an empty instance.
 */
package com.tortemex.news2.reward_task.bean

data class FixedTransferBean(val title: String? = null,
                             val headImgUrl: String? = null,
                             val money: String? = null,
                             val content1: String? = null,
                             val content2: String? = null,
                             val content3: String? = null,
                             val content4: String? = null,
                             val content5: String? = null)
