/*
 * With threshold 10 and 50 rows, first row 29 plus 10 visible leaves 11 and asks for nothing,
 * while first row 30 leaves 10 and asks for page 1 once; at 100 rows, first row 80 leaves 10 and
 * asks for page 2.
 */
package com.caldevel.deviantart.utils;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class EndlessScrollListenerTest {
    @Test
    public void asksForOnePageAtATimeWithinTheThreshold() {
        List<Integer> pages = new ArrayList<>();
        EndlessScrollListener listener = new EndlessScrollListener(pages::add, 10);
        listener.onScroll(null, 0, 0, 0);
        listener.onScroll(null, 29, 10, 50);
        assertEquals(Arrays.asList(), pages);
        listener.onScroll(null, 30, 10, 50);
        listener.onScroll(null, 40, 10, 50);
        assertEquals(Arrays.asList(1), pages);
        listener.onScroll(null, 40, 10, 100);
        listener.onScroll(null, 80, 10, 100);
        assertEquals(Arrays.asList(1, 2), pages);
    }
}
