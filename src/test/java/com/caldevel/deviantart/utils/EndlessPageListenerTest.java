/*
 * With 20 pages and threshold 5, page 14 leaves 6 to go and asks for nothing, page 15 leaves 5 and
 * asks for page 1, and page 19 asks again for nothing until the count grows; at 40 pages, page 35
 * asks for page 2.
 */
package com.caldevel.deviantart.utils;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class EndlessPageListenerTest {
    private int count = 20;
    private final List<Integer> asked = new ArrayList<>();

    @Test
    public void asksForOnePageAtATimeWithinTheThreshold() {
        EndlessPageListener listener = new EndlessPageListener(new PageCallback() {
            public int getCount() {
                return count;
            }

            public void loadPage(int page) {
                asked.add(page);
            }
        }, 5);
        listener.onPageSelected(14);
        listener.onPageSelected(15);
        listener.onPageSelected(19);
        count = 40;
        listener.onPageSelected(34);
        listener.onPageSelected(35);
        assertEquals(Arrays.asList(1, 2), asked);
    }
}
