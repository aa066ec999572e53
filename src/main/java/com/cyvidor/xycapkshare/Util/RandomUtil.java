/*
 * Draws a uniformly random int between min and max inclusive.
 */
package com.cyvidor.xycapkshare.Util;

import java.util.Random;

public class RandomUtil {
    // 包含min和max
    public static int getRandomNum(int min, int max) {
        return min + new Random().nextInt(max - min + 1);
    }
}
