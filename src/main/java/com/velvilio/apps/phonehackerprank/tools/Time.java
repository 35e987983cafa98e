package com.velvilio.apps.phonehackerprank.tools;

import java.util.Random;

/**
 * Class: Time
 * Description: Provides a real life time for a random progress bar.
 */
public class Time {
    private static int baseTime = 500;

    /**
     * Generates a progress time amount in ms. The amount is baseTime per unit of progress
     * plus a random extra of up to the same amount. Progress above 100 is treated as 100
     * and the result is capped at 100000 ms.
     * @param progress The progress amount to add time to. Multiplied by baseTime to generate.
     * @return the generated maximum amount of time in ms for the progress time.
     */
    public static long getProgressTime(int progress) {
        // Clamp to at most 100 first, then drop the sign, so 40 gives 40 and anything above 100
        // gives 100.
        progress = Math.abs(Math.min(progress,100));
        Random r = new Random();
        // The max(1, ...) keeps the modulo from dividing by zero when progress is 0, which then
        // yields 0. For progress 40: 20000 plus a random 0 to 19999 ms.
        return Math.min((baseTime * progress) + Math.abs(r.nextLong()) % Math.max(1,baseTime*progress),100000);
    }
}
