/*
 * Gives fastjson a concrete type token, so a response parses into BaseKtBean wrapping
 * FlipCardNextClickBean.
 */
package com.tortemex.news2.reward_task

import com.alibaba.fastjson.TypeReference
import com.tortemex.news2.reward_task.bean.BaseKtBean
import com.tortemex.news2.reward_task.bean.FlipCardNextClickBean

class FlipCardNextClickTypeReference : TypeReference<BaseKtBean<FlipCardNextClickBean>>()
