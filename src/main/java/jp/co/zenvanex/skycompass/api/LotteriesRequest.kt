/*
 * Data class pairing a list of lottery code strings with an is_again flag.
 */
package jp.co.zenvanex.skycompass.api

data class LotteriesRequest(
    val lottery_codes : List<String>,
    val is_again : Boolean
)
