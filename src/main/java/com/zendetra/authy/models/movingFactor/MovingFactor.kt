/*
 * Keeps an offset between network time and the device clock and adds it to clock readings. Until
 * updateMovingFactorCorrection is given a network timestamp, the offset is zero, so readings match
 * System.currentTimeMillis. Callers can then read the corrected time in any TimeUnit, the raw
 * offset, whether the offset exceeds 180 seconds, or corrected millis passed through
 * Utility.getFirstNDigits with 9.
 */
package com.zendetra.authy.models.movingFactor

import com.zendetra.authy.util.Utility
import java.util.concurrent.TimeUnit

class MovingFactor {

    companion object Corrector {
        private val movingFactorSignificantCorrection = 180  // in seconds
        private var movingFactorCorrection: Long = 0L       // in milliseconds

        fun updateMovingFactorCorrection(networkTimeInMillis: Long) {
            // Example: a network time of 1,000,500 ms against a local time of 1,000,000 ms stores
            // +500, and that is added to every later reading.
            movingFactorCorrection = networkTimeInMillis - getLocalTime()
        }

        fun getCurrentTime(): Long {
            return getCurrentTime(TimeUnit.MILLISECONDS)
        }

        fun getCurrentTimeInServerUnits(): Long {
            return getTimeInServerUnits(getCurrentTime())
        }

        fun getCurrentTime(timeUnit: TimeUnit): Long {
            return timeUnit.convert(getLocalTime() + movingFactorCorrection, TimeUnit.MILLISECONDS)
        }

        fun getMovingFactor(): Long {
            return getMovingFactor(TimeUnit.MILLISECONDS)
        }

        fun getMovingFactor(timeUnit: TimeUnit): Long {
            return timeUnit.convert(movingFactorCorrection, TimeUnit.MILLISECONDS)
        }

        fun isTimeCorrectionSignificant(): Boolean {
            // TimeUnit.convert truncates, so an offset of 180.9 s reads as 180 and does not count
            // as significant.
            return Math.abs(getMovingFactor(TimeUnit.SECONDS)) > movingFactorSignificantCorrection
        }

        private fun getLocalTime(): Long {
            return System.currentTimeMillis()
        }

        private fun getTimeInServerUnits(millis: Long, timeUnit: TimeUnit = TimeUnit.MILLISECONDS): Long {
            val xTimeInMillis =  TimeUnit.MILLISECONDS.convert(millis, timeUnit)
            return Utility.getFirstNDigits(xTimeInMillis, 9)
        }
    }



}
