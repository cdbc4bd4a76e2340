/*
 * Groups four optional SingleDigitCard values, one per digit place plus the split card; unlike
 * most beans here, it is not Serializable.
 */
package com.tortemex.news2.reward_task.bean

data class UnfinishedField (
        /**	单位数*/
        val singleDigitCard: SingleDigitCard? = null,
        /**	十位数*/
        val tensDigitCard: SingleDigitCard? = null,
        /**	百位数*/
        val hundredDigitCard: SingleDigitCard? = null,
        /**	当前拆两半*/
        val doubleCard: SingleDigitCard? = null
)
