/*
 * Polls a condition on the test thread up to a ten-second deadline. Before each check it idles the
 * paused main looper, and between checks it sleeps 20 ms.
 */
package cn.fenretor.eshow;

import android.os.Looper;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the paused main looper until a condition holds (replies arrive on other threads).
 */
public class Wait {

    public static void until(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                // The condition is checked before the deadline, so a condition that becomes true
                // late still returns instead of timing out.
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                Thread.sleep(20);
            }
        } catch (AssertionError | RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
